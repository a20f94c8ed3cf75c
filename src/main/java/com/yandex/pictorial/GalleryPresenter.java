/*
 * Keeps the image list shown by gallery screens in one shared presenter and tells registered
 * ViewCallbacks when it changes. loadListData queries images through the GalleryLoader model on an
 * IO thread, refills items and delivers it on the main thread to each listener's onItemsChanged.
 * saveFilesWithProgress shows a progress dialog, turns the given Uris into saved image files and
 * database rows on an IO thread, and reloads the list. Back on the main thread it notifies
 * listeners, shows a tip for the result code and hides the dialog. A failure in either chain calls
 * onAction on each listener instead.
 */
package com.yandex.pictorial;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.ViewGroup;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPresenter extends BasePresenter {
    /**
     * Not deduplicated: adding the same callback twice makes it notified twice; the notify methods
     * walk it on the main thread.
     */
    public final List<ViewCallbacks> listeners = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadItems and saveAndReload on the IO thread; this same
     * list object is what listeners receive.
     */
    public List<Img> items = new ArrayList<>();

    // 静态内部类单例
    public static GalleryPresenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 静态内部类持有单例实例
    public abstract static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, which getInstance does; Java class
         * initialization makes that creation happen once.
         */
        public static GalleryPresenter INSTANCE = new GalleryPresenter();
    }

    public void addListener(ViewCallbacks listener) {
        listeners.add(listener);
    }

    public void removeListener(ViewCallbacks listener) {
        listeners.remove(listener);
    }

    @Override
    public GalleryLoader createModel() {
        // Reuses an existing model, so repeated calls keep one GalleryLoader.
        if (model == null) {
            model = new GalleryLoader();
        }
        return (GalleryLoader) model;
    }

    public List<Img> getItems() {
        return items;
    }

    public void loadListData(Context context) {
        Observable.<List<Img>>create(emitter -> loadItems(context, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Img>>() {
                    // Held so the subscription can be disposed after the terminal event.
                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<Img> data) {
                        onLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("MyGalleryPresenter", "loadListData ", e);
                        disposeQuietly(disposable);
                        // On failure listeners get onAction rather than onItemsChanged.
                        notifyLoadStart();
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                    }

                    public void onLoaded(List<Img> data) {
                        notifyLoadFinished(true, data);
                    }
                });
    }

    public final Pair<Integer, List<Img>> saveAndReload(Context context, List<Uri> list) {
        int result;
        // The limit counts images already stored plus the new batch. Example: 298 stored and 3
        // picked gives 301 > 300, so the result is -100 and nothing is saved; 298 and 2 gives 300,
        // which passes.
        if (((GalleryLoader) getModel()).getImageCount(context) + list.size() > 300) {
            result = -100;
        } else {
            result = saveFavorites(context, list);
        }
        // The list is requeried even when the limit stopped the save, so listeners get the
        // currently stored images either way.
        List<Img> tempData = ((GalleryLoader) getModel()).queryImages(context);
        items.clear();
        items.addAll(tempData);
        return new Pair<>(result, items);
    }

    public void saveFilesWithProgress(final Context context, final List<Uri> list, final ProgressDialog progressDialog, final ViewGroup rootLayout) {
        // Nothing is shown or saved for a null context or a null or empty list.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        showProgress(context, progressDialog);
        // 在IO线程中执行解码和存储操作
        Observable.fromCallable(() -> saveAndReload(context, list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Integer, List<Img>>>() {
                    public Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Pair<Integer, List<Img>> data) {
                        onLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("MyGalleryPresenter", "loadListData ", e);
                        disposeQuietly(disposable);
                        notifyLoadStart();
                        // The dialog is hidden on both terminal paths, error and complete.
                        hideProgress(progressDialog);
                    }

                    @Override
                    public void onComplete() {
                        disposeQuietly(disposable);
                        hideProgress(progressDialog);
                    }

                    public void onLoaded(Pair<Integer, List<Img>> data) {
                        int code = data.first;
                        List<Img> list = data.second;
                        notifyLoadFinished(true, list);
                        // onNext runs before onComplete, so the tip appears while the dialog is
                        // still up and the dialog is hidden right after.
                        showResultToast(context, rootLayout, code);
                    }
                });
    }

    public final void showProgress(Context context, ProgressDialog progressDialog) {
        try {
            // A dialog that is already visible is left as it is.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setProgressText(context.getString(R.string.adding_please_wait));
                progressDialog.show();
            }
        } catch (Throwable th) {
            Logger.error("MyGalleryPresenter", "showProgressDialog", th);
        }
    }

    public final void hideProgress(ProgressDialog progressDialog) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable th) {
            Logger.error("MyGalleryPresenter", "hideProgressDialog", th);
        }
    }

    /**
     * Returns 0 when every Uri is saved, -1 when none is or the input is null or empty, and -2 for
     * a partial save. Example: 3 Uris with 2 successes gives -2.
     */
    public final int saveFavorites(Context context, List<Uri> list) {
        if (context == null || list == null || list.isEmpty()) {
            Logger.error("MyGalleryPresenter", "saveFavoriteImg uris is null");
            return -1;
        }

        int successCount = 0;
        for (Uri uri : list) {
            File destFile = ImgDownloader.saveImgFile(context, uri);

            // A missing or zero-length file skips that Uri without counting it.
            if (destFile == null || !destFile.exists() || destFile.length() == 0) {
                Logger.error("MyGalleryPresenter", "saveFavoriteImg file not exist");
                continue;
            }

            Img img = ImgDownloader.buildImgFromFile(destFile);
            boolean iRet = ImgDao.getInstance().insertOrUpdate(context, img);
            if (!iRet) {
                Logger.error("MyGalleryPresenter", "saveFavoriteImg iRet false");
            } else {
                successCount++;
                // Preference updates happen only after a successful insert; a favorite image also
                // becomes the last lockscreen image id.
                if (img.favorite == 1) {
                    PictorialPrefs.startFavoriteFlow(context, img.imageId);
                    PictorialPrefs.putLastLockscreenImageId(context, img.imageId);
                } else {
                    PictorialPrefs.resetFavoriteFlow(context, img.imageId);
                }
            }
        }

        if (successCount == 0) {
            return -1;
        }
        // successCount never exceeds list.size(), so this is the all-saved case.
        if (successCount >= list.size()) {
            return 0;
        }
        return -2;
    }

    public void showResultToast(Context context, ViewGroup rootLayout, int resultCode) {
        try {
            String message;
            if (resultCode == 0) {
                message = context.getString(R.string.save_success);
            } else if (resultCode == -1) {
                message = context.getString(R.string.add_file_failed);
            } else if (resultCode == -2) {
                message = context.getString(R.string.add_some_file_failed);
            } else if (resultCode == -100) { // 超过最大数量时提示
                message = context.getString(R.string.max_limit_wallpaper);
            } else {
                // Unknown codes fall back to the same text as a total failure.
                message = context.getString(R.string.add_file_failed);
            }
            TipUtils.showTip(rootLayout, message);
        } catch (Throwable th) {
            Logger.error("MyGalleryPresenter", "showToastBasedOnResult", th);
        }
    }

    public final void notifyLoadStart() {
        if (!listeners.isEmpty()) {
            for (ViewCallbacks observer : listeners) {
                observer.onAction();
            }
        }
    }

    public final void notifyLoadFinished(boolean success, List<Img> data) {
        if (!listeners.isEmpty()) {
            for (ViewCallbacks observer : listeners) {
                observer.onItemsChanged(success, data);
            }
        }
    }

    public final void loadItems(Context context, ObservableEmitter<List<Img>> emitter) {
        // Runs on the IO thread via subscribeOn; emits the shared items list itself and completes
        // after that one value.
        List<Img> list = ((GalleryLoader) getModel()).queryImages(context);
        items.clear();
        items.addAll(list);
        emitter.onNext(items);
        emitter.onComplete();
    }
}
