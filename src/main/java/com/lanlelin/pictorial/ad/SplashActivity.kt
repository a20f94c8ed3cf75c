/*
 * Shows a launch screen that decides whether to show a splash ad and then sends the user to a
 * detail or slide screen. onCreate reads the intent extras and deep link on an IO coroutine, logs
 * a start event, then initAd either starts a short countdown when the remote switches are off or
 * starts a five-second countdown and asks for ad consent. A positive consent result leads to
 * loadSplashAd, sometimes after a keyguard unlock request, and the loader enforces a time gap and
 * a count limit before requesting the ad. The countdown, ad callbacks, consent refusal and onStart
 * all lead to startMain, which picks the target screen from the "from" extra. The flags below are
 * shared by these paths and control the timer, reloading and the system splash hold.
 */
package com.lanlelin.pictorial.ad

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.android.manager.track.utils.SystemUtils
import com.lanlelin.pictorial.PictorialApp
import com.lanlelin.pictorial.base.BaseActivity
import com.lanlelin.pictorial.detail.PicDetailsActivity
import com.lanlelin.pictorial.home.PictorialSlideActivity
import com.android.manager.track.utils.DeviceUtil
import com.yandex.pictorial.ActivitySplashBinding
import com.yandex.pictorial.PictorialPrefs
import com.yandex.pictorial.Analytics
import com.yandex.pictorial.DisplayUtils
import com.yandex.pictorial.KeyguardUtil2
import com.yandex.pictorial.Logger
import com.yandex.pictorial.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class SplashActivity : BaseActivity() {

    /**
     * A main-thread scope separate from lifecycleScope that runs startMain's delayed navigation;
     * onDestroy cancels it, which drops any navigation still waiting.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private lateinit var binding: ActivitySplashBinding

    companion object {
        private const val TAG = "Splash_SplashActivity"
    }

    /**
     * Whole seconds left, rounded up by onTick.
     */
    private var countdownSeconds = 1L
    /**
     * Longest time shouldKeepSplash holds the system splash, counted from startTime.
     */
    private val timeoutMillis: Long = 8000L

    /**
     * Analytics map filled by parseDeepLink, initSplashData and loadSplashAd; keys pile up and the
     * same map goes with several events.
     */
    val eventParams = HashMap<String, String?>()
    private var splashAd: AdProvider? = null
    /**
     * Set once the ad is on screen; it stops the timer from navigating and makes onStart navigate.
     */
    private var isAdShown = false
    /**
     * True while a privacy options form is pending, so the timer's onFinish does not navigate;
     * onAdsConsentResult clears it.
     */
    private var isLoadingAd = false
    /**
     * Marks that a load was attempted, not that it succeeded, so onStart and the unlock callback
     * do not start a second load.
     */
    private var isAdLoaded = false
    /**
     * Read by shouldKeepSplash; once true the system splash is released.
     */
    private var isFinishing = false
    /**
     * Guards startMain so navigation is scheduled at most once.
     */
    private var hasShowMain = false
    private var startTime: Long = System.currentTimeMillis()

    private var from: String? = null
    private lateinit var uuid: String
    /**
     * Last consent result; onStart loads the ad only when this is true.
     */
    private var canLoadAd: Boolean = false
    var url: String = ""
        private set
    var contentType: String? = null
        private set

    /**
     * Without consent, tracks an event and navigates at once. With consent on a locked keyguard
     * (not PC mode, lock-screen config on), asks for an unlock first: success loads if nothing is
     * loaded yet, cancel loads anyway, error navigates.
     */
    override fun onAdsConsentResult(isCanLoadAds: Boolean) {
        Logger.i(TAG, " onCanLoadAds load:${isCanLoadAds}")
        isLoadingAd = false
        canLoadAd = isCanLoadAds
        if (isCanLoadAds) {
            if (KeyguardUtil2.isKeyguardLocked2(this) && !DisplayUtils.isPcMode(this) && RemoteConfig.getInstance().isLockScreenEnabled(
                    this
                )
            ) {
                Logger.i(TAG, "splash isKeyguardLocked start")
                KeyguardUtil2.unlockScreen(this, object : KeyguardUtil2.UnlockCallback {
                    override fun onSucceed() {
                        Logger.i(
                            TAG,
                            "splash load unlockScreen onSucceed, call"
                        )
                        // canLoadAd is already true here, so onStart may have started a load while
                        // the unlock prompt was up.
                        if (!isAdLoaded) {
                            loadSplashAd()
                        }
                    }

                    override fun onCancel() {
                        Logger.i(
                            TAG,
                            "splash load unlockScreen onCancel"
                        )
                        loadSplashAd()
                    }

                    override fun onError() {
                        Logger.i(
                            TAG,
                            "splash load unlockScreen onError"
                        )
                        startMain()
                    }

                })
            } else {
                Logger.i(TAG, "splash load ad")
                loadSplashAd()
            }
        } else {
            Analytics.getInstance().trackEventOnly("splash_gdpr_false")
            startMain()
        }
    }

    /**
     * 如果弹出了隐私选项，则停止启动广告的执行
     */
    override fun onPrivacyOptionsRequired() {
        // Keeps the countdown's onFinish from navigating until onAdsConsentResult runs.
        isLoadingAd = true
    }

    /**
     * Ticks once per second; only onFinish drives navigation.
     */
    private inner class SplashCountdownTimer(millis: Long) :
        CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds up, e.g. 4300 ms left gives 4 + 1 = 5 seconds.
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
            countdownSeconds = seconds
        }

        override fun onFinish() {
            countdownSeconds = 0
            // With an ad shown or a privacy form pending, navigation waits for the ad close or the
            // consent result instead.
            if (!isAdShown && !isLoadingAd) {
                startMain()
            }
        }
    }

    /**
     * initSplashData runs on an IO thread, and CountDownTimer needs a thread with a Looper, so it
     * is created on Main.
     */
    private suspend fun startCountdown(millis: Long) {
        withContext(Dispatchers.Main) {
            SplashCountdownTimer(millis).start()
        }
    }

    /**
     * With either remote switch off, only a 600 ms countdown runs and consent is never requested,
     * so the timer's onFinish navigates. Otherwise the 5 s countdown is a fallback if consent or
     * the ad never arrive.
     */
    private suspend fun initAd() {
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(applicationContext)) {
            Logger.i(TAG, "initAd pictorial ad switch false")
            // 1 * 60 * 1000 / 100 = 600 ms.
            startCountdown(1 * 60 * 1000L / 100)
            val params = HashMap<String, String?>()
            params["msg"] = "pictorial ad switch false"
            Analytics.getInstance().trackEventMap(
                "splash_ad_switch_close",
                params
            )
            return
        }
        if (!RemoteConfig.getInstance().isSplashAdSwitch(applicationContext)) {
            Logger.i(TAG, "initAd splash ad switch false")
            startCountdown(1 * 60 * 1000L / 100)
            val params = HashMap<String, String?>()
            params["msg"] = "splash ad switch false"
            Analytics.getInstance().trackEventMap(
                "splash_ad_switch_close",
                params
            )
            return
        }
        startCountdown(5 * 1000L)
        initAdsConsent()
    }

    /**
     * url is the whole URI with double quotes removed. The first smart_type value keeps "news" or
     * "game"; any other value, or none, gives "news". A "contentType" intent extra overrides this,
     * e.g. ?smart_type=game with an extra "news" ends as "news". source_type is set only when
     * smart_platform is present.
     */
    private fun parseDeepLink(data: Uri) {
        url = data.toString().replace("\"", "")
        val smartType = data.getQueryParameters("smart_type")
        val smartPlatform = data.getQueryParameters("smart_platform")
        val contentTypeExtra = intent.getStringExtra("contentType")
        contentType = smartType?.firstOrNull().let { type ->
            when (type) {
                "news" -> "news"
                "game" -> "game"
                else -> "news" // 或者根据需求设置默认值
            }
        }
        if (contentTypeExtra != null) {
            contentType = contentTypeExtra
        }
        eventParams["contentType"] = contentType
        smartPlatform?.firstOrNull()?.let { platform ->
            eventParams["source_type"] = platform
        }
    }

    /**
     * isAdLoaded is set first so that the early-return paths below also count as an attempt.
     */
    private fun loadSplashAd() {
        isAdLoaded = true

        // 检查冷启动时间
        if (System.currentTimeMillis() - PictorialApp.launchTime < 2 * 60 * 1000) {
            // Under 120000 ms since PictorialApp.launchTime, the ad is skipped and navigation is
            // immediate; launchTime is reset only when this gap has passed.
            Logger.i(
                TAG,
                "initAd splash ad return:" + (System.currentTimeMillis() - PictorialApp.launchTime)
            )
            startMain()
            return
        }
        PictorialApp.launchTime = System.currentTimeMillis()

        // A null from gives AD_SPLASH; any value other than notification or push, e.g. "slide",
        // gives WIDGET_SPLASH.
        val adType = from?.let { fromType ->
            when (fromType) {
                "notification" -> "NOTIFY_SPLASH"
                "push" -> "PUSH_SPLASH"
                else -> "WIDGET_SPLASH"
            }
        } ?: "AD_SPLASH"

        Logger.i(TAG, " adType load:${adType}")

        // 检查广告加载次数
        val splashAdCount = PictorialPrefs.getSplashAdCount(applicationContext)
        val maxCount = RemoteConfig.getInstance().getSplashAdMax(applicationContext)
        eventParams["adType"] = adType
        if (splashAdCount >= maxCount) {
            Analytics.getInstance().trackEventOnly("splash_more_times")
            // Time since onCreate, used to hold the splash for about 600 ms in all: 200 ms elapsed
            // gives a 400 ms delay, while anything over 600 ms gives a flat 300 ms.
            val startDelay = abs(System.currentTimeMillis() - startTime)
            Logger.i(
                TAG,
                "initAd splash ad count:$splashAdCount > maxCount:$maxCount, dis:$startDelay"
            )
            eventParams["ERROR_MSG"] = "count:$splashAdCount > maxCount:$maxCount"
            Analytics.getInstance()
                .trackEventMap(
                    "SPLASH_START_AD_ERROR",
                    eventParams
                )
            startMain(if (startDelay > 600L) 300L else 600L - startDelay)
            return
        }

        // 更新广告计数
        val newCount = splashAdCount + 1
        // Written before the ad request, so a failed load still counts toward the limit.
        PictorialPrefs.putIntPref(applicationContext, "splash_ad_count", newCount)
        eventParams["count"] = newCount.toString()
        Analytics.getInstance().trackEventMap("SPLASH_AD_START", eventParams)

        // 加载广告
        splashAd = AdProviderFactory().loadAd(
            this,
            adType,
            null,
            object : AdEventListener.AdCallback {
                override fun onLoadSuccess2() {
                    Logger.i(TAG, " loadSuccess")
                }

                override fun onLoadFail(source: String?, posId: String?, error: String?) {
                    Logger.i(TAG, " source:${source}, posId:${posId}, reason:${error}")
                    startMain()
                }

                override fun onAdShown(posId: String?) {
                    Logger.i(TAG, " show")
                    isAdShown = true
                    // Releases the system splash so the ad can be seen.
                    isFinishing = true
                }

                override fun onAdClosed() {
                    Logger.i(TAG, " onAdClosed")
                    startMain()
                }

                override fun onAdClick() {
                    Logger.i(TAG, " onAdClick")
                }

                override fun onError(e: Exception?) {
                    Logger.i(TAG, " onError ${e?.message}")
                    startMain()
                }
            }
        )
    }

    private fun finishSplash() {
        // Set before finish so the splash keep condition turns false.
        isFinishing = true
        finish()
    }

    /**
     * Only on API 31 and above; the keep condition is polled and holds the system splash until
     * isFinishing or 8 s after startTime. Any failure is logged and the activity carries on
     * without the hold.
     */
    private fun initSplashScreen() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                installSplashScreen().setKeepOnScreenCondition { shouldKeepSplash() }
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "splashInit", e)
        }
    }

    /**
     * installSplashScreen runs before super.onCreate, as the splash library requires. Below API 31
     * the layout is inflated here, and on API 30 the system bars are also hidden; on 31 and above
     * no content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isSplashPage = true
        initSplashScreen()
        super.onCreate(savedInstanceState)
        Logger.i(TAG, " onCreate")
        startTime = System.currentTimeMillis()

        //隐藏状态栏和导航栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.apply {
                    hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
            binding =
                ActivitySplashBinding.inflate(layoutInflater)
            setContentView(binding.root)
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Intent parsing, the UUID lookup and the analytics calls run off the main thread.
                initSplashData()
            }
        }
    }

    /**
     * from, contentType and url are set here before initAd, and startMain reads them later to
     * choose the target.
     */
    private suspend fun initSplashData() {
        from = intent.getStringExtra("from")

        intent.data?.let { parseDeepLink(it) }

        uuid = DeviceUtil.getUUID()
        eventParams.put("openFrom", from)
        eventParams.put("uuid", uuid)
        eventParams.put(
            "PushSplashOpen",
            RemoteConfig.getInstance().getPushSplashOpenNew(this).toString()
        )
        eventParams.put(
            "WidgetSplashOpen",
            RemoteConfig.getInstance().getWidgetSplashOpenNew(this).toString()
        )
        Logger.d(TAG, "map=$eventParams")
        Analytics.getInstance().trackEventMap("SPLASH_START", eventParams)

        initAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        isAdLoaded = false
        scope.cancel()
        Logger.i(TAG, " onDestroy")
    }

    /**
     * Back is consumed, so the splash cannot be left with the back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * On return after an ad was shown, for example after an ad click, this navigates. On the first
     * start canLoadAd is still false, so no load happens here.
     */
    override fun onStart() {
        super.onStart()
        Logger.d(TAG, "onStart isAdShow:$isAdShown isAdLoad:$isAdLoaded canLoadAd:$canLoadAd")
        if (isAdShown) {
            startMain()
        } else {
            if (!isAdLoaded && canLoadAd) {
                loadSplashAd()
            }
        }
    }

    private fun shouldKeepSplash(): Boolean {
        // With 3000 ms elapsed and not finishing this returns true; from 8000 ms on it returns
        // false.
        val dis = abs(System.currentTimeMillis() - startTime)
        return !isFinishing && dis < timeoutMillis
    }

    private fun startMain(startDelay: Long = 0) {
        // The timer, the ad callbacks and onStart can all reach this point. Once navigation has
        // been scheduled, later calls return here.
        if (hasShowMain) {
            Logger.i(TAG, "startMain return hasShowMain")
            return
        }
        hasShowMain = true
        // The ad is released as soon as navigation is scheduled, before the delay.
        splashAd?.destroyAd()
        // Merged into this activity's own intent, which the AI and slide/normal/AI_CARD branches
        // forward whole.
        val bundle = intent.getBundleExtra("transition_bundle")
        if (null != bundle) {
            intent.putExtras(bundle)
        }
        scope.launch {
            delay(startDelay)
            hasShowMain = true
            Logger.i(TAG, "===startActivity=== from:$from")
            if ("AI" == from) {
                // The detail screen opens only when the screen is on and unlocked; the splash
                // finishes either way.
                if (SystemUtils.isScreenOn(applicationContext)
                    && !KeyguardUtil2.isKeyguardLocked2(applicationContext)
                ) {
                    contentType?.let { intent.putExtra("contentType", it) }
                    intent.setClass(applicationContext, PicDetailsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // Each branch that pauses waits 200 ms after starting the next screen before
                // finishing.
                delay(200)
                finishSplash()
            } else if ("slide" == from || "normal" == from || "AI_CARD" == from) {
                contentType?.let { intent.putExtra("contentType", it) }
                intent.setClass(applicationContext, PicDetailsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finishSplash()
            } else if ("notification" == from) {
                // A fresh intent, so only the bundle, contentType, from and url reach the detail
                // screen.
                var notifyIntent = Intent()
                if (null != bundle) notifyIntent.putExtras(bundle)
                notifyIntent.setClass(applicationContext, PicDetailsActivity::class.java)
                contentType?.let { notifyIntent.putExtra("contentType", it) }
                from?.let { notifyIntent.putExtra("from", it) }
                notifyIntent.putExtra("url", url)
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(notifyIntent)
                delay(200)
                finishSplash()
            } else if ("push" == from) {
                // Shadows the activity's intent; this fresh one carries the PUSH_SPLASH marker.
                var intent = Intent()
                intent.setClass(applicationContext, PicDetailsActivity::class.java)
                intent.putExtra("contentType", contentType)
                from?.let { intent.putExtra("from", it) }
                intent.putExtra("url", url)
                intent.putExtra("PUSH_SPLASH", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                delay(200)
                finishSplash()
            } else {
                // Any other from, including null, opens the slide screen and clears the task.
                var slideIntent = Intent(applicationContext, PictorialSlideActivity::class.java)
                slideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                slideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(slideIntent)
                delay(200)
                finishSplash()
            }
        }
    }
}
