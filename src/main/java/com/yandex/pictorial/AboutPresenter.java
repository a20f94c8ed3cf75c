/*
 * Presenter for the about screen. It binds an AboutView, supplies an empty AboutState as its model
 * and loads the app version name. loadVersion reads the version name on the io scheduler and
 * delivers it to the current view's showVersion. The stream emits one value and then completes. On
 * completion or error the observer disposes its own subscription through disposeQuietly.
 */
package com.yandex.pictorial;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.yandex.laz.AppContextHolder;

public class AboutPresenter extends BasePresenter {
    public void release() {
    }

    @Override
    public void setView(ViewInitializer viewInitializer) {
        bindView((AboutView) viewInitializer);
    }

    public void bindView(AboutView aboutView) {
        super.setView(aboutView);
        Logger.info("AboutPresenter", "attachView");
    }
    @Override
    public AboutState createModel() {
        return new AboutState();
    }
    /**
     * Emits one value and completes, so the observer's onNext runs once before onComplete.
     */
    public static void emitVersion(ObservableEmitter emitter) {
        emitter.onNext(AppContextHolder.getVersionName(AppContextHolder.getAppContext()));
        emitter.onComplete();
    }
    // Reads the version name on the io scheduler and shows it on the main thread.
    public void loadVersion() {
        Observable.create(AboutPresenter::emitVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public Disposable disposable;

                    // getView is read when the value is delivered, not when loadVersion
                    // subscribes, so it reaches whichever view is bound at that moment.
                    public void showVersion(String version) {
                        ((AboutView) AboutPresenter.this.getView()).showVersion(version);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Object version) {
                        // The cast holds because emitVersion emits only the result of
                        // getVersionName.
                        showVersion((String) version);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged after disposal, and the view receives nothing.
                        AboutPresenter.this.disposeQuietly(disposable);
                        Logger.error("AboutPresenter", "getVersion ", e);
                    }

                    @Override
                    public void onComplete() {
                        AboutPresenter.this.disposeQuietly(disposable);
                    }
                });
    }




}
