/*
 * Drives a screen of buttons, each running one action on tap: open NegativeActivity, schedule a
 * config fetch, load a banner, interstitial, splash, factory-driven or API native ad, show a
 * blurred bundled image, or send a push. onCreate attaches every click listener and then
 * initialises the AdxApiImpl singleton. Clicks arrive only after onCreate returns, so that init
 * call always comes before any ad load a button starts. The banner, the factory load and the API
 * ad are all handed the same adContainer. Of the ad objects created here, only the banner is kept
 * in a field, so it can be closed when replaced and in finish().
 */
package com.lanlelin.pictorial.home.topic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.ad.AdProviderFactory;
import com.lanlelin.pictorial.http.push.PushManager;
import com.lanlelin.pictorial.negative.NegativeActivity;
import com.obmevel.android.api.OnAdEventListener;
import com.obmevel.android.p1.AdxApiImpl;
import com.obmevel.android.p1.ad.apiad.ApiNativeExpressAd;
import com.obmevel.android.p1.ad.applovin.AppLovinBannerAd;
import com.obmevel.android.p1.ad.applovin.AppLovinInterstitialAd;
import com.obmevel.android.p1.ad.applovin.AppLovinSplashAd;
import com.yandex.pictorial.AdxInitOptions;
import com.yandex.pictorial.ConfigWrapper;
import com.yandex.pictorial.BlurUtils;

public class TopicActivity extends Activity {

    /**
     * Null until the first banner tap; each later tap closes the old banner before storing a new
     * one.
     */
    public AppLovinBannerAd bannerAd;

    /**
     * One FrameLayout shared by the banner, the AdProviderFactory load and the ApiNativeExpressAd.
     */
    public FrameLayout adContainer;
    public FrameLayout interstitialContainer;

    /**
     * Created with the activity and reused by every native-ad tap, rather than built per tap like
     * the other ad objects.
     */
    public AdProviderFactory mApiNativeLoader = new AdProviderFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, because those lookups return null until the
        // layout is inflated, and the setOnClickListener calls would then throw.
        setContentView(R.layout.activity_topic);

        adContainer = findViewById(R.id.ad_view);
        interstitialContainer = findViewById(R.id.ad_view_inter);

