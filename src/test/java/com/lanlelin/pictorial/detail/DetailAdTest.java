package com.lanlelin.pictorial.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.obmevel.android.p1.AdxApiImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.ServerStandInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import server.PictorialServer;

/** The detail screen opened from a list after the app's start brought up the ad layer. */
@RunWith(RobolectricTestRunner.class)
public class DetailAdTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        ServerStandInTest.fetchConfig(server);
        // as BaseActivity.initAdxSdk does once consent allows ads
        AdxApiImpl.getInstance().init(context, PictorialApp.getAdAppId(context), PictorialApp.resolveChannel(context),
                PictorialApp.getAdAppId(context), false, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsDetailBottomContainerHoldsTheAdAfterLoad() {
        assertEquals(1, bottomContainer("news").getChildCount());
    }

    @Test
    public void gameDetailBottomContainerHoldsTheBannerAfterLoad() {
        assertEquals(1, bottomContainer("game").getChildCount());
    }

    @Test
    public void newsDetailTopCardRendersTheServersApiAd() throws Exception {
        PictorialPrefs.putIntPref(context, "info_detail_top_ad_style", 0); // card: AD_DETAIL_TOP_CARD, API_AD
        PicDetailsActivity detail = open("news");
        long deadline = System.currentTimeMillis() + 10_000;
        TextView title = null;
        while (title == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            title = detail.findViewById(R.id.top_adv_container).findViewById(R.id.tv_listitem_ad_title);
        }
        assertNotNull("the top card holds the own-server ad", title);
        assertFalse(server.received("/discover/api/ad/v1").isEmpty());
        assertTrue(title.getText() + " is a served ad title", servedNames().contains(title.getText().toString()));
    }

    private static Set<String> servedNames() throws Exception {
        Set<String> names = new HashSet<>();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/catalogue/games.json"))) {
            for (JsonElement item : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("items")) {
                names.add(item.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    private ViewGroup bottomContainer(String adType) {
        PicDetailsActivity detail = open(adType);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup container = detail.findViewById(R.id.bottom_adv_container);
        assertTrue(container.isShown());
        return container;
    }

    private PicDetailsActivity open(String adType) {
        Intent intent = new Intent(context, PicDetailsActivity.class)
                .putExtra("url", server.baseUrl() + "/pages/news/1")
                .putExtra("contentType", adType)
                .putExtra("ad_type", adType)
                .putExtra("from", "list");
        return Robolectric.buildActivity(PicDetailsActivity.class, intent).setup().get();
    }
}
