package com.lanlelin.pictorial.client;

public final class R$style {
  public static final int AdAttribution = 0x7f130003;

  public static final int Animation_Activity_Translucent_Style = 0x7f130006;

  public static final int Animation_PicActivity_Translucent_Style = 0x7f130010;

  public static final int AppBaseTheme = 0x7f130011;

  public static final int AppBaseTheme_NoActionBar = 0x7f130012;

  public static final int DialogStyle = 0x7f13013a;

  public static final int DialogStyleAnimation = 0x7f13013b;

  public static final int PicAppTheme = 0x7f130169;

  public static final int PicAppTheme_AppTheme = 0x7f13016a;

  public static final int PicAppTheme_AppTheme_Translucent = 0x7f13016b;

  public static final int RippleWhite = 0x7f130199;

  public static final int ShapeAppearanceOverlay_App_RoundedImageView = 0x7f1301d6;

  public static final int SmallAdAttribution = 0x7f1301ea;

  public static final int TabTextAppearance = 0x7f1301ed;

  public static final int Theme_Pictorial_NoTrans = 0x7f1302d0;

  public static final int Theme_Pictorial_Splash = 0x7f1302d1;

  public static final int Theme_Pictorial_home = 0x7f1302d2;

  /**
   * The first lowercase style, so it comes after every capitalised one; the ids also jump here,
   * from 0x7f1302d2 to 0x7f1304c9.
   */
  public static final int circleImageStyle = 0x7f1304c9;

  public static final int customProgressBarStyle = 0x7f1304e5;

  public static final int customProgressBarStyle_big = 0x7f1304e6;

  public static final int pic_textColor_begin = 0x7f1304e7;

  public static final int pic_textColor_begin_gray = 0x7f1304e8;

  public static final int pic_textColor_end = 0x7f1304e9;

  public static final int pic_textColor_end_gray = 0x7f1304ea;

  public static final int roundedCornerStyle = 0x7f1304eb;

  private R$style() {}
}
