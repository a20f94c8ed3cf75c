/*
 * Hosts the home image pager, a horizontal right-to-left ViewPager2 fed by HomeAdapter, whose data
 * HomePresenter delivers through updateList. initView builds the views and registers a page-change
 * callback and a keyed ListenerRegistry listener; onHide releases that listener and destroys the
 * adapter. Each page selection sets currentImg, which the overlay helpers, tap toggling and the
 * tablet position reset read. Presenter loads run only after setImageArguments has supplied a
 * bundle.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.PictorialApp;
import com.lanlelin.pictorial.home.PictorialSlideActivity;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.view.CustomTextClock;
import com.zhpan.bannerview.utils.BannerUtils;
import com.yandex.laz.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePagerFragment extends PresenterFragment<HomePresenter> implements PictorialView{
    private static final String TAG = "HomePagerFragment";
    public ViewPager2 viewPager;
    public HomeAdapter adapter;
    /**
     * Image of the selected page; stays null until the first page selection.
     */
    public Img currentImg;
    /**
     * While true, resetPagerPosition does nothing; initView resets it to false.
     */
    public boolean suspended=false;
    public CustomTextClock timeClock;
    public TextView dateView;
    /**
     * Supplies the "imageId" read by onRelease; presenter loads are skipped while it is null.
     */
    public Bundle imageArguments;
    public View actionBarView;
    public View settingsMoreView;
    public View currentSystemTimeView;
    public View backHomeView;
    public int screenHeight;

    public static HomePagerFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(TAG, argument);
        HomePagerFragment fragment = new HomePagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pic_activity_home;
    }

    /**
     * The adapter must exist before registerListeners, which sets its click listener. The adapter
     * is not attached to the pager here; updateList does that on the first data delivery.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        int wide = DisplayUtils.getRealWidth(AppContextHolder.getAppContext());
        suspended=false;
        backHomeView = rootView.findViewById(R.id.back_home_id);
        backHomeView.setVisibility(View.VISIBLE);
        // Tapping it finishes this screen and all app activities after 250 ms, see
        // removeAllKeyguard.
        backHomeView.setOnClickListener(this::removeAllKeyguard);
        settingsMoreView = rootView.findViewById(R.id.settings_more);
        // Padding is a fixed share of the real screen width; at 1080 px this gives 46 and 45 px,
        // applied as left and bottom 46, top and right 45.
        final int topAndRightMargin = (int) (wide * 0.043055557f);
        final int bottomAndLeftMargin = (int) (wide * 0.041666668f);
        settingsMoreView.setPadding(topAndRightMargin , bottomAndLeftMargin, bottomAndLeftMargin, topAndRightMargin);
        settingsMoreView.setOnClickListener(this::onBackHomeClick);

        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // RTL direction makes ViewPager2 place higher page indices to the left.
        viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        adapter = new HomeAdapter(getContext(),getActivity(),new ArrayList<>());
        screenHeight =getScreenMetrics(context).heightPixels;
        actionBarView = rootView.findViewById(R.id.pic_action_bar);
        actionBarView.setVisibility(View.VISIBLE);
        dateView = rootView.findViewById(R.id.date_view);
        dateView.setText(DeviceUtil2.formatDate(getResources()));
        timeClock = rootView.findViewById(R.id.time_clock);
        timeClock.setAppearances(R.style.pic_textColor_begin,R.style.pic_textColor_end);
        currentSystemTimeView = rootView.findViewById(R.id.current_system_time);
        registerListeners();
        postContentNotify(getContext());
        // Fades out again the action bar made visible above, unless its tag is "1".
        showCurrentImage();
    }

    public final DisplayMetrics getScreenMetrics(Context mContext) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Runs only on tablets, once an image has been selected and while not suspended. Setting the
     * same adapter again makes ViewPager2 rebuild its pages; the saved index is then restored
     * without animation.
     */
    public final void resetPagerPosition() {
        if (viewPager != null
                && viewPager.getAdapter() != null
                && getContext() != null
                && DisplayUtils.isTablet(getContext())
                && currentImg != null
                && !suspended) {
            int currentItem = viewPager.getCurrentItem();
            viewPager.setAdapter(viewPager.getAdapter());
            Logger.info(TAG, "devlogic_p resetCurrentItem currentItem:" + currentItem);
            viewPager.setCurrentItem(currentItem, false);
            viewPager.requestLayout();
        }
    }
    /**
     * Posts to the main thread with a 300 ms delay, then notifies PICTORIAL_STARTED_URI with no
     * specific observer and no network sync.
     */
    public final void postContentNotify(Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                context.getContentResolver().notifyChange(PictorialUris.PICTORIAL_STARTED_URI, null, false);
            }
        },300L);
    }
    public void setImageArguments(Bundle imageArguments) {
        this.imageArguments = imageArguments;
    }
    /**
     * Called on a data error; only the host background is dismissed and adapter data stays as it
     * is.
     */
    @Override
    public void clearData() {
        Logger.debug(TAG, "onRefreshDataError");
        dismissHomeBg();
    }
    /**
     * Returns the existing presenter when one exists, so repeated calls share one instance.
     */
    @Override
    public HomePresenter createPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter();
        }
        return presenter;
    }

    /**
     * Only acts when hosted by PictorialSlideActivity; any Throwable is logged and swallowed.
     */
    public void  dismissHomeBg() {
        try {
            FragmentActivity activity = getActivity();
            if (activity instanceof PictorialSlideActivity) {
                PictorialSlideActivity activity2 = (PictorialSlideActivity) activity;
                activity2.dismissBg();
            }
        } catch (Throwable th) {
            Logger.error(TAG, "dismissHomeBg exception ", th);
        }
    }

    /**
     * oldSize is read before setData so a first delivery or an emptied adapter can be told from a
     * refresh. From 5 items to 4, the current index is re-applied without animation before
     * notifying; from 0 to 4 nothing is re-applied and the pager moves to page 0.
     */
    @Override
    public void updateList(boolean force, List media) {
        final int oldSize = adapter.getCount();
        adapter.setData(media);
        dismissHomeBg();
       // On first delivery the adapter is attached, one page is kept offscreen on each side, and
       // the pager starts at page 0 as moveToPage computes it.
       if (viewPager.getAdapter() == null) {
           viewPager.setAdapter(adapter);
           viewPager.setOffscreenPageLimit(1);
           int item = 0;
           moveToPage(item);
       } else {
           int currentItem = viewPager.getCurrentItem();
           if (adapter.getCount() != oldSize && oldSize != 0 && adapter.getCount() != 0) {
               Logger.info(TAG, "devlogic_p resetCurrentItem currentPosition:" + currentItem);
               viewPager.setCurrentItem(currentItem, false);
           }
           viewPager.getAdapter().notifyDataSetChanged();
           // After reloadImage emptied the adapter, the new list starts at the requested picture:
           // show it as the first load does.
           if (oldSize == 0) {
               moveToPage(0);
           }
       }
        // Swiping is re-enabled after every update, whichever branch ran.
        viewPager.setUserInputEnabled(true);
    }

    /**
     * Runs on every page selection, so each swipe fades out the action bar and the activity's
     * bottom view; a tap through toggleUi brings them back.
     */
    public final void showImageInfo(Img img) {
        fadeOutView(actionBarView);
        fadeOutView(getSlideActionView());
        adapter.onImageHidden(img);
    }

    @Override
    public void onShow() {
        if (presenter != null) {
            presenter.notifyFinish(getContext());
        }
    }
    @Override
    public void onHide() {
        releaseListeners();
    }
    /**
     * No-op for null or already visible views; the 500 ms animation starts before the view is made
     * visible.
     */
    public final void fadeInView(View view) {
        if (view != null && view.getVisibility()!=View.VISIBLE) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
            view.startAnimation(fadeIn);
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * A view tagged "1" is never faded out; otherwise it is set GONE first and then plays a 400 ms
     * fade.
     */
    public final void fadeOutView(View view) {
        if (view != null && view.getVisibility()!=View.GONE) {
            Object tag = view.getTag();
            if ("1".equals(tag)) {
                return;
            }
            view.setVisibility(View.GONE);
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(400);
            view.startAnimation(fadeOut);
        }
    }
    /**
     * With two or more items, pos is taken relative to adapter.getOriginalPosition(count); with
     * one item or none it is used as is. The jump is never animated.
     */
    public final void moveToPage(int pos) {
        if (hasMultipleItems()) {
            pos = adapter.getOriginalPosition(adapter.getCount()) + pos;
            Logger.info(TAG, "devlogic_p resetCurrentItem pos:" + pos);
            viewPager.setCurrentItem(pos, false);
        } else {
            Logger.info(TAG, "devlogic_p resetCurrentItem item:" + pos);
            viewPager.setCurrentItem(pos, false);
        }
    }
    public final boolean hasMultipleItems() {
        return adapter.getCount() > 1;
    }

    /**
     * Returns the host's bottom view, or null when not hosted by PictorialSlideActivity; the fade
     * helpers ignore null.
     */
    private View getSlideActionView(){
        FragmentActivity activity = getActivity();
        if (activity != null&&activity instanceof PictorialSlideActivity) {
            return ((PictorialSlideActivity) activity).getBottomView();
        }
        return null;
    }
    public final void showCurrentImage() {
        showImageInfo(currentImg);
    }
    /**
     * Fades out both overlays and calls adapter.onImageShown for currentImg; toggleUi picks it
     * while the action bar is visible.
     */
    public final void hideImageUi() {
        fadeOutView(actionBarView);
        adapter.onImageShown(currentImg);
        fadeOutView(getSlideActionView());
    }


    public final void showNextImage(){
        fadeInView(actionBarView);
        adapter.onImageHidden(currentImg);
        fadeInView(getSlideActionView());
    }
    /**
     * Records a "slide" show event for the image id and asks the adapter to refresh its widget.
     */
    public final void applySlideTag(View view,String image){
        Analytics.getInstance().trackImageShow("slide", image);
        adapter.refreshWidget(image);
    }
    /**
     * One try covers all steps: a Throwable from any of them is logged and skips the remaining
     * ones.
     */
    public final void releaseListeners() {
        try {
            ListenerRegistry.getInstance().unregisterListener(TAG);
            if (viewPager != null) {
                viewPager.setOnTouchListener(null);
            }
            if (adapter != null) {
                adapter.destroy();
            }
        } catch (Throwable th) {
            Logger.error(TAG, "uninitListener exception", th);
        }
    }

    /**
     * Emptying the adapter first makes the next updateList see oldSize 0, so the refreshed list
     * opens at page 0.
     */
    public void reloadImage() {
        if (adapter != null) {
            adapter.clear();
        }
        onRelease();
    }

    /**
     * Requests data for the "imageId" in imageArguments; does nothing until setImageArguments has
     * run and a presenter exists.
     */
    @Override
    public void onRelease() {

        if (imageArguments != null && presenter != null) {
            presenter.loadHomeData(getContext(),imageArguments.getString("imageId"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetPagerPosition();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(TAG, "onConfigurationChanged");
        resetPagerPosition();
    }
    public final void registerListeners(){
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                    if (adapter== null ) {
                        return;
                    }
                    int size= adapter.getCount();
                    if (size==0 ) {
                        return;
                    }

                    // realPosition is the index into the adapter's items for this pager position;
                    // size is non-zero here.
                    int realPosition = BannerUtils.getRealPosition(position, size);
                    // At pager positions 0 and 999 the pager is moved, without animation, to the
                    // page moveToPage computes for realPosition.
                    if (size>0&&(position == 0||position==999)){
                        moveToPage(realPosition);
                    }
                    currentImg = adapter.getImage(realPosition);
                    Logger.info(TAG, "devlogic_p, realPosition: " + realPosition + " Position:"+position+" size:"+size+" img:"+currentImg);
                    applySlideTag(viewPager, currentImg.imageId);
                    showImageInfo(currentImg);
                    adapter.setCurrentImage(currentImg);
            }
        });

        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.registerListener(TAG, new ListenerRegistry.KeyedListener() {
             @Override
             public void onRefresh() {
                 // A generic refresh reloads with an empty image id, not the one in
                 // imageArguments, and only once imageArguments is set.
                 if (imageArguments != null&&presenter!=null) {
                    presenter.loadHomeData(getContext(),"");
                 }
             }

             @Override
             public void onRefresh(String imageId) {
                 if (adapter != null) {
                     // removeImage returns -1 when the id is not present; then nothing is redrawn.
                     int i = adapter.removeImage(imageId);
                     if (i != -1) {
                         if (getActivity() != null && getActivity().getWindow() != null) {
                             // The notify is posted to the decor view so it runs on the UI thread;
                             // skipped when the activity or its window is gone.
                             getActivity().getWindow().peekDecorView().post(new Tasks.Task() {
                                 @Override
                                 public void doRun() {
                                     adapter.notifyDataSetChanged();
                                 }
                             });
                         }
                     }
                 }
             }

         });
        adapter.setClickListener(this::toggleUi);
    }
    /**
     * A visible action bar means the overlays are shown, so they are hidden; otherwise, including
     * a null bar, they are shown.
     */
    public final void toggleUi(View view){
            if (actionBarView != null && actionBarView.getVisibility() == View .VISIBLE) {
                hideImageUi();
            } else {
               showNextImage();
            }

    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Uses the activity field inherited from the base fragment; nothing happens when it is null.
     */
    public final void onBackHomeClick(View view){
        if (activity != null){
            activity.launchSettingActivity();
        }
    }

    /**
     * Waits 250 ms, finishes this screen by one of two paths depending on SDK level, then finishes
     * all app activities. Only errors while posting are caught here, not ones thrown inside doRun.
     */
    public void removeAllKeyguard(View view) {
        if (view!=null){
            try {
                view.postDelayed(new Tasks.Task() {
                    @Override
                    public void doRun() {
                        // Android 12L and newer need a different keyguard dismissal path
                        if (Build.VERSION.SDK_INT > 31) {
                            finishActivityFade();
                        } else {
                            finishActivityWithMoveTask();
                        }
                        PictorialApp.getInstance().finishActivities();
                    }
                }, 250);
            }catch (Throwable e){
                Logger.error(TAG, "removeAllKeyguard exception ", e);
            }

        }
    }
}
