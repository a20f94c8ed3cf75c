package com.lanlelin.pictorial.negative;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanlelin.pictorial.home.AppStartTest;
import com.yandex.pictorial.ServerStandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.PictorialServer;

/** The back-scene interstitial that the news screen shows when it is opened with inter_ad. */
@RunWith(RobolectricTestRunner.class)
public class BackSceneInterstitialTest {

    @Test
    public void interstitialShowsOverTheScreenAndItsCloseReturnsToIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PictorialServer server = PictorialServer.start().redirectApp();
        try {
            ServerStandInTest.fetchConfig(server);
            AppStartTest.launch(); // the launcher's splash brings up the ad layer
        } finally {
            server.stop();
        }
        Intent intent = new Intent(context, NegativeActivity.class).putExtra("inter_ad", true);
        ActivityController<NegativeActivity> controller = Robolectric.buildActivity(NegativeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("the interstitial is on screen", ad);
        assertTrue(ad.isShowing());
        assertSame(controller.get(), ownerOf(ad));

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ad.isShowing());
        assertFalse("the screen stays", controller.get().isFinishing());
    }

    private static Activity ownerOf(Dialog dialog) {
        return dialog.getOwnerActivity() != null ? dialog.getOwnerActivity()
                : (Activity) ((android.content.ContextWrapper) dialog.getContext()).getBaseContext();
    }
}
