package com.lanlelin.pictorial.client;

public final class R$color {
  public static final int about_color = 0x7f050019;

  public static final int black = 0x7f05003a;

  public static final int color_2A2A2A = 0x7f050050;

  public static final int color_333333 = 0x7f050051;

  public static final int color_9D9D9D = 0x7f050052;

  /**
   * The hex-like text in names such as this one is only part of the identifier; the color actually
   * drawn comes from resolving this id at run time, not from the name.
   */
  public static final int color_AE2A4342 = 0x7f050053;

  public static final int color_F3F3F3 = 0x7f050054;

  public static final int color_F4E3CE = 0x7f050055;

  public static final int color_F6F6F6 = 0x7f050056;

  public static final int color_F7F7FF = 0x7f050057;

  public static final int color_black_1f = 0x7f050058;

  public static final int color_eaeaef = 0x7f050059;

  public static final int color_white_4d = 0x7f05005a;

  public static final int content_link = 0x7f050066;

  public static final int dialog_content = 0x7f050095;

  public static final int dialog_sub_content = 0x7f050096;

  public static final int fill_unchecked_color = 0x7f0500a8;

  public static final int gray_text = 0x7f0500b5;

  public static final int item_pressed_color = 0x7f0500b8;

  public static final int more_btn_color = 0x7f05032d;

  public static final int pressed_color = 0x7f050369;

  public static final int radio_btn_selector = 0x7f050372;

  public static final int splash_bg = 0x7f050379;

  public static final int text_main_color = 0x7f050381;

  public static final int text_selected_color = 0x7f050382;

  public static final int text_sub_color = 0x7f050383;

  /**
   * Shares its name with R$drawable.white but not its value (0x7f050389 here, 0x7f070238 there),
   * so the class named at the call site decides which resource is fetched.
   */
  public static final int white = 0x7f050389;

  private R$color() {}
}
