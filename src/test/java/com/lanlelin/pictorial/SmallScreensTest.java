package com.lanlelin.pictorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.detail.MoreWebViewActivity;
import com.lanlelin.pictorial.detail.WallpaperSettingsActivity;
import com.lanlelin.pictorial.home.topic.TopicActivity;
import com.lanlelin.pictorial.http.push.FloatWindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small screens open from their explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smallScreensOpen() {
        String url = "https://pages.example/more";
        MoreWebViewActivity web = open(MoreWebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        open(FloatWindowActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertEquals("title", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());

        open(WallpaperSettingsActivity.class, new Intent());
        open(TopicActivity.class, new Intent());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
        assertFalse(screen.getSimpleName() + " stays open", activity.isFinishing());
        return activity;
    }
}
