package com.lanlelin.pictorial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.blackview.artorial.client.R;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.GameFragment;
import com.yandex.pictorial.LockScreenSettingFragment2;
import com.yandex.pictorial.MainFragment;
import com.yandex.pictorial.PicGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** From the launcher on a fresh install: splash, the agreement gate, then the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void acceptingTheAgreementOpensTheHomeTabs() {
        PictorialSlideActivity home = launchToHome();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement shows on a fresh install", agreement);
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.dialog_ok).performClick();
        settle();
        assertFalse(agreement.isShowing());
        assertTrue(shownTab(home) instanceof PicGridFragment);

        home.findViewById(R.id.home_bottom_game).performClick();
        settle();
        assertTrue(shownTab(home) instanceof GameFragment);
        home.findViewById(R.id.home_bottom_info).performClick();
        settle();
        assertTrue(shownTab(home) instanceof MainFragment);
        home.findViewById(R.id.home_bottom_person).performClick();
        settle();
        assertTrue(shownTab(home) instanceof LockScreenSettingFragment2);
    }

    @Test
    public void decliningTheAgreementFinishesTheScreen() {
        PictorialSlideActivity home = launchToHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        settle();
        assertTrue(home.isFinishing());
    }

    /**
     * Starts the manifest's launcher activity as the launcher does and waits for its start-up, in which
     * the splash runs the consent and the ad layer's init while the (served) ad switches are on.
     */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(launchedClass(launch), launch).setup().get();
        awaitSplashStartUp(splash);
        return splash;
    }

    /** Starts the manifest's launcher activity and follows it to the screen it opens. */
    private static PictorialSlideActivity launchToHome() {
        launch();
        // the rest runs on the main looper: the countdown, then the next screen
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals(PictorialSlideActivity.class.getName(), next.getComponent().getClassName());
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class, next).setup().get();
        settle();
        // the agreement goes through the dialog queue, which decides on its own thread, then shows on the main looper
        try {
            DialogQueue.INSTANCE.executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
        return home;
    }

    /**
     * The splash reads its switches on an IO thread (a real one) before its countdown starts. Until that
     * start-up coroutine is over, runs on the main looper what the thread posts to it, waiting for each
     * post however long the thread takes.
     */
    public static void awaitSplashStartUp(Activity splash) {
        Job startUp = JobKt.getJob(LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) splash).getCoroutineContext());
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        while (startUp.getChildren().iterator().hasNext()) {
            main.poll(0);
            main.idle();
        }
    }

    private static Class<? extends Activity> launchedClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shownTab(PictorialSlideActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.pic_home_fragment_container);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
