package com.lanlelin.pictorial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.provider.PictorialProviderTest;
import com.yandex.pictorial.AiWidget;
import com.yandex.pictorial.ServerStandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PictorialServer;

/** The AI entry, which the served config turns on, opens the lock-screen widget's item, only on an unlocked screen. */
@RunWith(RobolectricTestRunner.class)
public class AIRouterActivityTest {
    private static final String URL = "https://news.example/item/1";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // what the lock-screen widget stores when it renders its item
        AiWidget.getInstance().setAdInfo(URL, "news", "req-1", "native", "Name", "Title", "Author",
                "https://news.example/thumb.png", "world", "image-3", "info-1");
    }

    @Test
    public void theServedAiEntryOpensTheWidgetItemsDetail() throws Exception {
        PictorialServer server = PictorialServer.start().redirectApp();
        try {
            ServerStandInTest.fetchConfig(server);
        } finally {
            server.stop();
        }
        // the lock-screen host asks the provider whether to show the entry, and what to start it with
        PictorialProviderTest.startProviders();
        Bundle condition = context.getContentResolver().call(Uri.parse("content://" + PictorialProviderTest.AUTHORITY),
                "METHOD_GET_AI_CONDITION", null, new Bundle());
        assertTrue("the served config turns the AI entry on", condition.getBoolean("switch"));
        assertEquals("AI", condition.getString("from"));

        Intent transition = startAiEntry();
        assertNotNull(transition);
        assertEquals(TransitionActivity.class.getName(), transition.getComponent().getClassName());
        Robolectric.buildActivity(TransitionActivity.class, transition).setup();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(URL, detail.getStringExtra("url"));
    }

    @Test
    public void fromAiOnALockedScreenDoesNotOpenTheDetail() {
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        assertNull(startAiEntry());
    }

    private Intent startAiEntry() {
        Intent intent = new Intent(context, AIRouterActivity.class).putExtra("from", "AI");
        Robolectric.buildActivity(AIRouterActivity.class, intent).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
