package com.lanlelin.pictorial.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.yandex.pictorial.PictorialPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.PictorialServer;

/** The content detail screen: the native news detail, and back from a web or native detail to the scene it came from. */
@RunWith(RobolectricTestRunner.class)
public class PicDetailsActivityTest {
    private PictorialServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = PictorialServer.start().redirectApp();
        context = RuntimeEnvironment.getApplication();
        PictorialPrefs.setUserAgreed(context, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nativeNewsDetailShowsItsTitleAndText() {
        PicDetailsActivity page = openNative("tab");
        View list = page.findViewById(R.id.data_list);
        // The detail heads the list of further news, which the server stand-in fills.
        long deadline = System.currentTimeMillis() + 15_000;
        do {
            settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        } while (!shows(list, "Council approves riverside park") && System.currentTimeMillis() < deadline);
        assertTrue(shows(list, "Council approves riverside park"));
        // the text ends in a "Read more" link to the article
        assertTrue(shows(list, "The park opens next spring.... Read more"));
    }

    @Test
    public void backFromAWidgetDetailReturnsToTheHomeScreen() {
        Intent intent = new Intent(context, PicDetailsActivity.class)
                .putExtra("url", server.baseUrl() + "/pages/news/n-2001?lang=en").putExtra("contentType", "news")
                .putExtra("from", "app_widget").putExtra("opt", true).putExtra("ad_type", "news");
        PicDetailsActivity page = Robolectric.buildActivity(PicDetailsActivity.class, intent).setup().get();
        settle();
        page.onBackPressed();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictorialSlideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news", next.getStringExtra("from"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backFromANativeArticleReturnsToTheSceneItCameFrom() {
        // from the launcher widget, the activity's back: home
        PicDetailsActivity page = openNative("app_widget");
        page.onBackPressed();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictorialSlideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());

        // from the system UI, handleBack (the activity's back on Android 9): the negative screen
        page = openNative("systemui");
        page.backPressListener.handleBack();
        settle();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NegativeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    private PicDetailsActivity openNative(String from) {
        Intent intent = new Intent(context, PicDetailsActivity.class)
                .putExtra("openType", "native").putExtra("contentType", "news").putExtra("from", from)
                .putExtra("opt", true).putExtra("ad_type", "news").putExtra("name", "Council approves riverside park")
                .putExtra("news_title", "The park opens next spring.");
        PicDetailsActivity page = Robolectric.buildActivity(PicDetailsActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
