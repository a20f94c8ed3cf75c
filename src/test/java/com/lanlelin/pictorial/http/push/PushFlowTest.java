package com.lanlelin.pictorial.http.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.home.TransitionActivity;
import com.yandex.pictorial.ActivityBundleStore;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.PushDao;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.ScreenStatusRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.PictorialServer;

/**
 * Unlocking the phone polls the push server; the push shows as a notification whose tap opens the detail.
 * A pushed link (https or SmartWall) goes through the router, TransitionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        // Robolectric keeps static state from earlier tests, a new process would not: give this
        // test's app its own push store and screen receiver, as its first start does.
        ActivityBundleStore.instance = null;
        ScreenStatusRegistrar.getInstance().screenStatusReceiver = null;
        ScreenStatusRegistrar.getInstance().register(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void servedPushBecomesNotificationAndTapOpensTheDetail() throws Exception {
        // The tap goes through the splash ad when the push asks for it (the stand-in serves one that does,
        // and which push shows first hangs on the clock) and the splash-ad switch is on. The app's start
        // fetches that switch from the stand-in on its own thread: let the fetch end, then turn it off.
        long deadline = System.currentTimeMillis() + 20_000;
        while (RemoteConfig.getInstance().store.isChecking) {
            assertTrue("the start's config fetch ends", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        PictorialPrefs.putIntPref(context, "splash_ad_switch", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Notification notification = awaitNotification();
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        PushBean shown = null;
        for (PushBean row : PushDao.getInstance().queryAll(context)) {
            if (row.title.equals(title)) {
                shown = row;
            }
        }
        assertNotNull("the title is a served push's: " + title, shown);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Intent view = startedBy(PushActivity.class, tap);
        assertEquals(shown.jumpCmd, view.getDataString());
        Intent detail = startedBy(TransitionActivity.class, view);
        assertEquals(PicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.jumpCmd, detail.getStringExtra("url"));
        assertTrue(detail.getStringExtra("click_url").startsWith(server.baseUrl() + "/pages/news/"));
    }

    @Test
    public void aSmartWallGameLinkReachesTheRouterAndOpensTheGameDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("SmartWall://news.example/game/7?smart_type=game"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.getPackageName());
        assertEquals(TransitionActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent detail = startedBy(TransitionActivity.class, link);
        assertEquals(PicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://news.example/game/7?smart_type=game", detail.getStringExtra("url"));
        assertEquals("game", detail.getStringExtra("contentType"));
        assertEquals("game", detail.getStringExtra("ad_type"));
    }

    @Test
    public void withoutNotificationPermissionThePushIsStoredButNotShown() throws Exception {
        context.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        long deadline = System.currentTimeMillis() + 10_000;
        while (PushDao.getInstance().queryAll(context).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertFalse(PushDao.getInstance().queryAll(context).isEmpty());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    private Notification awaitNotification() throws InterruptedException {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        long deadline = System.currentTimeMillis() + 20_000;
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        while (posted.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            posted = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** Starts the screen with the intent and returns the intent it starts next. */
    private static Intent startedBy(Class<? extends Activity> screen, Intent intent) {
        Robolectric.buildActivity(screen, intent).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " starts the next screen", next);
        return next;
    }
}
