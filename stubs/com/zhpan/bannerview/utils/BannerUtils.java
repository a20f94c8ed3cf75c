// Stand-in for com.zhpan.bannerview (BannerViewPager library, not served here): maps a raw position of a
// looping pager to an index in the page list.
package com.zhpan.bannerview.utils;

public final class BannerUtils {
    private BannerUtils() {
    }

    public static int getRealPosition(int position, int pageSize) {
        if (pageSize == 0) {
            return 0;
        }
        return (position % pageSize + pageSize) % pageSize;
    }
}
