package com.lanlelin.pictorial.negative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.detail.PicDetailsActivity;
import com.yandex.pictorial.CountrySearchEngineMap;
import com.yandex.pictorial.MainFragment;
import com.yandex.pictorial.NewsListFragment;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.RemoteConfig;
import com.yandex.pictorial.SearchViewFragment;
import com.yandex.pictorial.ServerStandInTest;
import com.yandex.pictorial.WebMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.PictorialServer;

/** The negative (left) screen as the lock screen starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NegativeActivityTest {
    private PictorialServer server;
    private Context context;
    private ActivityController<NegativeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        PictorialApp.isConfigLoaded = false;
    }

    @After
    public void tearDown() {
        // the screen goes away, as it does when the user leaves it (its dialog queue is the app's)
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void feedListsTheCatalogueNews() {
        PictorialPrefs.setUserAgreed(context, true);
        NegativeActivity screen = start();
        assertFeedLoads(screen);
    }

    @Test
    public void withNegativeValue0TheFeedIsTheWebNewsPage() {
        PictorialPrefs.setUserAgreed(context, true);
        RemoteConfig.getInstance().setNewInfoWebview(context,
                "{\"negative_value\":0,\"news_url\":\"" + server.baseUrl() + "/pages/news/web?lang={cn}\"}");
        NegativeActivity screen = start();
        Fragment feed = screen.getSupportFragmentManager().findFragmentById(R.id.negative_fragment_container);
        assertTrue(feed instanceof WebMainFragment);
        String url = shadowOf((WebView) feed.getView().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/pages/news/web?lang=en&deviceUuid="));
        assertTrue(url, url.contains("&scene=1&"));
    }

    @Test
    public void aChosenSuggestionOrATypedQueryOpensTheEngineOnItEncoded() {
        SearchViewFragment search = openSearch();
        EditText input = search.searchInput;
        input.setText("we");
        RecyclerView suggestions = search.getView().findViewById(R.id.suggestion_list);
        waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        layout(suggestions);
        View first = suggestions.findViewHolderForAdapterPosition(0).itemView;
        String word = text(first);
        assertTrue(word, word.startsWith("we"));
        first.performClick();
        assertDetailOn(server.baseUrl() + "/search?q=" + Uri.encode(word));

        input.setText("rock & roll");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertDetailOn(server.baseUrl() + "/search?q=rock%20%26%20roll");
    }

    @Test
    public void aHotWordAndTheRecommendationCardOpenTheirTargets() {
        SearchViewFragment search = openSearch();
        ViewGroup topics = search.getView().findViewById(R.id.topic_inner_layout);
        waitFor(() -> topics.getChildCount() > 0);
        TextView hotWord = (TextView) ((ViewGroup) topics.getChildAt(0)).getChildAt(0);
        hotWord.performClick();
        assertDetailOn(server.baseUrl() + "/search?q=" + Uri.encode(hotWord.getText().toString()));

        waitFor(() -> search.adContainer.getVisibility() == View.VISIBLE);
        assertFalse(search.adBodyView.getText().toString().isEmpty());
        search.adContainer.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url"), detail.getStringExtra("url").startsWith(server.baseUrl() + "/pages/game/"));
    }

    @Test
    public void nothingLoadsBeforeTheAgreementAndTheFeedDoesAfterIt() {
        NegativeActivity screen = start();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.negative_fragment_container));
        assertTrue(server.received("/discover/api/list/v1").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the dialog shows after a delay
        // the dialog queue decides on its own thread
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.received("/discover/api/list/v1").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertFeedLoads(screen);
    }

    private NegativeActivity start() {
        Intent intent = new Intent(context, NegativeActivity.class).putExtra("from", "isolate");
        controller = Robolectric.buildActivity(NegativeActivity.class, intent).setup();
        NegativeActivity screen = controller.get();
        settle();
        return screen;
    }

    private void assertFeedLoads(NegativeActivity screen) {
        settle();
        Fragment feed = screen.getSupportFragmentManager().findFragmentById(R.id.negative_fragment_container);
        assertTrue(feed instanceof MainFragment);
        waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("f0") != null);
        NewsListFragment list = (NewsListFragment) feed.getChildFragmentManager().findFragmentByTag("f0");
        waitFor(() -> list.adapter != null && list.adapter.countItems() > 0);
    }

    /** Agrees, starts the screen, and taps the feed's search box, which opens the search page. */
    private SearchViewFragment openSearch() {
        PictorialPrefs.setUserAgreed(context, true);
        // the served config (ad switch, consent), as the app fetches it after the agreement
        ServerStandInTest.fetchConfig(server);
        // the served config's engine, with the recommendation card instead of a network's banner
        RemoteConfig.getInstance().setLeftScreenSearchEngine(context, "{\"platform\":\"general\",\"universalUrl\":\""
                + server.baseUrl() + "/search?q={searchTerms}\",\"showAd\":\"house\"}");
        CountrySearchEngineMap.loadConfig(context);
        NegativeActivity screen = start();
        View box = screen.findViewById(R.id.search_input);
        box.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        assertTrue(screen.currentFragment instanceof SearchViewFragment);
        return (SearchViewFragment) screen.currentFragment;
    }

    private static void assertDetailOn(String url) {
        settle();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("search", detail.getStringExtra("from"));
        assertEquals(url, detail.getStringExtra("url"));
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = text(group.getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void waitFor(BooleanSupplier condition) {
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

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
