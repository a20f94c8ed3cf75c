/*
 * Provides the slide image list for a context and account by delegating to the SlideImgDao
 * singleton, with its boolean flag set to false.
 */
package com.yandex.pictorial;

import android.content.Context;

import java.util.List;

public class ResourceListProvider implements BaseModel {
    @SuppressWarnings("rawtypes")
    public List getResources(final Context context, final String account) {
        return SlideImgDao.getInstance().loadImgList(context, account, false);
    }
}
