/*
 * Hosts two screen modes chosen from the launch intent's "from" extra: a tab mode with a bottom
 * bar of four pages (image grid, game, info, person) and a slide mode, used for "isolate" and
 * "app_widget" launches, that shows a HomePagerFragment over a cached slide image. onCreate runs
 * initTheme before the superclass, then builds the container, clears restored fragments, prepares
 * the background and pager, and picks the first page; onNewIntent repeats the mode decision
 * through processNewIntent. Tab clicks call enterMainMode and then changePage, which restyles the
 * tab icons and hands off to replaceFragment and showFragment, or to showSlideFragment in slide
 * mode. showMain, isFinish, currentFragment and the inherited backPressListener are shared by
 * these methods, and fragmentLock serialises their fragment transactions.
 */
package com.lanlelin.pictorial.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.base.BaseActivity;
import com.lanlelin.pictorial.http.img.Img;
import com.obmevel.android.p1.common.utils.SystemUtil;
import com.yandex.pictorial.Logger;
import com.yandex.pictorial.DisplayUtils;
import com.yandex.pictorial.SlideImgDao;
import com.yandex.pictorial.Tasks;
import com.yandex.pictorial.WebMainFragment;
import com.yandex.pictorial.EdgeToEdgeUtils;
import com.yandex.pictorial.PictorialPrefs;
import com.yandex.pictorial.AgreementDialogTask;
import com.yandex.pictorial.Analytics;
import com.yandex.pictorial.AppContextHolder2;
import com.yandex.pictorial.WidgetData;
import com.yandex.pictorial.RefreshFragment;
import com.yandex.pictorial.MainFragment;
import com.yandex.pictorial.HomePagerFragment;
import com.yandex.pictorial.LockScreenSettingFragment2;
import com.yandex.pictorial.DialogQueue;
import com.yandex.pictorial.PicResumeDialogTask;
import com.yandex.pictorial.DialogState;
import com.yandex.pictorial.PicGridFragment;
import com.yandex.pictorial.Runnable2;
import com.yandex.pictorial.GameFragment;

import java.util.List;
import java.util.UUID;

/**
 * Listens to DeviceKeyMonitor so that a home key press can close the activity when it was opened
 * in slide mode or shows no tab fragment.
 */
public class PictorialSlideActivity extends BaseActivity implements DeviceKeyMonitor.KeyActionListener {
    private static final String TAG = "PictorialSlideActivity";
    /**
     * True for tab mode and false for slide mode; set from the intent in initTheme and
     * processNewIntent, and set back to true by enterMainMode on any tab click.
     */
    public boolean showMain = true;
    /**
     * Tab fragment last passed to showFragment; showSlideFragment sets it to null, and onHomeKey
     * treats null as a reason to finish.
     */
    public Fragment currentFragment = null;
    public FragmentManager fragmentManager = null;
    public View containerView;
    public ImageView imgTabIcon, gameTabIcon, infoTabIcon, personTabIcon;
    public PicGridFragment imageFragment;
    public GameFragment gameFragment;
    public MainFragment infoFragment;
    public LockScreenSettingFragment2 personFragment;
    public View bottomView;
    /**
     * Page index: 0 image grid, 1 game, 2 info, 3 person; onDestroy resets it to 0.
     */
    public int currentPage = 0;
    /**
     * Starts as the opposite of showMain for each intent, and enterMainMode leaves it unchanged,
     * so an activity opened in slide mode still finishes on the home key after the user switches
     * to a tab.
     */
    public boolean isFinish = true;
    public WebMainFragment webInfoFragment, gameWebFragment;
    public ImageView bgImage;
    public DeviceKeyMonitor homeKeyWatcher;
    /**
     * Held around every fragment transaction built by showFragment and showSlideFragment, so the
     * hide, add and show steps of one switch are not interleaved with another.
     */
    public final Object fragmentLock = new Object();

