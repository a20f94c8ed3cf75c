package com.yandex.pictorial;

import java.util.List;

/**
 * 类名: ListUtils5 </br>
 * 包名：com.yandex.pictorial</br>
 * 描述：工具类 </br>
 */
public abstract class ListUtils5 {

    /**
     * Wraps a single item, which may be null, in a one-element list.
     */
    public static List wrapAsList(Object item) {
        return ArrayLists.asList(new Object[]{item});
    }

}
