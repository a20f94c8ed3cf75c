package com.obmevel.android.p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmevel.android.api.InterstitialAd;
import com.obmevel.android.api.NativeExpressAd;
import com.obmevel.android.api.OnAdEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ad layer as the app drives it: init with the bundled slot file, then a stub per format. */
@RunWith(RobolectricTestRunner.class)
public class AdxApiImplTest {
    private static final String AD_APP_ID = "pictorial-ads";

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdxApiImpl.getInstance().init(activity.getApplicationContext(), AD_APP_ID, "test", AD_APP_ID, false, false);
        idle();
    }

    @Test
    public void nativeExpressAdLoadsShowsAndCloses() throws Exception {
        assertTrue(AdxApiImpl.getInstance().isInitialSuccess());
        NativeExpressAd ad = AdxApiImpl.getInstance().getNativeExpressAd(activity);
        ad.setSlotId("AD_INFO_LIST");
        ad.setContainerView(container);
        ad.setOnAdEventListener(new Recorder());
        ad.load(1);
        idle();

        TextView callToAction = findTextView(container, "Open");
        assertNotNull("the ad is rendered in the container", callToAction);
        callToAction.performClick();
        idle();

        assertEquals(List.of("toLoad", "loadSuccess", "showed", "clicked", "closed"), events);
    }

    @Test
    public void interstitialAdLoadsShowsAndCloses() throws Exception {
        InterstitialAd ad = AdxApiImpl.getInstance().getInterstitialAd(activity);
        ad.setSlotId("AD_GAME_G_INTERSTITIAL");
        ad.setOnAdEventListener(new Recorder());
        ad.load();
        ad.show();
        // the Google adapter shows the ad by itself 300 ms after it loaded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the interstitial is on screen", dialog);
        dialog.dismiss();
        idle();

        assertEquals(List.of("toLoad", "loadSuccess", "showed", "closed"), events);
    }

    @Test
    public void slotWithoutConfigurationReportsTheStubError() throws Exception {
        NativeExpressAd ad = AdxApiImpl.getInstance().getNativeExpressAd(activity);
        ad.setSlotId("AD_NOT_CONFIGURED");
        ad.setContainerView(container);
        ad.setOnAdEventListener(new Recorder());
        try {
            ad.load(1);
            fail("an unconfigured slot must not load");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("source slot not found"));
        }
        idle();
        assertEquals(List.of("error:source slot not found for slot(AD_NOT_CONFIGURED)"), events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView findTextView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private class Recorder implements OnAdEventListener {
        @Override public void toLoad(String source, String posId) { events.add("toLoad"); }
        @Override public void setSDKVersion(String source, String version) { }
        @Override public void onLoadSuccess(String source, String posId, String adType) { events.add("loadSuccess"); }
        @Override public void onLoadFail(String source, String posId, String reason) { events.add("loadFail:" + reason); }
        @Override public void onAdShowed(String source, String posId) { events.add("showed"); }
        @Override public void onAdClicked(String source, String posId) { events.add("clicked"); }
        @Override public void onAdVideoCached(String source, String posId) { }
        @Override public void onAdNoShow(String source, String posId, String reason) { events.add("noShow:" + reason); }
        @Override public void onError(Exception e) { events.add("error:" + e.getMessage()); }
        @Override public void onClosed() { events.add("closed"); }
    }
}
