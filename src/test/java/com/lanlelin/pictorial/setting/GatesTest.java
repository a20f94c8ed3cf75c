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
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The notification-permission check, from the screen that queues it. */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    private final Context context = RuntimeEnvironment.getApplication();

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
        pause();
        ShadowDialog.getLatestDialog().cancel();
        pause();
        return home;
    }

    private Activity open(Intent intent) throws Exception {
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        pause();
        return a;
    }

    /** The dialog queue decides off the main thread, then shows on it. */
    private static void pause() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            settle();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
