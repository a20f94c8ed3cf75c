package com.lanlelin.pictorial.client;

public final class R$drawable {
  /**
   * First and lowest id. The next one, author_line, is 0x7f0700cc, so neighbouring ids are not one
   * apart and must not be derived from each other.
   */
  public static final int ad_grid_drawable = 0x7f070094;

  public static final int author_line = 0x7f0700cc;

  public static final int bg_back = 0x7f0700d0;

  public static final int bg_back_normal = 0x7f0700d1;

  public static final int bg_back_pressed = 0x7f0700d2;

  public static final int bg_pressed_gray = 0x7f0700d3;

  public static final int bg_white_eight_dp = 0x7f0700d4;

  public static final int button_bg_cancel = 0x7f0700e2;

  public static final int button_bg_gray = 0x7f0700e3;

  public static final int button_bg_more = 0x7f0700e4;

  public static final int button_bg_ok = 0x7f0700e5;

  public static final int button_drawable = 0x7f0700e7;

  public static final int button_grid_install_bg = 0x7f0700e8;

  public static final int button_selector = 0x7f0700e9;

  /**
   * click_more_btn and click_more_btn_pressed also exist in R$mipmap with other values
   * (0x7f0f0006, 0x7f0f0007), so the class named at the call site decides which image is fetched.
   */
  public static final int click_more_btn = 0x7f0700ec;

  public static final int click_more_btn_pressed = 0x7f0700ed;

  public static final int cursor_color = 0x7f070104;

  public static final int custom_indicator = 0x7f070106;

  public static final int detail_btn_drawable = 0x7f070118;

  public static final int dialog_bg_selector = 0x7f070119;

  public static final int dialog_line = 0x7f07011a;

  public static final int dialog_progress_bg_selector = 0x7f07011b;

  public static final int discover_bg = 0x7f07011c;

  public static final int dot_active = 0x7f070120;

  public static final int dot_inactive = 0x7f070121;

  /**
   * Names such as drawable_F7F1ED and drawable_F7F7FF carry hex-like text that is only part of the
   * identifier; nothing in this class reads it as a color.
   */
  public static final int drawable_F7F1ED = 0x7f070122;

  public static final int drawable_F7F7FF = 0x7f070123;

  public static final int first_negative_bg = 0x7f070125;

  public static final int game_title_bg = 0x7f070126;

  public static final int history_today_drawable = 0x7f07012b;

  public static final int hk_setting_icon = 0x7f07012c;

  public static final int home_bg_shape = 0x7f07012d;

  public static final int home_bg_top_shape = 0x7f07012e;

  public static final int home_more_shape = 0x7f07012f;

  public static final int ic_exit = 0x7f07013b;

  public static final int ic_hst = 0x7f07013c;

  /**
   * ic_launcher is declared here as 0x7f07013e and in R$mipmap as 0x7f0f001b. The two are separate
   * ids of different resource kinds and are not interchangeable.
   */
  public static final int ic_launcher = 0x7f07013e;

  public static final int ic_load_data_error = 0x7f07013f;

  public static final int ic_lock_bottom_left = 0x7f070140;

  public static final int ic_menu_search = 0x7f070144;

  public static final int ic_pic_local = 0x7f07014a;

  public static final int ic_pic_net = 0x7f07014b;

  public static final int ic_right_arrow = 0x7f07014c;

  public static final int ic_right_icon = 0x7f07014d;

  public static final int ic_settings = 0x7f07014f;

  public static final int icon_notification = 0x7f070151;

  public static final int img_bg_gray = 0x7f070152;

  public static final int img_bg_gray_home = 0x7f070153;

  public static final int img_bg_gray_rec = 0x7f070154;

  public static final int item_check_selector = 0x7f070156;

  public static final int item_normal_bottom_settings = 0x7f070157;

  public static final int item_normal_rec_settings = 0x7f070158;

  public static final int item_normal_settings = 0x7f070159;

  public static final int item_normal_settings_big_radius = 0x7f07015a;

  public static final int item_normal_top_settings = 0x7f07015b;

  public static final int item_start_mix_big_radius = 0x7f07015c;

  public static final int kgd_pictorial_affordance_icon = 0x7f07015d;

  public static final int main_bg_drawable = 0x7f070169;

  public static final int main_gray_bg_drawable = 0x7f07016a;

  public static final int main_item_bg = 0x7f07016b;

  public static final int pic_img_item_drawable = 0x7f070215;

  public static final int pic_list_item_drawable = 0x7f070216;

  public static final int pic_main_item_drawable = 0x7f070217;

  public static final int progress_drawable = 0x7f070219;

  public static final int progress_drawable2 = 0x7f07021a;

  public static final int progress_inmediate_drawable = 0x7f07021b;

  public static final int right_arrow = 0x7f07021c;

  public static final int search_ad_background = 0x7f07021d;

  public static final int search_background = 0x7f07021e;

  public static final int search_background_enter = 0x7f07021f;

  public static final int search_edit_background = 0x7f070220;

  public static final int search_edit_close = 0x7f070221;

  public static final int search_show_icon = 0x7f070222;

  public static final int search_suggest_bg = 0x7f070223;

  public static final int search_wallpaper_default_background = 0x7f070224;

  public static final int splash_icon = 0x7f070225;

  /**
   * The checked and unchecked switch images have adjacent ids (0x7f070226, 0x7f070227) only
   * because their names sort next to each other; code choosing between them must name the field,
   * not add one.
   */
  public static final int switch_btn_checked = 0x7f070226;

  public static final int switch_btn_unchecked = 0x7f070227;

  public static final int test = 0x7f070229;

  public static final int toast_tip_bg = 0x7f07022b;

  public static final int toggle_btn = 0x7f07022c;

  public static final int topic_background = 0x7f07022f;

  public static final int topic_bg = 0x7f070230;

  public static final int topic_fire = 0x7f070231;

  /**
   * Same name as R$color.white (0x7f050389) but a separate id of another resource kind, so one
   * cannot stand in for the other.
   */
  public static final int white = 0x7f070238;

  public static final int white_4d = 0x7f070239;

  public static final int white_line = 0x7f07023a;

  public static final int widget_author_bg_gray = 0x7f07023b;

  public static final int widget_bg = 0x7f07023c;

  public static final int widget_bg_gray = 0x7f07023d;

  public static final int widget_bg_img_alpha = 0x7f07023e;

  public static final int widget_bg_round = 0x7f07023f;

  public static final int widget_bg_style_text_img = 0x7f070240;

  public static final int widget_bg_transparent = 0x7f070241;

  public static final int widget_launcher_bg = 0x7f070242;

  public static final int widget_line = 0x7f070243;

  public static final int widget_style_six_bg = 0x7f070244;

  public static final int widget_style_six_conner_bg = 0x7f070245;

  public static final int widget_text_gray = 0x7f070246;

  /**
   * Private, so the class cannot be constructed from outside; only its static constants are used.
   */
  private R$drawable() {}
}
