package com.lanlelin.pictorial.client;

public final class R$string {
  public static final int about_app_des = 0x7f12001b;

  public static final int about_pic_app = 0x7f12001c;

  public static final int about_setting = 0x7f12001d;

  public static final int add_file_failed = 0x7f12001f;

  public static final int add_pic_gallery = 0x7f120020;

  public static final int add_some_file_failed = 0x7f120021;

  public static final int adding_please_wait = 0x7f120022;

  public static final int adv_setting = 0x7f120024;

  public static final int agree = 0x7f120027;

  public static final int author = 0x7f12003a;

  public static final int author_old = 0x7f12003b;

  public static final int cancel = 0x7f120049;

  public static final int cancel_pic_failed = 0x7f12004a;

  public static final int cancel_pic_gallery = 0x7f12004b;

  public static final int cancel_pic_success = 0x7f12004c;

  public static final int carousel_mix_pic_content = 0x7f12004d;

  public static final int carousel_mix_pic_title = 0x7f12004e;

  public static final int carousel_mode = 0x7f12004f;

  public static final int carousel_my_gallery_content = 0x7f120050;

  public static final int carousel_rec_pic_content = 0x7f120051;

  public static final int carousel_rec_pic_title = 0x7f120052;

  public static final int carousel_user_selected_pic_content = 0x7f120053;

  public static final int carousel_user_selected_pic_title = 0x7f120054;

  public static final int channel_name = 0x7f120055;

  /**
   * This and the gcm_, google_ and project_id names follow the string names used for Firebase and
   * Google services configuration. This class holds only their ids, never the configured values.
   */
  public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f12005a;

  public static final int cur_res_date = 0x7f120070;

  public static final int dailog_des = 0x7f120071;

  public static final int data_error = 0x7f120072;

  public static final int data_net_toast = 0x7f120073;

  /**
   * Only the id of a format string; the pattern that a formatter would apply lives in the resource
   * text and can vary by locale.
   */
  public static final int date_format = 0x7f120074;

  public static final int day = 0x7f120075;

  /**
   * day_ago, hour_ago, minutes_ago and just_now are separate ids, not one id with parameters, so
   * choosing among them is up to the caller's own time arithmetic.
   */
  public static final int day_ago = 0x7f120076;

  public static final int details = 0x7f12007a;

  /**
   * The numbered entries sort by their number words: five_desc 0x7f12008b and four_desc 0x7f120091
   * come first, and one_desc 0x7f120170, three_desc 0x7f1201c6 and two_desc 0x7f1201d4 come later.
   * The old_ variants follow the same order, so none of these can be reached by indexing.
   */
  public static final int five_desc = 0x7f12008b;

  public static final int five_detail = 0x7f12008c;

  public static final int five_title = 0x7f12008d;

  public static final int follow = 0x7f12008e;

  public static final int foreground_service_text = 0x7f12008f;

  public static final int foreground_service_title = 0x7f120090;

  public static final int four_desc = 0x7f120091;

  public static final int four_detail = 0x7f120092;

  public static final int four_title = 0x7f120093;

  public static final int game = 0x7f120094;

  public static final int gcm_defaultSenderId = 0x7f120095;

  public static final int go_add = 0x7f120096;

  public static final int go_detail = 0x7f120097;

  public static final int google_api_key = 0x7f120098;

  public static final int google_app_id = 0x7f120099;

  public static final int google_crash_reporting_api_key = 0x7f12009a;

  public static final int google_storage_bucket = 0x7f12009b;

  public static final int history_today = 0x7f12009f;

  public static final int hour_ago = 0x7f1200a0;

  public static final int http_ssl_error = 0x7f1200a1;

  public static final int info = 0x7f1200a3;

  public static final int just_now = 0x7f1200a9;

  public static final int local_pic = 0x7f1200aa;

  public static final int lock_carousel_des = 0x7f1200ab;

  public static final int lock_carousel_switch = 0x7f1200ac;

  public static final int lock_widget_des_switch = 0x7f1200ad;

  public static final int lock_widget_switch = 0x7f1200ae;

  public static final int lockscreen_magazine_summary = 0x7f1200af;

  public static final int lockscreen_magazine_title = 0x7f1200b0;

  public static final int look_button = 0x7f1200b3;

  /**
   * Like select_pic_max, this is only the id of a message; any numeric limit it mentions is in the
   * text, and nothing in this class enforces it.
   */
  public static final int max_limit_wallpaper = 0x7f1200da;

  public static final int mine = 0x7f1200db;

  public static final int minutes_ago = 0x7f1200dc;

  public static final int month = 0x7f1200fd;

  public static final int more = 0x7f1200fe;

  public static final int more_setting = 0x7f1200ff;

  public static final int my_gallery = 0x7f12013e;

  public static final int net_error = 0x7f120146;

  public static final int network_check_update = 0x7f120147;

  public static final int network_check_update_des = 0x7f120148;

  public static final int network_error = 0x7f120149;

  public static final int network_update_auto = 0x7f12014a;

  public static final int no_data = 0x7f12014c;

  public static final int no_pic = 0x7f12014d;

  public static final int no_res = 0x7f12014e;

  public static final int notification_permission_rationale = 0x7f120152;

  public static final int now_new = 0x7f120156;

  public static final int okay = 0x7f120160;

  public static final int old_five_desc = 0x7f120161;

  public static final int old_five_detail = 0x7f120162;

  public static final int old_five_title = 0x7f120163;

  public static final int old_four_desc = 0x7f120164;

  public static final int old_four_detail = 0x7f120165;

  public static final int old_four_title = 0x7f120166;

  public static final int old_one_desc = 0x7f120167;

