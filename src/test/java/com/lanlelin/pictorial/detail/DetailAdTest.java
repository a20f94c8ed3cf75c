package com.lanlelin.pictorial.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanlelin.pictorial.home.AppStartTest;
import com.obmevel.android.AdWebViewActivity;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.PictorialServer;

/** The detail screen opened from a list after the app's start brought up the ad layer; the own-server ads' pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailAdTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        ServerStandInTest.fetchConfig(server);
        AppStartTest.launch(); // the launcher's splash brings up the ad layer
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
    public void newsDetailTopCardRendersTheServersApiAdFiresItsBeaconsAndOpensItsPage() throws Exception {
        // the served info_detail_top_ad_style 0 is the card: AD_DETAIL_TOP_CARD, from API_AD
        PicDetailsActivity detail = open("news");
        ViewGroup card = detail.findViewById(R.id.top_adv_container);
        long deadline = System.currentTimeMillis() + 10_000;
        TextView title = null;
        while (title == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            title = card.findViewById(R.id.tv_listitem_ad_title);
        }
        assertNotNull("the top card holds the own-server ad", title);
        assertFalse(server.received("/discover/api/ad/v1").isEmpty());
        String id = servedIds().get(title.getText().toString());
        assertNotNull(title.getText() + " is a served ad title", id);

        // each beacon served with the ad is requested at its URL
        List<String> beacons = List.of("ev=pixel_available&item=" + id, "ev=pixel_visible&item=" + id, "ev=pixel_click&item=" + id);
        while (!server.received("/beacon").containsAll(beacons) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(server.received("/beacon").containsAll(beacons));

        // with no browser for a custom tab, the ad's page opens in the ad web view
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        card.performClick();
        AdWebViewActivity page = Robolectric.buildActivity(AdWebViewActivity.class, nextStarted(AdWebViewActivity.class)).setup().get();
        WebView web = page.findViewById(com.soldarel.android.p1.R.id.webView);
        assertEquals(server.baseUrl() + "/pages/game/" + id + "?lang=en", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void houseAdAsSplashOpensTheAdSplashWithItsTexts() throws Exception {
        // as SplashAdStub and InterstitialAdStub load an API_AD source: layout type 19
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the launch's own
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ApiNativeExpressAd ad = new ApiNativeExpressAd(Robolectric.buildActivity(Activity.class).setup().get());
        ad.setLayoutType(19);
        ad.setSlotId("detail-top-card");
        ad.load(1);
        long deadline = System.currentTimeMillis() + 10_000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = nextStarted(com.obmevel.android.SplashActivity.class);
        Activity splash = Robolectric.buildActivity(com.obmevel.android.SplashActivity.class, intent).setup().get();
        TextView name = splash.findViewById(com.soldarel.android.p1.R.id.ad_name_text);
        assertTrue(servedIds().containsKey(name.getText().toString()));
        assertEquals(intent.getStringExtra("title"),
                ((TextView) splash.findViewById(com.soldarel.android.p1.R.id.ad_title_text)).getText().toString());
    }

    /** The next started activity, which must resolve from the manifest to the given class. */
    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " is started", next);
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
        return next;
    }

    /** The served games, which the stand-in serves as house ads: name to id. */
    private static Map<String, String> servedIds() throws Exception {
        Map<String, String> ids = new HashMap<>();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/catalogue/games.json"))) {
            for (JsonElement item : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("items")) {
                ids.put(item.getAsJsonObject().get("name").getAsString(), item.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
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