        // Each tap builds a new explicit Intent and starts NegativeActivity on top of this screen.
        findViewById(R.id.NegativeActivity_OPEN).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TopicActivity.this, NegativeActivity.class);
                        startActivity(intent);
                    }
                });

        findViewById(R.id.test_config_data).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A new ConfigWrapper is made on every tap, and only scheduleFetchConfig
                        // is called on it.
                        new ConfigWrapper().scheduleFetchConfig();
                    }
                });

        findViewById(R.id.load_banner_ad).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Any exception while building or loading the banner is caught and printed
                        // here, so it never leaves onClick, unlike the interstitial, splash and
                        // API handlers, which rethrow.
                        try {
                            // Closing the previous banner first leaves at most one banner held by
                            // this activity; on the first tap the field is still null and this is
                            // skipped.
                            if (bannerAd != null) {
                                bannerAd.close();
                            }
                            bannerAd = new AppLovinBannerAd(TopicActivity.this);
                            // The container, the listener and the slot id are all attached before
                            // load(1) is called.
                            bannerAd.setContainerView(adContainer);
                            // Every callback in this listener, and in the interstitial and splash
                            // listeners below, has an empty body, so load results, shows and
                            // clicks cause no change on this screen.
                            bannerAd.setOnAdEventListener(new OnAdEventListener() {
                                @Override
                                public void onClosed() {

                                }

                                @Override
                                public void onAdNoShow(String s, String s1, String s2) {

                                }

                                @Override
                                public void onAdShowed(String s, String s1) {

                                }

                                @Override
                                public void onAdClicked(String s, String s1) {

                                }

                                @Override
                                public void onAdVideoCached(String s, String s1) {

                                }

                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onLoadSuccess(String s, String s1, String s2) {

                                }

                                @Override
                                public void onLoadFail(String s, String s1, String s2) {

                                }

                                @Override
                                public void toLoad(String s, String s1) {

                                }

                                @Override
                                public void setSDKVersion(String s, String s1) {

                                }
                            });
                            bannerAd.setSlotId("YOUR_BANNER_AD_UNIT_ID");
                            bannerAd.load(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        findViewById(R.id.load_imp).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // A local variable, so the activity keeps no reference to the interstitial
                        // after onClick returns, and no container view is set on it.
                        AppLovinInterstitialAd interstitialAd = new AppLovinInterstitialAd(TopicActivity.this);
                        interstitialAd.setOnAdEventListener(new OnAdEventListener() {
                            @Override
                            public void onClosed() {

                            }

                            @Override
                            public void onAdNoShow(String s, String s1, String s2) {

                            }

                            @Override
                            public void onAdShowed(String s, String s1) {

                            }

                            @Override
                            public void onAdClicked(String s, String s1) {

                            }

                            @Override
                            public void onAdVideoCached(String s, String s1) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onLoadSuccess(String s, String s1, String s2) {

                            }

                            @Override
                            public void onLoadFail(String s, String s1, String s2) {

                            }

                            @Override
                            public void toLoad(String s, String s1) {

                            }

                            @Override
                            public void setSDKVersion(String s, String s1) {

                            }
                        });
                        interstitialAd.setSlotId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                        // load() can throw a checked exception; wrapping it in RuntimeException
                        // lets it leave onClick unchecked instead of being swallowed as in the
                        // banner handler.
                        try {
                            interstitialAd.load();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

        findViewById(R.id.load_native_ad).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reuses the single mApiNativeLoader and passes it this activity, the key
                        // string and the shared adContainer.
                        mApiNativeLoader.load(TopicActivity.this, "AD_INFO_LIST", adContainer);
                    }
                });

        findViewById(R.id.load_splash).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Built fresh on every tap and held only in this local, like the
                        // interstitial.
                        AppLovinSplashAd splashAd = new AppLovinSplashAd(TopicActivity.this);
                        // Unlike the banner and API ads, the splash ad is given a null container
                        // view.
                        splashAd.setContainerView(null);
                        splashAd.setOnAdEventListener(new OnAdEventListener() {
                            @Override
                            public void onClosed() {

                            }

                            @Override
                            public void onAdNoShow(String s, String s1, String s2) {

                            }

                            @Override
                            public void onAdShowed(String s, String s1) {

                            }

                            @Override
                            public void onAdClicked(String s, String s1) {

                            }

                            @Override
                            public void onAdVideoCached(String s, String s1) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onLoadSuccess(String s, String s1, String s2) {

                            }

                            @Override
                            public void onLoadFail(String s, String s1, String s2) {

                            }

                            @Override
                            public void toLoad(String s, String s1) {

                            }

                            @Override
                            public void setSDKVersion(String s, String s1) {

                            }
                        });
                        splashAd.setSlotId("YOUR_SPLASH_AD_UNIT_ID");
                        try {
                            // Same wrapping as the interstitial: a load exception leaves onClick
                            // as an unchecked RuntimeException.
                            splashAd.load();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                    }
                });

        // Runs inside onCreate after every listener is attached, and again whenever the activity
        // is created anew. The value from PictorialApp.getAdAppId is passed as both the second and
        // the fourth argument, and the channel comes from PictorialApp.resolveChannel.
        AdxApiImpl.getInstance()
                .init(
                        getApplicationContext(),
                        PictorialApp.getAdAppId(getApplicationContext()),
                        PictorialApp.resolveChannel(getApplicationContext()),
                        PictorialApp.getAdAppId(getApplicationContext()),
                        false,
                        AdxInitOptions.create()
                );

        findViewById(R.id.load_api_data).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // A new instance on every tap, given the same adContainer that the banner
                        // and the factory load use.
                        ApiNativeExpressAd apiNativeExpressAd = new ApiNativeExpressAd(TopicActivity.this);
                        apiNativeExpressAd.setContainerView(adContainer);
                        apiNativeExpressAd.setLayoutType(7);
                        try {
                            // Like the splash and interstitial handlers, a failed load is rethrown
                            // unchecked rather than logged.
                            apiNativeExpressAd.load(1);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

        findViewById(R.id.remote_view_test).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Looked up on every tap instead of being cached in a field.
                        ImageView imageView = findViewById(R.id.image_view);
                        // The bundled image is decoded on the UI thread on every tap, and only the
                        // copy from BlurUtils.blurBitmap is shown.
                        Bitmap bitmap = BitmapFactory.decodeResource(view.getContext().getResources(), R.mipmap.image_test);
                        imageView.setImageBitmap(BlurUtils.blurBitmap(view.getContext(), bitmap, 25f, 10));
                    }
                });

        findViewById(R.id.push_test).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // POST_NOTIFICATIONS is a runtime permission only from Android 13
                        // (TIRAMISU), and below that the push is sent directly. With the permission
                        // missing, this tap only asks for it. Nothing here reacts to the result
                        // with request code 101, so the button must be tapped again after
                        // granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(TopicActivity.this.getApplicationContext(),
                                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions(TopicActivity.this,
                                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                            } else {
                                // The same call as the pre-Android-13 branch; on newer versions it
                                // is reached only once the permission is already granted.
                                new PushManager().doPush(view.getContext(), "init");
                            }
                        } else {
                            new PushManager().doPush(view.getContext(), "init");
                        }
                    }
                });
    }

    /**
     * Closes the held banner whenever the activity is finished through this method; finish() is
     * not called when the system destroys the activity by itself, for example on a configuration
     * change.
     */
    @Override
    public void finish() {
        // The parent finish runs first, and the banner is closed after it; on a finish before any
        // banner tap the field is null and nothing is closed.
        super.finish();
        if (bannerAd != null) {
            bannerAd.close();
        }
    }
}
