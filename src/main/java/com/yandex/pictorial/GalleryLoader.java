package com.yandex.pictorial;

import android.content.Context;

import com.lanlelin.pictorial.http.img.Img;

import java.util.List;

/**
 * Model of the user's gallery: the favorite pictures stored with a file, newest first.
 */
public class GalleryLoader implements BaseModel {

    public List<Img> queryImages(Context context) {
        return ImgDao.getInstance().getFavoriteImgList(context);
    }

    public int getImageCount(Context context) {
        return ImgDao.getInstance().countFavorites(context);
    }
}
