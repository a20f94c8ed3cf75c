package com.lanlelin.pictorial.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.google.android.material.tabs.TabLayout;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.lanlelin.pictorial.http.discover.NegativeItem;
import com.lanlelin.pictorial.http.info.Game;
import com.yandex.pictorial.GameFragment;
import com.yandex.pictorial.MainFragment;
import com.yandex.pictorial.NegativeDetailInlineFragment;
import com.yandex.pictorial.NewsListFragment;
import com.yandex.pictorial.PadNewsFragment;
import com.yandex.pictorial.PicDetailsInlineFragment;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.WebMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.PictorialServer;

/** The games and news tabs of the home screen against the server stand-in, after the agreement. */
@RunWith(RobolectricTestRunner.class)
public class GamesNewsTabsTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        PictorialPrefs.setUserAgreed(context, true);
        PictorialApp.isConfigLoaded = false;
        // The app's start fetches the config (the tablet's pad style) on its own thread: let it end.
        waitFor(() -> !RemoteConfig.getInstance().store.isChecking);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gamesTabListsTheGamesAndATapOpensTheGamePage() {
        GameFragment games = (GameFragment) openTab("game");
        waitFor(() -> games.adapter.getGameCount() > 0);
        Game first = (Game) games.adapter.getGamesCopy().get(0);

        RecyclerView list = games.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.game_url, detail.getStringExtra("url"));
        PicDetailsActivity page = Robolectric.buildActivity(PicDetailsActivity.class, detail).setup().get();
        settle();
        WebView web = page.findViewById(R.id.game_webview);
        assertEquals(first.game_url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newsTabShowsTheServedLabelsAndLoadsTheNextPage() {
        MainFragment news = (MainFragment) openTab("news");
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("World", tabs.getTabAt(0).getText().toString());

        NewsListFragment first = (NewsListFragment) news.getChildFragmentManager().findFragmentByTag("f0");
        assertNotNull(first);
        waitFor(() -> first.adapter != null && first.adapter.countItems() > 0);
        int page1 = first.adapter.countItems();
        // The catalogue serves one page per tab: pulling up asks for page 2 and keeps the list.
        first.onLoadMore();
        waitFor(() -> server.received("/discover/api/list/v1").stream()
                .anyMatch(q -> q.matches("(.*&)?page=2(&.*)?") && q.contains("sourceType=world")));
        settle();
        assertEquals(page1, first.adapter.countItems());
    }

    @Test
    public void aNewsPageThatFailedIsAskedForAgainOnTheNextPull() throws Exception {
        MainFragment news = (MainFragment) openTab("news");
        waitFor(() -> news.getChildFragmentManager().findFragmentByTag("f0") != null);
        NewsListFragment first = (NewsListFragment) news.getChildFragmentManager().findFragmentByTag("f0");
        waitFor(() -> first.adapter != null && first.adapter.countItems() > 0);
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        server.stop();
        server.redirectApp();
        first.onLoadMore();
        waitFor(() -> first.presenter.page == 1);

        server = PictorialServer.start(port).redirectApp();
        first.onLoadMore();
        waitFor(() -> server.received("/discover/api/list/v1").stream()
                .anyMatch(q -> q.matches("(.*&)?page=2(&.*)?") && q.contains("sourceType=world")));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    public void onALargeScreenTheNewsTabShowsThePadVariantWithTheServedLabels() {
        MainFragment news = (MainFragment) openTab("news");
        TabLayout tabs = news.getView().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("World", tabs.getTabAt(0).getText().toString());

        PadNewsFragment pad = (PadNewsFragment) news.getChildFragmentManager().findFragmentByTag("f0");
        assertNotNull(pad);
        waitFor(() -> pad.negativeListFragment != null && pad.negativeListFragment.adapter != null
                && pad.negativeListFragment.adapter.countItems() > 0);
        NegativeItem first = (NegativeItem) pad.negativeListFragment.adapter.getData().get(0);
        assertEquals("world", first.negativeInfo.getSource_type());
        // The first served item opens by itself in the right pane.
        waitFor(() -> pad.getWebDetails() != null && pad.getWebDetails().webView != null);
        String url = shadowOf(pad.getWebDetails().webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(first.negativeInfo.getH5_url() + "&padStyle=1"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    public void onALargeScreenAWebArticleAfterANativeOneOpensInTheRightPane() {
        MainFragment news = (MainFragment) openTab("news");
        waitFor(() -> news.getChildFragmentManager().findFragmentByTag("f0") != null);
        PadNewsFragment pad = (PadNewsFragment) news.getChildFragmentManager().findFragmentByTag("f0");
        waitFor(() -> pad.getWebDetails() != null && pad.getWebDetails().webView != null);
        NegativeItem nativeItem = null;
        NegativeItem secondNative = null;
        NegativeItem webItem = null;
        for (Object data : pad.negativeListFragment.adapter.getData()) {
            NegativeItem item = (NegativeItem) data;
            if (item.negativeInfo == null) {
                continue;  // an ad row
            }
            if ("native".equals(item.negativeInfo.getOpenType())) {
                if (nativeItem == null) {
                    nativeItem = item;
                } else if (secondNative == null) {
                    secondNative = item;
                }
            } else {
                webItem = webItem == null ? item : webItem;
            }
        }

        pad.negativeListFragment.adapter.dispatchItemClick(nativeItem);
        settle();
        assertTrue(pad.getChildFragmentManager().findFragmentById(R.id.rightDetailContainer) instanceof NegativeDetailInlineFragment);
        // a second native article reuses the pane's fragment and reports the new article
        pad.negativeListFragment.adapter.dispatchItemClick(secondNative);
        settle();
        NegativeDetailInlineFragment shown = (NegativeDetailInlineFragment) pad.getChildFragmentManager().findFragmentById(R.id.rightDetailContainer);
        assertEquals(secondNative.negativeInfo.getNews_id(), shown.infoId);
        pad.negativeListFragment.adapter.dispatchItemClick(webItem);
        settle();
        assertTrue(pad.getChildFragmentManager().findFragmentById(R.id.rightDetailContainer) instanceof PicDetailsInlineFragment);
    }

    @Test
    public void withInfoType1TheNewsTabIsAWebViewOnTheConfiguredUrl() {
        RemoteConfig.getInstance().setNewInfoWebview(context,
                "{\"info_type\":1,\"info_url\":\"" + server.baseUrl() + "/pages/news/web?lang=en\"}");
        PictorialApp.isConfigLoaded = false;
        Fragment tab = openTab("news");
        assertTrue(tab instanceof WebMainFragment);
        WebView web = tab.getView().findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/pages/news/web?lang=en&deviceUuid="));
        assertTrue(url, url.contains("&scene=2"));
    }

    private Fragment openTab(String from) {
        Intent intent = new Intent(context, PictorialSlideActivity.class).putExtra("from", from);
        PictorialSlideActivity home = Robolectric.buildActivity(PictorialSlideActivity.class, intent).setup().get();
        settle();
        return home.getSupportFragmentManager().findFragmentById(R.id.pic_home_fragment_container);
    }

    /** Runs the main looper until the condition holds; the server answers on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            settle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