    private void initViews() {
        homeKeyWatcher = new DeviceKeyMonitor(this, this);
        bottomView = findViewById(R.id.home_bottom_view);
        EdgeToEdgeUtils.applyInsetsToView(this, bottomView);
        imgTabIcon = findViewById(R.id.home_img_img);
        gameTabIcon = findViewById(R.id.home_img_game);
        infoTabIcon = findViewById(R.id.home_img_info);
        personTabIcon = findViewById(R.id.home_img_person);
        findViewById(R.id.home_bottom_img).setOnClickListener(v -> onImageTabClick(v));
        findViewById(R.id.home_bottom_game).setOnClickListener(v -> onGameTabClick(v));
        findViewById(R.id.home_bottom_info).setOnClickListener(v -> onNewsTabClick(v));
        findViewById(R.id.home_bottom_person).setOnClickListener(v -> onPersonTabClick(v));
        // The views above must be bound first because changePage sets their backgrounds; "game"
        // opens page 1, "news" or "ad" opens page 2 (case-insensitive), and anything else, null
        // included, opens page 0.
        String from = getIntent().getStringExtra("from");
        if ("game".equalsIgnoreCase(from)) {
            changePage(1);
        } else if ("news".equalsIgnoreCase(from) || "ad".equalsIgnoreCase(from)) {
            changePage(2);
        } else {
            changePage(0);
        }
    }

    @Override
    public void onHomeKey() {
        try {
            boolean isFinishVar = isFinish;
            // Finishes when no tab fragment is showing (slide pager in front) or when the activity
            // was opened in slide mode; isFinishing prevents a second finish call.
            if ((null == currentFragment || isFinishVar) && !isFinishing()) {
                Logger.info(TAG, "onHomeClick finish, isFinish:" + isFinishVar + " fragment:" + currentFragment);
                finishAndRemoveTask();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "onHomeClick", e);
        }
    }

    @Override
    public void onRecentApps() {

    }

    public final void processNewIntent(Intent intent) {
        if (null != intent) {
            try {
                Logger.info(TAG, "onNewIntent " + intent.getStringExtra("from"));
                // Mode matching here is exact and case-sensitive, while the page matching below
                // ignores case.
                showMain = !"isolate".equals(intent.getStringExtra("from")) && !"app_widget".equals(intent.getStringExtra("from"));
                // When "from" is none of these values, currentPage keeps its previous value, so a
                // second launch re-applies whatever page was last shown.
                if ("news".equalsIgnoreCase(intent.getStringExtra("from")) || "ad".equalsIgnoreCase(intent.getStringExtra("from"))) {
                    currentPage = 2;
                } else if ("game".equalsIgnoreCase(intent.getStringExtra("from"))) {
                    currentPage = 1;
                }
                isFinish = !showMain;
                String imageId = intent.getStringExtra("imageId");
                initBg(containerView, imageId);
                initBundle(imageId);
                // On tablets the cached tab fragments are dropped, so replaceFragment builds new
                // ones whose mode argument follows the new isFinish value.
                if (DisplayUtils.isTablet(getApplicationContext())) {
                    imageFragment = null;
                    gameFragment = null;
                    webInfoFragment = null;
                    gameWebFragment = null;
                    infoFragment = null;
                    personFragment = null;
                }
                changePage(currentPage);
                // In slide mode the bars become transparent and other screens in the package are
                // told to finish, as in initTheme.
                if (!showMain) {
                    EdgeToEdgeUtils.setSystemBarsStyle(this, Color.TRANSPARENT, false);
                    sendFinishOthersBroadcast();
                }
                reportStartSource();
            } catch (Throwable e) {
                Logger.error(TAG, "processNewIntent", e);
            }
        }
    }

