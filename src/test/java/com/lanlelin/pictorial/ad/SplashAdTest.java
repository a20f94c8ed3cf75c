package com.lanlelin.pictorial.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.AppStartTest;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.obmevel.android.p1.ad.google.AppOpenAdManager;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.ServerStandInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import server.PictorialServer;

/** The launcher's splash with the served switches on: the splash ad, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        PictorialApp.launchTime = 0;
        // as in a fresh process: no app-open ad is held from an earlier test's preload
        Field manager = AppOpenAdManager.class.getDeclaredField("mAppOpenAdManager");
        manager.setAccessible(true);
        manager.set(null, null);
        ServerStandInTest.fetchConfig(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashShowsTheAdThenTheHomeScreenAfterItCloses() {
        startSplash();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull("the splash ad is on screen", ad);
        assertTrue(ad.isShowing());
        assertNull("home waits for the ad", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ad.dismiss();
        settle();
        assertHomeStarted();
        assertEquals(1, PictorialPrefs.getSplashAdCount(context));
    }

    @Test
    public void anAdClosedAsTheSplashComesBackOpensHomeOnce() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppStartTest.awaitSplashStartUp(splash.get());
        settle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        ad.dismiss();
        splash.pause().stop().restart().start();
        settle();
        assertHomeStarted();
        assertNull("home opens once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashPastTheDailyCapGoesStraightHome() {
        PictorialPrefs.putIntPref(context, "splash_ad_count", RemoteConfig.getInstance().getSplashAdMax(context));
        startSplash();
        assertNull("no ad past the cap", ShadowDialog.getLatestDialog());
        assertHomeStarted();
    }

    private void startSplash() {
        assertTrue(AppStartTest.launch() instanceof SplashActivity);
        settle();
    }

    private void assertHomeStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals(PictorialSlideActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
