/*
 * Loads the home image list for a keyword off the main thread, flags which images carry ads
 * according to remote config, and hands the list to the PictorialView on the main thread.
 * loadHomeData subscribes an Observable whose creation step calls loadImgList on an io scheduler.
 * That step reads resources from the lazily created ResourceListProvider model, runs insertAds,
 * emits the list once and completes. notifyFinish separately posts a content change on
 * PICTORIAL_FINISH_URI through Tasks.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.img.Img;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class HomePresenter extends BasePresenter {

    // Marks every interval-th image as carrying an ad
    private void insertAds(Context context, List imgList) {
        if (context == null || imgList == null) {
            Logger.i("HomePresenter", "insertAd context or imgList is null");
            return;
        }
        // Each of these early returns leaves hasAd untouched on all images.
        if (!RemoteConfig.getInstance().isPictorialAdSwitchOn(context)) {
            Logger.i("HomePresenter", "insertAd adSwitch close~");
            return;
        }
        if (!RemoteConfig.getInstance().isImageCarouselAdSwitch(context)) {
            Logger.i("HomePresenter", "insertAd carouselAdSwitch close~");
            return;
        }
        // A configured interval n becomes n+1, so 4 gives 5 and flags zero-based indices 4, 9, 14;
        // 0 falls back to 3, flagging indices 2, 5, 8.
        int imageCarouselAdInterval = RemoteConfig.getInstance().getImageCarouselAdInterval(context);
        int interval = imageCarouselAdInterval;
        if (imageCarouselAdInterval == 0) {
            interval = 3;
        } else {
            interval += 1;
        }
        // Every element gets hasAd 0 or 1, overwriting earlier marks, and each must be an Img or
        // the cast fails.
        int size = imgList.size();
        int index = 0;
        while (index < size) {
            int next = index + 1;
            if (next % interval == 0) {
                ((Img) imgList.get(index)).hasAd = 1;
            } else {
                ((Img) imgList.get(index)).hasAd = 0;
            }
            index = next;
        }
    }

    /**
     * Runs on the io thread; if getResources returns null, insertAds skips it and RxJava turns the
     * null onNext into an onError, which clears the view.
     */
    private void loadImgList(Context context, String queryStr, ObservableEmitter observableEmitter) {
        List<Img> imgList = ((ResourceListProvider) getModel()).getResources(context, queryStr);
        insertAds(context, imgList);
        observableEmitter.onNext(imgList);
        observableEmitter.onComplete();
    }

    @Override
    public ResourceListProvider createModel() {
        if (model == null) {
            model = new ResourceListProvider();
        }
        return (ResourceListProvider) model;
    }

    public void loadHomeData(Context context, String keyword) {
        // Exceptions thrown inside loadImgList are routed by Observable.create to onError rather
        // than escaping the io thread.
        Observable.<List<Img>>create(emitter -> loadImgList(context, keyword, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Img>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(List<Img> imgList) {
                        handleList(imgList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("HomePresenter", "loadHomeData ", e);
                        disposeQuietly(disposable);
                        ((PictorialView) getView()).clearData();
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }

                    private void handleList(List imgList) {
                        ((PictorialView) getView()).updateList(false, imgList);
                    }


                });
    }


    public void notifyFinish(Context context) {
        try {
            Tasks.execute(new Tasks.Task() {
                @Override
                public void doRun() {
                    context.getContentResolver().notifyChange(PictorialUris.PICTORIAL_FINISH_URI, null);
                }
            });
        } catch (Throwable e) {
            Logger.e("HomePresenter", "notifyFinish exception ", e);
        }
    }

}