    /**
     * Selects a page in either mode; in tab mode the chosen tab icon gets its pressed drawable
     * (night variant in dark mode) and the other three get normal drawables, and a position
     * outside 0 to 3 leaves the icons alone and shows nothing because replaceFragment passes null.
     */
    public final void changePage(int position) {
        Logger.info(TAG, "changePage, position:" + position + " isShowMain:" + showMain);
        currentPage = position;
        if (showMain) {
            if (position == 0) {
                if (EdgeToEdgeUtils.isDarkMode(AppContextHolder2.getAppContext())) {
                    imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_pressed_night));
                } else {
                    imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_pressed));
                }
                gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_normal));
                infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_normal));
                personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_normal));
            } else if (position == 1) {
                if (EdgeToEdgeUtils.isDarkMode(AppContextHolder2.getAppContext())) {
                    gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_pressed_night));
                } else {
                    gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_pressed));
                }
                imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_normal));
                infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_normal));
                personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_normal));
            } else if (position == 2) {
                if (EdgeToEdgeUtils.isDarkMode(AppContextHolder2.getAppContext())) {
                    infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_pressed_night));
                } else {
                    infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_pressed));
                }
                imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_normal));
                gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_normal));
                personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_normal));
            } else if (position == 3) {
                if (EdgeToEdgeUtils.isDarkMode(AppContextHolder2.getAppContext())) {
                    personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_pressed_night));
                } else {
                    personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_pressed));
                }
                imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_normal));
                gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_normal));
                infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_normal));
            }
            bottomView.setVisibility(View.VISIBLE);
            // The tag records the mode on the bottom bar, "1" for tab mode and "0" for slide mode,
            // for code that reads it through getBottomView.
            bottomView.setTag("1");
            bottomView.setBackground(getDrawable(com.soldarel.android.p1.R.drawable.white));
            replaceFragment(position);
        } else {
            // In slide mode the bar stays in place but is transparent, no tab is marked as
            // pressed, and the pager is brought forward instead of a tab fragment.
            bottomView.setBackgroundColor(Color.TRANSPARENT);
            bottomView.setTag("0");
            imgTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_screen_normal));
            gameTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_game_normal));
            infoTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_info_normal));
            personTabIcon.setBackground(getDrawable(R.mipmap.ic_bottom_person_normal));
            try {
                showSlideFragment();
            } catch (Throwable e) {
                Logger.error(TAG, "changePage", e);
            }
        }
    }

    /**
     * Creates each tab fragment once and reuses it on later calls, so a fragment keeps the mode
     * argument ("" for tab mode, "isolate" for slide mode) it was created with.
     */
    public final void replaceFragment(int position) {
        try {
            boolean isMain;
            // On tablets the mode argument comes from isFinish, which only changes on a new
            // intent; on other devices it follows showMain.
            if (DisplayUtils.isTablet(getApplicationContext())) {
                isMain = !isFinish;
            } else {
                isMain = showMain;
            }
            String isolate = "isolate";
            RefreshFragment fragment;
            if (position == 0) {
                if (imageFragment == null) {
                    imageFragment = PicGridFragment.newInstance(isMain ? "" : isolate, false);
                }
                fragment = imageFragment;
            } else if (position == 1) {
                // A gameType of 1 selects a web page built from gameUrl with "{cn}" replaced by
                // the system language; any other value selects the native GameFragment.
                if (PictorialApp.gameType == 1) {
                    if (gameWebFragment == null) {
                        String language = SystemUtil.getLanguage(AppContextHolder2.getAppContext());
                        gameWebFragment = WebMainFragment.newInstance(isMain ? "" : isolate, null, PictorialApp.gameUrl.replace("{cn}", language),
                                getResources().getString(R.string.game));
                    }
                    fragment = gameWebFragment;
                } else {
                    if (gameFragment == null) {
                        gameFragment = GameFragment.newInstance(isMain ? "" : isolate);
                    }
                    fragment = gameFragment;
                }
            } else if (position == 2) {
                // An infoType of 1 selects a web page, any other value the native MainFragment.
                if (PictorialApp.infoType == 1) {
                    if (webInfoFragment == null) {
                        String language = SystemUtil.getLanguage(AppContextHolder2.getAppContext());
                        // The viewId is a fresh random UUID, but it is built only when
                        // webInfoFragment is null, so one fragment keeps the same viewId until it
                        // is recreated.
                        String url = PictorialApp.webViewUrl.replace("{cn}", language) + "&deviceUuid="
                                + PictorialPrefs.getDeviceUuid(AppContextHolder2.getAppContext()) + "&viewId=" + UUID.randomUUID().toString()
                                + "&version=" + SystemUtils.getSelfVersionCode(AppContextHolder2.getAppContext()) + "&model="
                                + SystemUtils.getModel() + "&brand=" + SystemUtils.getBrand() + "&scene=2&channel="
                                + PictorialApp.getChannel(AppContextHolder2.getAppContext());
                        Logger.debug(TAG, "PictorialApp.webViewUrl=" + url);
                        webInfoFragment = WebMainFragment.newInstance(isMain ? "" : isolate, null, url, getResources().getString(R.string.info));
                    }
                    fragment = webInfoFragment;
                } else {
                    if (infoFragment == null) {
                        infoFragment = MainFragment.newInstance(isMain ? "" : isolate, null);
                    }
                    fragment = infoFragment;
                }
            } else if (position == 3) {
                if (personFragment == null) {
                    personFragment = LockScreenSettingFragment2.newInstance(isMain ? "" : isolate);
                }
                fragment = personFragment;
            } else {
                fragment = null;
            }
            // A null fragment from an unknown position makes showFragment return without changes.
            showFragment(fragment);
        } catch (Throwable e) {
            Logger.error(TAG, "replaceFragment exception", e);
        }
    }

    /**
     * Switches to tab mode by setting showMain and giving the container and system bars a white
     * style; it must run before changePage so that changePage takes the tab branch.
     */
    public final void enterMainMode() {
        showMain = true;
        containerView.setBackgroundColor(Color.WHITE);
        EdgeToEdgeUtils.setSystemBarsStyle(this, Color.WHITE, true);
    }

    /**
     * Each tab handler logs its own event name, enters tab mode and opens its page index.
     */
    public final void onImageTabClick(View view) {
        Analytics.getInstance().trackEventOnly("tab_image");
        enterMainMode();
        changePage(0);
    }

    public final void onGameTabClick(View view) {
        Analytics.getInstance().trackEventOnly("tab_game");
        enterMainMode();
        changePage(1);
    }

    public final void onNewsTabClick(View view) {
        Analytics.getInstance().trackEventOnly("tab_news");
        enterMainMode();
        changePage(2);
    }

    public final void onPersonTabClick(View view) {
        Analytics.getInstance().trackEventOnly("tab_person");
        enterMainMode();
        changePage(3);
    }

    /**
     * Runs in onCreate so fragments that the system restored after recreation are removed before
     * new ones are added, and one container never holds two copies; commitAllowingStateLoss avoids
     * an exception if state was already saved.
     */
    public static void removeAllFragments(FragmentManager fm) {
        if (null == fm) {
            return;
        }
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            List<Fragment> fragments = fm.getFragments();
            for (Fragment f : fragments) {
                if (null != f) {
                    transaction.remove(f);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            Logger.error(TAG, "removeAllFragments", e);
        }
    }

    /**
     * Only one tab fragment is visible at a time: the slide pager is removed if it is a HomePagerFragment and
     * hidden otherwise, the previous tab is hidden, and the target is added or shown again. A null
     * fragment changes nothing.
     */
    public final void showFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        synchronized (fragmentLock) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Both animations are 0, so the switch happens with no transition.
            transaction.setCustomAnimations(0, 0);
            if (backPressListener != null && backPressListener.isAdded()) {
                if (backPressListener instanceof HomePagerFragment) {
                    transaction.remove(backPressListener);
                } else {
                    transaction.hide(backPressListener);
                }
            }
            if (currentFragment != null && currentFragment != fragment && currentFragment.isAdded()) {
                transaction.hide(currentFragment);
            }
            if (!fragment.isAdded()) {
                try {
                    // If add throws, replace is tried, which clears whatever else the container
                    // holds before adding the fragment.
                    transaction.add(R.id.pic_home_fragment_container, fragment);
                } catch (Throwable e) {
                    transaction.replace(R.id.pic_home_fragment_container, fragment);
                }
            } else {
                transaction.show(fragment);
            }
            currentFragment = fragment;
            transaction.commitAllowingStateLoss();
        }
    }

    public final void initTheme() {
        // Runs before super.onCreate so that setTheme below takes effect before any view is
        // created.
        isFixedOrientation = true;
        // A new session id is stored for every creation of this activity.
        PictorialPrefs.setSessionId(UUID.randomUUID().toString());
        showMain = !"isolate".equals(getIntent().getStringExtra("from"))
                && !"app_widget".equals(getIntent().getStringExtra("from"));
        isFinish = !showMain;
        getWindow().clearFlags(268470272);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setTranslucent(false);
        }
        // Slide mode keeps the theme the activity already has and asks the package's other screens
        // to finish; tab mode switches to the NoTrans theme.
        if (!showMain) {
            sendFinishOthersBroadcast();
        } else {
            setTheme(R.style.Theme_Pictorial_NoTrans);
        }
    }

    /**
     * Only slide mode uses a background; the image comes from SlideImgDao's cache for the given
     * id, and when none is cached the window keeps its default background.
     */
    public final void initBg(View view, String imgId) {
        if (showMain) {
            return;
        }
        try {
            Img img = SlideImgDao.getInstance().findCached(imgId);
            if (null != img) {
                Logger.info(TAG, "initbg imgid:" + imgId);
                bgImage = view.findViewById(R.id.frame_bg_id);
                bgImage.setVisibility(View.VISIBLE);
                Drawable drawable = Drawable.createFromPath(img.getImgPath());
                // The image is set twice: once scaled onto the window decor view and once into the
                // frame_bg_id ImageView.
                setImageBg(drawable);
                bgImage.setImageDrawable(drawable);
            } else {
                Logger.warn(TAG, "img is null, not initbg imgid:" + imgId);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "initbg exception ", e);
        }
    }

    /**
     * Fills the window's decor view with a centered crop of the image; a drawable that is not a
     * BitmapDrawable fails the cast, and the error is only logged.
     */
    public final void setImageBg(Drawable imageDrawable) {
        if (null != imageDrawable) {
            try {
                View decorView = getWindow().getDecorView();
                int decorWidth = decorView.getWidth();
                int decorHeight = decorView.getHeight();
                // The decor view has no size before its first layout, so a size from DisplayUtils is used
                // instead.
                if (0 == decorWidth || 0 == decorHeight) {
                    decorWidth = DisplayUtils.getRealWidth(AppContextHolder2.getAppContext());
                    decorHeight = DisplayUtils.getRealHeight(AppContextHolder2.getAppContext());
                }
                Bitmap decorBitmap = Bitmap.createBitmap(decorWidth, decorHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(decorBitmap);
                Bitmap imageBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                int imgWidth = imageBitmap.getWidth();
                int imgHeight = imageBitmap.getHeight();
                // scale the image to cover the whole window, centered
                float scaleX = (float) decorWidth / imgWidth;
                float scaleY = (float) decorHeight / imgHeight;
                // The larger scale keeps the window fully covered; a 1000x1000 image on a
                // 1080x2400 window gives scaleX 1.08 and scaleY 2.4, so the image becomes
                // 2400x2400 at left -660 and top 0, cutting 660 pixels off each side.
                float scaleFactor = Math.max(scaleX, scaleY);
                int scaledWidth = (int) (imgWidth * scaleFactor);
                int scaledHeight = (int) (imgHeight * scaleFactor);
                int left = (decorWidth - scaledWidth) / 2;
                int top = (decorHeight - scaledHeight) / 2;
                Rect dstRect = new Rect(left, top, left + scaledWidth, top + scaledHeight);
                canvas.drawBitmap(imageBitmap, null, dstRect, null);
                Drawable drawable = new BitmapDrawable(getResources(), decorBitmap);
                decorView.setBackground(drawable);
            } catch (Throwable e) {
                Logger.error(TAG, "setImageBg", e);
            }
        }
    }

    /**
     * Called from onCreate and again on each new intent, after DialogQueue.clear, so every intent
     * gets fresh dialog tasks.
     */
    public final void registerBusCallbacks() {
        DialogQueue.enqueue(this, new AgreementDialogTask() {
            @Override
            public void onStateChanged(DialogState state) {
                // After the agreement dialog is accepted, the image grid retries its load, if that
                // fragment has been created.
                if (DialogState.POSITIVE == state && null != imageFragment) {
                    imageFragment.onRetry();
                }
            }
        });

        DialogQueue.enqueue(this, new PicResumeDialogTask() {
            @Override
            public void onStateChanged(DialogState state) {
                if (DialogState.SHOW == state) {
                    Analytics.getInstance().trackState("lockscreen_select", "show");
                } else if (DialogState.POSITIVE == state) {
                    Analytics.getInstance().trackState("lockscreen_select", "open");
                    // Accepting the resume dialog turns on three settings switches, but only when
                    // the settings fragment is the one held in backPressListener.
                    if (null != backPressListener
                            && backPressListener instanceof LockScreenSettingFragment2) {
                        ((LockScreenSettingFragment2) backPressListener).setPictorialChecked(true);
                        ((LockScreenSettingFragment2) backPressListener).setCarouselChecked(true);
                        ((LockScreenSettingFragment2) backPressListener).setLockWidgetChecked(true);
                    }
                }
            }
        });

        DialogQueue.registerListener(new Runnable2() {
            @Override
            public void run() {
                // The permission check waits for this DialogQueue callback rather than running
                // during onCreate.
                delayPermissionCheck();
            }
        });
    }

    public final void sendFinishOthersBroadcast() {
        try {
            Intent intent = new Intent();
            // Setting the package limits delivery of this custom action to receivers inside this
            // app.
            intent.setPackage(getApplicationContext().getPackageName());
            intent.setAction("android.intent.action.FINISH_OTHERS");
            sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.error(TAG, "sendFinishOthersBroadcast", e);
        }
    }

    public void dismissBg() {
        if (null != bgImage) {
            // The 500 ms delay keeps the background visible while the pager draws; the null check
            // inside guards against a second posted run, because the first one clears bgImage.
            bgImage.postDelayed(new Tasks.Task() {
                @Override
                public void doRun() {
                    if (null != bgImage) {
                        bgImage.setVisibility(View.GONE);
                        // Removes the cropped bitmap that setImageBg put on the decor view,
                        // together with the ImageView copy.
                        getWindow().getDecorView().setBackground(null);
                        Logger.info(TAG, "initbg dismissBg");
                        bgImage = null;
                    }
                }
            }, 500L);
        }
    }

    /**
     * Used only in slide mode, so the mode argument below is always "isolate". A pager fragment
     * that already exists must be a HomePagerFragment, because it is cast and given the new imageId.
     */
    public final void initBundle(String imageId) {
        if (showMain) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("imageId", imageId);
        // The first call only creates the pager and stores its arguments; showSlideFragment adds
        // it to the screen later, while later calls hand the new imageId to the existing pager and
        // reload it.
        if (null == backPressListener) {
            HomePagerFragment pagerFragment = HomePagerFragment.newInstance(showMain ? "" : "isolate");
            backPressListener = pagerFragment;
            pagerFragment.setImageArguments(args);
        } else {
            ((HomePagerFragment) backPressListener).setImageArguments(args);
            ((HomePagerFragment) backPressListener).reloadImage();
        }
        Logger.info(TAG, "[imageStratergy]锁屏拉起页面传入数据------initBundle, imageId:" + imageId);
    }

    /**
     * Treats a launch URI whose path contains "/index" as a deep-link start; for example
     * "/index/home" gives true, and an intent without data gives false.
     */
    public final boolean isDpStart() {
        try {
            Uri uri = getIntent().getData();
            if (null != uri) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path) && path.contains("/index")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "isDpStart", e);
        }
        return false;
    }

    public final void reportStartSource() {
        // Runs through Tasks, not inline. It reads getIntent() when it runs, which is the latest
        // intent, because onNewIntent calls setIntent.
        Tasks.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is reported until the user has accepted the agreement.
                if (PictorialPrefs.isUserAgreed(AppContextHolder2.getAppContext(), PictorialPrefs.isNotFactoryVersionGlobal())) {
                    if (showMain) {
                        String from = getIntent().getStringExtra("from");
                        // Matching here is exact, unlike page routing: "NEWS" opens the info tab
                        // but is reported as a launcher start, through the else branch.
                        if ("setting".equals(from)) {
                            Analytics.getInstance().trackEventOnly("setting_start");
                        } else if ("news".equals(from)) {
                            Analytics.getInstance().trackEventOnly("detail_start");
                        } else if ("game".equals(from)) {
                            Analytics.getInstance().trackEventOnly("detail_start");
                        } else if ("ad".equals(from)) {
                            Analytics.getInstance().trackEventOnly("detail_start");
                        } else {
                            if (isDpStart()) {
                                Analytics.getInstance().trackEventOnly("launcher_dp");
                            } else {
                                Analytics.getInstance().trackEventOnly("launcher_start");
                            }
                        }
                    } else {
                        // Slide-mode entries also store the entry time under key_last_in_time.
                        PictorialPrefs.putLongPref(AppContextHolder2.getAppContext(), "key_last_in_time", System.currentTimeMillis());
                        Analytics.getInstance().trackEventOnly("systemui_start");
                    }
                }
            }
        });
    }

    public View getBottomView() {
        return bottomView;
    }

    /**
     * Finishes only when the current intent opened the activity in slide mode.
     */
    public void finishIfFinishable() {
        if (getIntent() != null && isFinish && !isFinishing()) {
            finishAndRemoveTask();
        }
    }

    /**
     * Brings the slide pager forward in its own container, pic_slide_fragment_container, while the
     * tab fragments use pic_home_fragment_container; it returns early if onCreate has not yet set
     * fragmentManager.
     */
    public final void showSlideFragment() {
        if (null == this.fragmentManager) {
            return;
        }
        synchronized (this.fragmentLock) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, 0);
            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.hide(currentFragment);
            }
            // Clearing currentFragment marks that no tab is in front, which onHomeKey and
            // showFragment both read.
            currentFragment = null;
            if (backPressListener == null) {
                // Normally initBundle has already created the pager; this covers a pager that is
                // still missing when slide mode is entered.
                backPressListener = HomePagerFragment.newInstance(showMain ? "" : "isolate");
            }
            if (backPressListener instanceof HomePagerFragment) {
                ((HomePagerFragment) backPressListener).setSuspended(false);
            }
            if (!backPressListener.isAdded()) {
                try {
                    transaction.add(R.id.pic_slide_fragment_container, backPressListener);
                } catch (Throwable e) {
                    transaction.replace(R.id.pic_slide_fragment_container, backPressListener);
                }
            } else {
                transaction.show(backPressListener);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // Turns off the exit animation, and while the keyguard is showing it removes the whole
        // task instead of only this activity.
        overridePendingTransition(0, 0);
        try {
            if (isInKeyguard) {
                finishAndRemoveTask();
            } else {
                super.finish();
            }
        } catch (Throwable t) {
            Logger.error(TAG, "finish exception ", t);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a keyguard launch moves the task to the back, and the
        // app then checks whether it should finish.
        if (isInKeyguard) {
            moveTaskToBack(true);
        }
        PictorialApp.getInstance().checkFinish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the page again so the tab icons pick up the day or night drawable for the new
        // configuration.
        changePage(currentPage);
        // changePage does not set the bar style, so slide mode has to restore transparent bars
        // here after a configuration change.
        if (!showMain) {
            EdgeToEdgeUtils.setSystemBarsStyle(this, Color.TRANSPARENT, false);
        }
        DialogQueue.onConfigChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        // initTheme must come before super.onCreate so the theme is set before the window is
        // created.
        initTheme();
        super.onCreate(savedInstanceState);
        PictorialApp.loadConfig();
        View view = containerView = View.inflate(getApplicationContext(), R.layout.pic_home_container, null);
        EdgeToEdgeUtils.applyPaddingInsets(this, view);
        setContentView(view);
        // The manager is stored before initViews, because changePage reaches showFragment or
        // showSlideFragment, which use it.
        fragmentManager = getSupportFragmentManager();
        removeAllFragments(fragmentManager);
        String imageId = getIntent().getStringExtra("imageId");
        // The background and pager arguments are prepared before initViews, so the first
        // changePage in slide mode shows a pager that already has its imageId.
        initBg(containerView, imageId);
        initBundle(imageId);
        initViews();
        reportStartSource();
        getWindow().setBackgroundDrawableResource(android.R.color.background_light);
        initAdsConsent();
        if (!showMain) {
            EdgeToEdgeUtils.setSystemBarsStyle(this, Color.TRANSPARENT, false);
        }
        registerBusCallbacks();
        handleWidgetClick(getIntent());
    }

    /**
     * Resets the page to 0 and unregisters the home key receiver that initViews created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        currentPage = 0;
        if (homeKeyWatcher != null) {
            homeKeyWatcher.unregisterReceiver();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so processNewIntent and the deferred reportStartSource read the
        // new extras through getIntent.
        setIntent(intent);
        processNewIntent(intent);
        // DialogQueue.clear runs before the callbacks are registered again for each new intent.
        DialogQueue.clear(this);
        registerBusCallbacks();
        handleWidgetClick(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
    }

    /**
     * Only "app_widget" launches are reported as widget clicks, with the widget type fixed to
     * PICTORIAL and the style, ad type, request id and info id taken from the intent extras.
     */
    private void handleWidgetClick(Intent intent) {
        if (intent != null && "app_widget".equals(intent.getStringExtra("from"))) {
            String infoId = intent.getStringExtra("info_id");
            String style = intent.getStringExtra("style");
            String adType = intent.getStringExtra("ad_type");
            String requestId = intent.getStringExtra("request_id");
            Analytics.getInstance().trackWidgetClick("app_widget_click",
                    WidgetData.WidgetType.PICTORIAL.name(),
                    style, "", adType, "", requestId, infoId);
        }
    }

    public interface ResultCallback {
        void onResult(String adId);

        void onDone();
    }
}