  public static final int old_one_detail = 0x7f120168;

  public static final int old_one_title = 0x7f120169;

  public static final int old_three_desc = 0x7f12016a;

  public static final int old_three_detail = 0x7f12016b;

  public static final int old_three_title = 0x7f12016c;

  public static final int old_two_desc = 0x7f12016d;

  public static final int old_two_detail = 0x7f12016e;

  public static final int old_two_title = 0x7f12016f;

  public static final int one_desc = 0x7f120170;

  public static final int one_detail = 0x7f120171;

  public static final int one_title = 0x7f120172;

  public static final int online_pic = 0x7f120173;

  public static final int openLockShowMore = 0x7f120174;

  public static final int permission_cancel = 0x7f12017b;

  public static final int permission_not_allowed = 0x7f12017c;

  public static final int permission_open_settings_des = 0x7f12017d;

  public static final int permission_retry = 0x7f12017e;

  public static final int permission_title = 0x7f12017f;

  public static final int personalCenter = 0x7f120180;

  public static final int pic_app_version = 0x7f120181;

  public static final int pic_details = 0x7f120182;

  public static final int pic_setting = 0x7f120183;

  public static final int pic_using = 0x7f120184;

  public static final int pictorial_app_name = 0x7f120185;

  public static final int pictorial_name = 0x7f120186;

  public static final int please_select_pic = 0x7f120187;

  public static final int pri_pro = 0x7f120189;

  /**
   * privacy_url and pro_url are ids of string resources, not addresses; the address text is
   * obtained by resolving the id at run time.
   */
  public static final int privacy_url = 0x7f12018a;

  public static final int pro_url = 0x7f12018b;

  public static final int project_id = 0x7f12018c;

  public static final int rec_pic_siwtch_des = 0x7f12018e;

  public static final int reject = 0x7f12018f;

  public static final int resume_magzine = 0x7f120191;

  public static final int retry = 0x7f120192;

  public static final int save_failed = 0x7f12019a;

  public static final int save_pic = 0x7f12019b;

  public static final int save_success = 0x7f12019c;

  public static final int search_recommender = 0x7f1201a1;

  public static final int select_pic_max = 0x7f1201a5;

  public static final int set_net = 0x7f1201a6;

  public static final int setting = 0x7f1201a7;

  public static final int setting_network_des = 0x7f1201a8;

  public static final int setting_privacy_des = 0x7f1201a9;

  /**
   * The srl_footer_ ids (0x7f1201ae to 0x7f1201b4) form one block and the srl_header_ ids
   * (0x7f1201b5 to 0x7f1201bc) the next. Sorting alone places every footer before every header.
   */
  public static final int srl_footer_failed = 0x7f1201ae;

  public static final int srl_footer_finish = 0x7f1201af;

  public static final int srl_footer_loading = 0x7f1201b0;

  public static final int srl_footer_nothing = 0x7f1201b1;

  public static final int srl_footer_pulling = 0x7f1201b2;

  public static final int srl_footer_refreshing = 0x7f1201b3;

  public static final int srl_footer_release = 0x7f1201b4;

  public static final int srl_header_failed = 0x7f1201b5;

  public static final int srl_header_finish = 0x7f1201b6;

  public static final int srl_header_loading = 0x7f1201b7;

  public static final int srl_header_pulling = 0x7f1201b8;

  public static final int srl_header_refreshing = 0x7f1201b9;

  public static final int srl_header_release = 0x7f1201ba;

  public static final int srl_header_secondary = 0x7f1201bb;

  public static final int srl_header_update = 0x7f1201bc;

  public static final int start_mix_des = 0x7f1201bd;

  public static final int start_pic = 0x7f1201be;

  public static final int start_sub_pic = 0x7f1201bf;

  public static final int subOpenLockShowMore = 0x7f1201c1;

  public static final int swipeLeftMore = 0x7f1201c3;

  public static final int three_desc = 0x7f1201c6;

  public static final int three_detail = 0x7f1201c7;

  public static final int three_title = 0x7f1201c8;

  public static final int topic_search_hit = 0x7f1201ce;

  public static final int topic_title_trending = 0x7f1201cf;

  public static final int two_desc = 0x7f1201d4;

  public static final int two_detail = 0x7f1201d5;

  public static final int two_title = 0x7f1201d6;

  public static final int updateTitle = 0x7f1201d7;

  public static final int update_check = 0x7f1201d8;

  public static final int update_failed = 0x7f1201d9;

  public static final int updating_res = 0x7f1201da;

  public static final int user_privacy = 0x7f1201db;

  public static final int user_privacy_title = 0x7f1201dc;

  public static final int user_pro = 0x7f1201dd;

  public static final int user_pro_title = 0x7f1201de;

  public static final int user_terminal_pro = 0x7f1201df;

  public static final int wallpaper_file_error = 0x7f1201e2;

  public static final int wallpaper_setting_error = 0x7f1201e3;

  public static final int wallpaper_setting_success = 0x7f1201e4;

  /**
   * wallpaper_type_both, _lock, _selected and _system have consecutive ids 0x7f1201e5 to
   * 0x7f1201e8. They are label texts, and their ids do not encode which wallpaper type is meant.
   */
  public static final int wallpaper_type_both = 0x7f1201e5;

  public static final int wallpaper_type_lock = 0x7f1201e6;

  public static final int wallpaper_type_selected = 0x7f1201e7;

  public static final int wallpaper_type_system = 0x7f1201e8;

  public static final int yFollow = 0x7f1201ea;

  public static final int year = 0x7f1201ef;

  /**
   * Private, so no instance can be made from outside; only the static ids are used.
   */
  private R$string() {}
}
