package com.lanlelin.pictorial.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The resume-magazine dialog and the notification-permission check, from the screens that queue them. */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resumeDialogAcceptTurnsTheSwitchesOnAndKeepsItsInterval() throws Exception {
        PictorialPrefs.setUserAgreed(context, true);
        PictorialPrefs.setPictorialSwitchFromUser(context, false);
        RemoteConfig.getInstance().setResumeDialogInterval(context, 1);
        Intent fromLockScreen = new Intent("com.lanlelin.pictorial.intent.action.PICTORIAL_SETTING")
                .setPackage(context.getPackageName());

        Activity screen = open(fromLockScreen);
        // The screen's own load (Rx io) shows the stored switch: off. Accepting before it lands would race it.
        waitFor(() -> !((ToggleButton) screen.findViewById(R.id.setting_swith)).isChecked());
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(resume.isShowing());
        resume.findViewById(R.id.dialog_ok).performClick();
        settle();
        for (int id : new int[]{R.id.setting_swith, R.id.slide_setting_swith, R.id.widget_setting_swith}) {
            assertTrue(((ToggleButton) screen.findViewById(id)).isChecked());
        }
        assertTrue(PictorialPrefs.isPictorialSwitchOn(context, false));

        PictorialPrefs.setPictorialSwitchFromUser(context, false);
        int shown = ShadowDialog.getShownDialogs().size();
        open(fromLockScreen);
        assertEquals("not again within a day", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedNotificationPermissionShowsTheRationale() throws Exception {
        // Fresh install: the home screen queues the agreement; closing it with back lets the check run.
        PictorialSlideActivity home = homeWithAgreementClosed();
        assertTrue(shadowOf(home).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(context.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        home.onRequestPermissionsResult(8192, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});

        homeWithAgreementClosed();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_id);
        assertEquals(context.getString(R.string.notification_permission_rationale), content.getText().toString());
    }

    private PictorialSlideActivity homeWithAgreementClosed() throws Exception {
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class).setup().get();
        waitForQueue();
        ShadowDialog.getLatestDialog().cancel();
        waitForQueue();
        return home;
    }

    private Activity open(Intent intent) throws Exception {
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        waitForQueue();
        return a;
    }

    /**
     * The dialog queue decides on its own thread, then shows on the main one: wait until its current task
     * shows its dialog, or no task is left. The queue is a static that outlives a test, so none may end
     * with a decision in flight.
     */
    private static void waitForQueue() throws InterruptedException {
        DialogQueue q = DialogQueue.INSTANCE;
        waitFor(() -> {
            synchronized (q) {
                return q.showing ? q.currentTask != null && q.currentTask.dialog != null && q.currentTask.dialog.isShowing()
                        : q.queue.isEmpty();
            }
        });
        settle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        settle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            settle();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
