/*
 * Process-wide holder of two lazily created wallpaper presenters, one for the checked list and one
 * for the default list, reached through getInstance. The instance is built when the nested holder
 * class is first initialised. Each getter creates its presenter on the first call and returns that
 * same object afterwards.
 */
package com.yandex.pictorial;

public class ListRepository {

    public static boolean enabled = false;

    public WallpaperPresenter defaultList;
    public WallpaperPresenter checkedList;
    public int pageIndex = 0;
    public int count = 0;

    public ListRepository() {

    }

    public static ListRepository getInstance() {
        return ListRepository.InstanceHolder.INSTANCE;
    }

    public static abstract class InstanceHolder {
        public static ListRepository INSTANCE = new ListRepository();
    }

    public WallpaperPresenter getCheckedList() {
        if (checkedList == null) {
            checkedList = new WallpaperPresenter();
        }
        return checkedList;
    }

    public WallpaperPresenter getDefaultList() {
        if (defaultList == null) {
            defaultList = new WallpaperPresenter();
        }
        return defaultList;
    }
}
