package com.lanlelin.pictorial.client;

public final class R$mipmap {
  public static final int back = 0x7f0f0000;

  public static final int back_close = 0x7f0f0001;

  public static final int back_home = 0x7f0f0002;

  public static final int checkbox_checked = 0x7f0f0003;

  public static final int checkbox_unchecked = 0x7f0f0004;

  public static final int checked = 0x7f0f0005;

  /**
   * click_more_btn and click_more_btn_pressed share their names with R$drawable fields but hold
   * different ids (0x7f0700ec, 0x7f0700ed there), so the class named in the call picks which one
   * is loaded.
   */
  public static final int click_more_btn = 0x7f0f0006;

  public static final int click_more_btn_pressed = 0x7f0f0007;

  public static final int common_switch_select = 0x7f0f0008;

  public static final int common_switch_unselect = 0x7f0f0009;

  public static final int data_net = 0x7f0f000a;

  public static final int ic_about = 0x7f0f000b;

  public static final int ic_app = 0x7f0f000c;

  /**
   * Each bottom icon (game, info, person, screen) has normal, pressed and pressed_night ids in
   * that order, e.g. 0x7f0f000d, 0x7f0f000e, 0x7f0f000f for game. Choosing a state means choosing
   * the field, not offsetting from normal.
   */
  public static final int ic_bottom_game_normal = 0x7f0f000d;

  public static final int ic_bottom_game_pressed = 0x7f0f000e;

  public static final int ic_bottom_game_pressed_night = 0x7f0f000f;

  public static final int ic_bottom_info_normal = 0x7f0f0010;

  public static final int ic_bottom_info_pressed = 0x7f0f0011;

  public static final int ic_bottom_info_pressed_night = 0x7f0f0012;

  public static final int ic_bottom_person_normal = 0x7f0f0013;

  public static final int ic_bottom_person_pressed = 0x7f0f0014;

  public static final int ic_bottom_person_pressed_night = 0x7f0f0015;

  public static final int ic_bottom_screen_normal = 0x7f0f0016;

  public static final int ic_bottom_screen_pressed = 0x7f0f0017;

  public static final int ic_bottom_screen_pressed_night = 0x7f0f0018;

  public static final int ic_close = 0x7f0f0019;

  public static final int ic_gallery = 0x7f0f001a;

  /**
   * ic_launcher here (0x7f0f001b) is a separate id from R$drawable.ic_launcher (0x7f07013e), and
   * the two are not interchangeable.
   */
  public static final int ic_launcher = 0x7f0f001b;

  public static final int ic_privacy = 0x7f0f001c;

  public static final int ic_pro = 0x7f0f001d;

  public static final int ic_screen_pad = 0x7f0f001e;

  public static final int ic_screen_phone = 0x7f0f001f;

  public static final int ic_setting = 0x7f0f0020;

  public static final int ic_settings_back = 0x7f0f0021;

  public static final int ic_title_add_icon = 0x7f0f0022;

  public static final int ic_widget_more1 = 0x7f0f0023;

  public static final int ic_widget_more2 = 0x7f0f0024;

  public static final int ic_widget_more3 = 0x7f0f0025;

  /**
   * ic_widget_refresh0 to ic_widget_refresh3 take 0x7f0f0026 to 0x7f0f0029. These suffixes are
   * single digits, so their name order matches their digit order, unlike the number-word names
   * below.
   */
  public static final int ic_widget_refresh0 = 0x7f0f0026;

  public static final int ic_widget_refresh1 = 0x7f0f0027;

  public static final int ic_widget_refresh2 = 0x7f0f0028;

  public static final int ic_widget_refresh3 = 0x7f0f0029;

  public static final int ic_widget_video = 0x7f0f002a;

  public static final int image_test = 0x7f0f002b;

  public static final int more_arrow = 0x7f0f002c;

  public static final int person = 0x7f0f002d;

  public static final int person_more = 0x7f0f002e;

  public static final int person_select = 0x7f0f002f;

  public static final int pic_net_error = 0x7f0f0030;

  public static final int recommen_icon = 0x7f0f0031;

  public static final int search_inner_arrow = 0x7f0f0032;

  public static final int search_out_arrow = 0x7f0f0033;

  public static final int setting = 0x7f0f0034;

  public static final int topic_refresh = 0x7f0f0035;

  public static final int unchecked = 0x7f0f0036;

  public static final int widget_arrow1 = 0x7f0f0037;

  public static final int widget_arrow2 = 0x7f0f0038;

  public static final int widget_arrow3 = 0x7f0f0039;

  /**
   * The widget_ic_ names end in number words and sort alphabetically: eight 0x7f0f003a, five,
   * four, the game_ set, nine, one, seven, six, three, then two 0x7f0f0047. So the ids are not in
   * counting order.
   */
  public static final int widget_ic_eight = 0x7f0f003a;

  public static final int widget_ic_five = 0x7f0f003b;

  public static final int widget_ic_four = 0x7f0f003c;

  public static final int widget_ic_game_five = 0x7f0f003d;

  public static final int widget_ic_game_four = 0x7f0f003e;

  public static final int widget_ic_game_one = 0x7f0f003f;

  public static final int widget_ic_game_three = 0x7f0f0040;

  public static final int widget_ic_game_two = 0x7f0f0041;

  public static final int widget_ic_nine = 0x7f0f0042;

  public static final int widget_ic_one = 0x7f0f0043;

  public static final int widget_ic_seven = 0x7f0f0044;

  public static final int widget_ic_six = 0x7f0f0045;

  public static final int widget_ic_three = 0x7f0f0046;

  public static final int widget_ic_two = 0x7f0f0047;

  public static final int widget_img_arrow = 0x7f0f0048;

  public static final int widget_preview_img = 0x7f0f0049;

  /**
   * Private, so the class cannot be constructed from outside.
   */
  private R$mipmap() {}
}
