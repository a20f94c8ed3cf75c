package com.yandex.pictorial;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lanlelin.pictorial.http.img.Img;

/**
 * ViewModel of the local picture detail screen: loads the built-in picture by id (its texts, and
 * its file copied out of the assets) off the main thread and publishes it.
 */
public class ImgDetailViewModel extends ViewModel {
    private final MutableLiveData<Img> img = new MutableLiveData<>();

    public LiveData<Img> getImg() {
        return img;
    }

    public void loadImg(Context context, final String imgId) {
        final Context appContext = context.getApplicationContext();
        Tasks.execute(() -> img.postValue(new AssertDao().getAssertImg(appContext, imgId)));
    }
}
