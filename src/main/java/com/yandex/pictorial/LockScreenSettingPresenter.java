/*
 * Backs the lock screen settings view. It reads stored switches, the last update time and the
 * favorite image list off the main thread, packs them into Bundles, and hands them to the view on
 * the main thread through one-shot RxJava Observables. It also runs a manual image update, turning
 * the model's update-listener callbacks into Bundles tagged with a "method" string that
 * observeUpdate routes to view calls. carouselImgs is shared state: ensureCarouselWay and
 * emitSettings refresh it, and hasCarouselImgs reads it. updateImgs registers the listener through
 * observeUpdate before it starts the check, so callbacks from the check reach the view.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.yandex.laz.LockScreenSettingView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class LockScreenSettingPresenter extends BasePresenter<UpdateChecker, LockScreenSettingView> {

    private static final String TAG = "HyLockScreenSettingPresenter";

    /**
     * Favorite images from the last load by ensureCarouselWay or emitSettings, both of which write
     * it on an io thread; it stays null until one of them runs.
     */
    public List carouselImgs;

    /**
     * Entry point from the base class; the cast throws ClassCastException if the view is not a
     * LockScreenSettingView.
     */
    @Override
    public void setView( ViewInitializer view) {
        attachView((LockScreenSettingView) view);
    }

    public void attachView(@NonNull LockScreenSettingView view) {
        super.setView(view);
        Logger.info(TAG, "attachView");
    }

    @NonNull
    @Override
    public UpdateChecker createModel() {
        return new UpdateChecker();
    }

    //取消网络更新监听
    public void clearUpdateListener() {
        // Replaces the emitter-backed listener installed by emitUpdate with null.
        getModel().setUpdateListener(null);
    }

    public boolean hasCarouselImgs() {
        // True only for a non-null, non-empty list, so it is false until ensureCarouselWay or
        // emitSettings has run.
        return null != carouselImgs && !carouselImgs.isEmpty();
    }

    //校验轮播方式
    public final int ensureCarouselWay(int carouseWay) {
        // Reloads favorites on every call so the check uses current data rather than the cached
        // list.
        carouselImgs = ImgDao.getInstance().getFavoriteImgList(AppContextHolder2.getAppContext());
        // With no favorites the requested way is ignored and 1 is forced; for example, a request
        // of 2 with an empty list stores and returns 1.
        if (carouselImgs == null || carouselImgs.isEmpty()) {
            carouseWay = 1;
        }
        // Zero or negative requests are resolved by ImgDao; this branch is reached only when
        // favorites exist, because the empty case has already set 1.
        if (carouseWay <= 0) {
            carouseWay = ImgDao.getInstance().resolveCarouselWay(AppContextHolder2.getAppContext());
        }
        // The chosen way is persisted on every call, including the forced 1.
        PictorialPrefs.setCarouselWay(AppContextHolder2.getAppContext(), carouseWay);
        return carouseWay;
    }

    public final void emitCarouselWay(int carouseWay, ObservableEmitter emitter) {
        Bundle data = new Bundle();
        // ensureCarouselWay runs here on the subscribing thread, so in loadCarouselWay its
        // database read and preference write happen on io.
        data.putInt("key_carousel_way", ensureCarouselWay(carouseWay));
        // Exactly one Bundle is emitted, then the stream completes so the observer can dispose its
        // subscription.
        emitter.onNext(data);
        emitter.onComplete();
    }

    public final void emitSettings(ObservableEmitter emitter) {
        Bundle data = new Bundle();
        // Refreshes the shared carouselImgs as a side effect, as ensureCarouselWay does.
        carouselImgs = ImgDao.getInstance().getFavoriteImgList(AppContextHolder2.getAppContext());
        boolean pictorialOn = PictorialPrefs.isPictorialSwitchOn(AppContextHolder2.getAppContext(), true);
        boolean carouselOn = PictorialPrefs.isPictorialCarouselEnabled(AppContextHolder2.getAppContext(), PictorialPrefs.isSupported());
        boolean widgetOn = PictorialPrefs.isPictorialWidgetEnabled(AppContextHolder2.getAppContext(), true);
        // A default of -1 makes the view show the no_res text instead of a date, since the
        // observer formats only values above 0.
        long lastUpdate = PictorialPrefs.getLastUpdateTime(AppContextHolder2.getAppContext(), -1L);
        boolean mobileAutoOn = PictorialPrefs.isMobileAutoUpdateEnabled(AppContextHolder2.getAppContext(), false);
        // Unlike ensureCarouselWay, this does not persist the way; it reports 1 when there are no
        // favorites and otherwise whatever ImgDao resolves.
        int carouseWay = carouselImgs != null && !carouselImgs.isEmpty() ? ImgDao.getInstance().resolveCarouselWay(AppContextHolder2.getAppContext()) : 1;

        data.putInt("key_carousel_way", carouseWay);
        data.putBoolean("key_pictorial_switch_value", pictorialOn);
        data.putBoolean("pictorial_carousel_switch", carouselOn);
        data.putBoolean("pictorial_widget_switch", widgetOn);
        data.putLong("last_update_time", lastUpdate);
        data.putBoolean("mobile_auto_update_switch", mobileAutoOn);
        emitter.onNext(data);
        emitter.onComplete();
    }

    /**
     * The emitter is never signalled here; the check's results reach the view only through the
     * listener that emitUpdate installs.
     */
    public final void runCheckUpdate(Context context, ObservableEmitter emitter) {
        getModel().checkUpdate(context);
    }

    public final void emitUpdate( ObservableEmitter emitter) {
        // Each model callback becomes a Bundle whose "method" key names the stage: onStart becomes
        // onPrepare, onDataLoaded becomes onBegin, onProgress keeps its name, and onFinish becomes
        // onEnd. Every emit first checks isDisposed, so callbacks that arrive after the observer
        // has gone are dropped.
        getModel().setUpdateListener(new ImgsApi.ImgUpdateListener() {

            @Override
            public void onStart() {
                Bundle data = new Bundle();
                data.putString("method", "onPrepare");
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(data);
                }
            }

            @Override
            public void onDataLoaded() {
                Bundle data = new Bundle();
                data.putString("method", "onBegin");
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(data);
                }
            }

            @Override
            public void onProgress(Img img, int totalNum, int curNum) {
                // The Img itself is not forwarded; only the counts reach showDownloadProgress, for
                // example totalNum 10 and curNum 3.
                Bundle data = new Bundle();
                data.putString("method", "onProgress");
                data.putInt("totalNum", totalNum);
                data.putInt("curNum", curNum);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(data);
                }
            }

            @Override
            public void onFinish(int totalNum, int downloadSuccessNum, int alreadyExistNum) {
                Bundle data = new Bundle();
                data.putString("method", "onEnd");
                data.putInt("totalNum", totalNum);
                data.putInt("downloadSuccessNum", downloadSuccessNum);
                data.putInt("existNum", alreadyExistNum);
                // Reads the stored time at finish rather than at start, so the view shows the
                // value as it stands after this update.
                data.putLong("last_update_time", PictorialPrefs.getLastUpdateTime(AppContextHolder2.getAppContext(), -1L));
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(data);
                    // onFinish is the only callback that completes the stream, which lets the
                    // observer dispose its upstream.
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Throwable throwable) {
                if (emitter != null && !emitter.isDisposed()) {
                    // Only the throwable is forwarded, while errorCode and errorMessage are
                    // dropped; the view later shows the throwable's message.
                    emitter.onError(throwable);
                }
            }
        });
    }

    //加载轮播方式
    public void loadCarouselWay(final int carouseWay) {
        // One-shot load: emitCarouselWay runs on an io thread, and setPicMode runs on the main
        // thread with the checked way.
        Observable.create(emitter -> emitCarouselWay(carouseWay, (ObservableEmitter)emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Kept from onSubscribe so the terminal callbacks can dispose the subscription
                    // through disposeQuietly.
                    private Disposable upStream;

                    public void handleBundle(Bundle data) {
                        getView().setPicMode(data.getInt("key_carousel_way"));
                    }

                    public void onComplete() {
                        disposeQuietly(upStream);
                    }

                    public void onError(Throwable e) {
                        Logger.error(TAG, "onError", e);
                        disposeQuietly(upStream);
                    }

                    public void onNext(Object o) {
                        // The raw Observer receives Object, so each item is cast back to the
                        // Bundle built by the emitter.
                        handleBundle((Bundle)o);
                    }

                    public void onSubscribe(Disposable upstream) {
                        this.upStream = upstream;
                    }
                });
    }

    public void observeUpdate() {
        try {
            // trampoline runs emitUpdate on the calling thread before subscribe returns, so the
            // listener is installed before updateImgs starts the check; results are still
            // delivered on the main thread.
            Observable.create(emitter -> emitUpdate((ObservableEmitter)emitter))
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        private Disposable upStream;

                        public void handleBundle(Bundle data) {
                            String method = data.getString("method");

                            // Method names are matched ignoring case, and the branches mirror the
                            // stage names set by emitUpdate.
                            if ("onPrepare".equalsIgnoreCase(method)) {//准备
                                getView().showUpdatingLoading();
                            } else {
                                if ("onBegin".equalsIgnoreCase(method)) {//开始
                                    getView().showUpdatingText();
                                } else if ("onProgress".equalsIgnoreCase(method)) {
                                    int totalNum = data.getInt("totalNum");
                                    int curNum = data.getInt("curNum");
                                    getView().showDownloadProgress(totalNum, curNum);
                                } else {
                                    if ("onEnd".equalsIgnoreCase(method)) {//结束
                                        int totalNum = data.getInt("totalNum");
                                        int downloadSuccessNum = data.getInt("downloadSuccessNum");
                                        int existNum = data.getInt("existNum");
                                        long lastUpdateTime = data.getLong("last_update_time");
                                        // Only positive times are formatted; the -1 preference
                                        // default shows the no_res string instead.
                                        if (lastUpdateTime > 0) {
                                            getView().setSecondItemText(DateUtils.formatDateTime(lastUpdateTime));
                                        } else {
                                            getView().setSecondItemText(AppContextHolder2.getAppContext().getString(R.string.no_res));
                                        }
                                        getView().showUpToDate(totalNum, downloadSuccessNum, existNum);
                                    } else {
                                        // Unknown stage names are logged and otherwise ignored.
                                        Logger.warn(TAG, "onNext method:" + method);
                                    }
                                }
                            }
                        }

                        public void onComplete() {
                            disposeQuietly(upStream);
                        }

                        public void onError(Throwable e) {
                            // Update errors reach the user through showUpdateFailed, unlike
                            // loadSettings, which only logs them.
                            getView().showUpdateFailed(e.getMessage());
                            disposeQuietly(upStream);
                        }

                        public void onNext(Object o) {
                            handleBundle((Bundle)o);
                        }

                        public void onSubscribe(Disposable upstream) {
                            this.upStream = upstream;
                        }
                    });
        } catch (Throwable throwable) {
            Logger.error(TAG, "setUpdateListner", throwable);
        }
    }


    //加载设置项
    public void loadSettings() {
        // Same one-shot pattern as loadCarouselWay, with emitSettings reading every preference on
        // an io thread.
        Observable.create((emitter -> emitSettings((ObservableEmitter)emitter)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    private Disposable upStream;

                    public void handleBundle(Bundle data) {
                        getView().setPicMode(data.getInt("key_carousel_way"));
                        getView().setPictorialChecked(data.getBoolean("key_pictorial_switch_value"));
                        getView().setCarouselChecked(data.getBoolean("pictorial_carousel_switch"));
                        getView().setLockWidgetChecked(data.getBoolean("pictorial_widget_switch"));

                        long lastUpdateTime = data.getLong("last_update_time");
                        if (lastUpdateTime > 0) {
                            getView().setSecondItemText(DateUtils.formatDateTime(lastUpdateTime));
                        } else {
                            getView().setSecondItemText(AppContextHolder2.getAppContext().getString(R.string.no_res));
                        }
                        getView().setAutoUpdateChecked(data.getBoolean("mobile_auto_update_switch"));
                        // If storage reports an update in progress, the view switches to its
                        // updating state so the screen reflects an update already running when
                        // settings load.
                        if (AppComponents.getInstance().getStorage().isAnyUpdating()) {
                            getView().showUpdating();
                        }
                    }

                    public void onComplete() {
                        disposeQuietly(upStream);
                    }

                    public void onError(Throwable e) {
                        Logger.error(TAG, "onError", e);
                        disposeQuietly(upStream);
                    }

                    public void onNext(Object o) {
                        handleBundle((Bundle)o);
                    }

                    public void onSubscribe(Disposable upstream) {
                        this.upStream = upstream;
                    }
                });
    }

    public void updateImgs(Context context) {
        try {
            // A true result from isUpdateAvailable is treated as an update in progress: the user
            // gets the updating toast, and no second check starts.
            if (getModel().isUpdateAvailable(context)) {
                Logger.warn(TAG, "updating now, please wait!");
                getView().showToast(context.getString(R.string.updating_res));
                return;
            }
            // Without a network the method stops after a toast, before any listener is registered.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                getView().showToast(context.getString(R.string.network_error));
                return;
            }
            // On mobile data the toast only warns, and the update still proceeds.
            if (NetworkUtils2.isMobileNetwork(context)) {
                getView().showToast(context.getString(R.string.data_net_toast));
            }
            // Must run before the next line so the emitter-backed listener is in place before the
            // check can report progress.
            observeUpdate();
            // Subscribed with no observer, so the only effect is running runCheckUpdate on an io
            // thread.
            Observable.create((emitter -> runCheckUpdate(context, (ObservableEmitter)emitter))).subscribeOn(Schedulers.io()).subscribe();
        } catch (Exception exception) {
            Logger.error(TAG, "updateImgs", exception);
        }
    }

}
