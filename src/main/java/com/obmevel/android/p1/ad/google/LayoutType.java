/*
 * Integer codes for ad layout styles, one public constant per style. The values run from 1 to 7
 * and then 18 and 19, so no constant here uses 8 through 17. Nothing in this class checks or maps
 * the codes.
 */
package com.obmevel.android.p1.ad.google;

public class LayoutType {
    /**
     * 横版游戏礼包
     */
    public static final int TYPE_GAME_LIST = 1;
    /**
     * 外跳信息流
     */
    public static final int TYPE_INFO_LIST = 2;
    /**
     * 新版外跳信息流-图集
     */
    public static final int TYPE_PIC_LIST = 3;
    /**
     * 图集
     */
    public static final int TYPE_PIC_GALLERY = 4;
    /**
     * 游戏首页入口
     */
    public static final int TYPE_INIT_LIST = 5;
    /**
     * 搜索下载的bannner广告
     */
    public static final int TYPE_SEARCH_BANNER = 6;
    /**
     * 首页底部bannner广告
     */
    public static final int TYPE_BOTTOM_SMALL_NATIVE = 7;

    public static final int TYPE_BANNER_MREC = 18;

    /**
     * 全屏类型的闪屏广告AD
     */
    public static final int TYPE_SPLASH = 19;
}
