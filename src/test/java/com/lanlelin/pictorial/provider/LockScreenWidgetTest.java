package com.lanlelin.pictorial.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.yandex.pictorial.ActivityBundleStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.PictorialServer;

/** The lock-screen host asks the provider for the widget over a wallpaper and draws its RemoteViews. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenWidgetTest {
    private static final Uri URI = Uri.parse("content://" + PictorialProviderTest.AUTHORITY);
    private PictorialServer server;
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        PictorialProviderTest.startProviders();
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getWidgetReturnsRemoteViewsOfTheServedWidgets() throws Exception {
        Bundle request = new Bundle();
        request.putString("lockWallpaperId", "wp-1");
        request.putString("opt", "normal");
        assertEquals(0, resolver.call(URI, "METHOD_CREATE_WIDGET", null, request).getInt("code"));

        Bundle shown = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (shown == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = ActivityBundleStore.getInstance(context).getWidgetHelper().getCurrentBundle();
        }
        assertNotNull("the widget drew an item", shown);
        assertFalse(server.received("/discover/api/widgets/v1").isEmpty());

        Bundle result = resolver.call(URI, "METHOD_GET_WIDGET", null, new Bundle());
        assertEquals(0, result.getInt("code"));
        RemoteViews views = result.getParcelable("widget");
        View drawn = views.apply(context, new FrameLayout(context));
        TextView title = drawn.findViewById(R.id.remote_title_text3);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(shown.getString("title"), title.getText().toString());

        // a tap on the title broadcasts to the widget's click receiver, which opens the detail
        title.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the click opens the detail", opened);
        assertEquals(shown.getString("copy_writing_url"), opened.getStringExtra("url"));

        // a refresh tap reaches the same receiver, which draws the next served item
        Intent tap = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra("doWhat")) {
                tap = sent;
            }
        }
        assertNotNull(tap);
        context.sendBroadcast(new Intent(tap).putExtra("doWhat", "refresh"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bundle next = ActivityBundleStore.getInstance(context).getWidgetHelper().getCurrentBundle();
        assertNotEquals(shown.getString("title"), next.getString("title"));
    }
}
