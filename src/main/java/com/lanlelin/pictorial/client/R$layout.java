package com.lanlelin.pictorial.client;

public final class R$layout {
  /**
   * Lowest id in the class; the values that follow are not consecutive (0x7f0c001f to 0x7f0c0022,
   * then 0x7f0c0025), so none may be computed from another.
   */
  public static final int activity_splash = 0x7f0c001f;

  public static final int activity_topic = 0x7f0c0020;

  public static final int activity_topic_search = 0x7f0c0021;

  public static final int activity_webview = 0x7f0c0022;

  public static final int ad_game_container = 0x7f0c0025;

  public static final int ad_grid_game_bg = 0x7f0c0027;

  public static final int ad_grid_image_bg = 0x7f0c0029;

  public static final int ad_info_container = 0x7f0c002a;

  public static final int ad_pad_info_container = 0x7f0c002d;

  public static final int ad_pic_container = 0x7f0c002e;

  public static final int custom_progress_dialog = 0x7f0c003e;

  public static final int floatwindow_top = 0x7f0c0058;

  public static final int fragment_img_detail_local = 0x7f0c0059;

  public static final int fragment_main = 0x7f0c005a;

  public static final int fragment_main_padnews = 0x7f0c005b;

  public static final int fragment_main_webview = 0x7f0c005c;

  public static final int fragment_main_webview_negative = 0x7f0c005d;

  public static final int h5_search_ad = 0x7f0c0061;

  public static final int negative_activity_container = 0x7f0c00d8;

  public static final int negative_topic_layout = 0x7f0c00d9;

  public static final int pic_activity_action_bar = 0x7f0c00e4;

  public static final int pic_activity_container = 0x7f0c00e5;

  public static final int pic_activity_home = 0x7f0c00e6;

  public static final int pic_agreement_dialog_layout = 0x7f0c00e7;

  public static final int pic_custom_dialog_layout = 0x7f0c00e8;

  public static final int pic_data_error = 0x7f0c00e9;

  public static final int pic_detail = 0x7f0c00ea;

  public static final int pic_dialog_layout = 0x7f0c00eb;

  public static final int pic_gallery_grid = 0x7f0c00ec;

  public static final int pic_gallery_header = 0x7f0c00ed;

  public static final int pic_game_grid_item = 0x7f0c00ee;

  public static final int pic_grid = 0x7f0c00ef;

  public static final int pic_grid_item = 0x7f0c00f0;

  public static final int pic_history_today = 0x7f0c00f1;

  public static final int pic_home_container = 0x7f0c00f2;

  public static final int pic_hy_about = 0x7f0c00f3;

  public static final int pic_hy_lockscreen_settings = 0x7f0c00f4;

  public static final int pic_hy_settings = 0x7f0c00f5;

  public static final int pic_img_container = 0x7f0c00f6;

  public static final int pic_img_item = 0x7f0c00f7;

  public static final int pic_img_view = 0x7f0c00f8;

  public static final int pic_inline_detail = 0x7f0c00f9;

  public static final int pic_inline_negative = 0x7f0c00fa;

  public static final int pic_inline_negative_detail = 0x7f0c00fb;

  public static final int pic_item_slider = 0x7f0c00fc;

  public static final int pic_list = 0x7f0c00fd;

  public static final int pic_list_item = 0x7f0c00fe;

  public static final int pic_lockscreen_settings = 0x7f0c00ff;

  public static final int pic_main_item = 0x7f0c0100;

  public static final int pic_native_detail_item = 0x7f0c0101;

  public static final int pic_negative = 0x7f0c0102;

  public static final int pic_negative_big_item = 0x7f0c0103;

  public static final int pic_negative_detail = 0x7f0c0104;

  public static final int pic_negative_game = 0x7f0c0105;

  public static final int pic_negative_game_item = 0x7f0c0106;

  public static final int pic_negative_item = 0x7f0c0107;

  public static final int pic_negative_pad_big_item = 0x7f0c0108;

  public static final int pic_negative_pad_item = 0x7f0c0109;

  public static final int pic_network_error = 0x7f0c010a;

  public static final int pic_remote_view = 0x7f0c010b;

  /**
   * A layout id, distinct from the view id R$id.pic_remote_view_big_card_id (0x7f0902e5). Passing
   * one where the other is expected names an unrelated resource.
   */
  public static final int pic_remote_view_big_card = 0x7f0c010c;

  public static final int pic_remote_view_img = 0x7f0c010d;

  public static final int pic_remote_view_img_three = 0x7f0c010e;

  public static final int pic_remote_view_mix_one = 0x7f0c010f;

  public static final int pic_remote_view_mix_two = 0x7f0c0110;

  /**
   * The pic_remote_view_text_ layouts sort by their number words: five 0x7f0c0111 and four
   * 0x7f0c0112 come first, then text_img and text_img_alpha, then one 0x7f0c0115, three 0x7f0c0116
   * and two 0x7f0c0117. Their ids do not follow counting order and must not be indexed by number.
   */
  public static final int pic_remote_view_text_five = 0x7f0c0111;

  public static final int pic_remote_view_text_four = 0x7f0c0112;

  public static final int pic_remote_view_text_img = 0x7f0c0113;

  public static final int pic_remote_view_text_img_alpha = 0x7f0c0114;

  public static final int pic_remote_view_text_one = 0x7f0c0115;

  public static final int pic_remote_view_text_three = 0x7f0c0116;

  public static final int pic_remote_view_text_two = 0x7f0c0117;

  public static final int pic_resume_magzine_dialog_layout = 0x7f0c0118;

  public static final int pic_user_pro = 0x7f0c0119;

  /**
   * pic_viewpage_slider and pic_viewpage_slider2 are two separate layouts with ids 0x7f0c011a and
   * 0x7f0c011b; the trailing digit is part of the name only.
   */
  public static final int pic_viewpage_slider = 0x7f0c011a;

  public static final int pic_viewpage_slider2 = 0x7f0c011b;

  public static final int popupwindow_person_setting = 0x7f0c011c;

  public static final int search_negative = 0x7f0c012d;

  public static final int toast = 0x7f0c0134;

  public static final int toast_tip = 0x7f0c0135;

  public static final int topic_item = 0x7f0c0136;

  public static final int topic_search = 0x7f0c0137;

  /**
   * The 2x2 in the widget_ layout names is part of the identifier; whatever size the layout has
   * comes from its resource, not from this text.
   */
  public static final int widget_game_2x2 = 0x7f0c0138;

  public static final int widget_info_2x2 = 0x7f0c0139;

  public static final int widget_pictorial_2x2 = 0x7f0c013a;

  /**
   * Private, so no instance can be made from outside; only the static ids are used.
   */
  private R$layout() {}
}
