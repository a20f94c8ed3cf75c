package com.lanlelin.pictorial.client;

public final class R$id {
  /**
   * Sorts first because uppercase letters precede lowercase ones in ASCII, the same rule that puts
   * viewPager before view_pager and webView before webview further down.
   */
  public static final int NegativeActivity_OPEN = 0x7f09000c;

  public static final int about_app_version = 0x7f090017;

  public static final int about_main_text = 0x7f090018;

  public static final int about_setting = 0x7f090019;

  public static final int about_sub_text = 0x7f09001a;

  public static final int action_bar = 0x7f090041;

  public static final int action_bar_view = 0x7f090048;

  /**
   * ad_body (0x7f09005a) and ad_call_to_action (0x7f09005c) are two apart although adjacent here,
   * showing again that no id can be derived from its neighbour.
   */
  public static final int ad_body = 0x7f09005a;

  public static final int ad_call_to_action = 0x7f09005c;

  public static final int ad_container = 0x7f09005d;

  public static final int ad_game_bg = 0x7f090068;

  public static final int ad_game_container_id = 0x7f090069;

  public static final int ad_grid_bg = 0x7f09006b;

  public static final int ad_headline = 0x7f09006c;

  public static final int ad_icon = 0x7f09006d;

  public static final int ad_media = 0x7f090070;

  public static final int ad_pic_container_id = 0x7f090073;

  public static final int ad_view = 0x7f09007b;

  public static final int ad_view_inter = 0x7f09007d;

  public static final int add_item_layout = 0x7f09007f;

  public static final int adv_auto_update_item = 0x7f090086;

  public static final int adv_auto_update_main_text = 0x7f090087;

  /**
   * The fragment swith appears in four field names in this class (here, setting_swith,
   * slide_setting_swith and widget_setting_swith). Every reference must repeat it exactly, because
   * a differently spelled name is a different identifier.
   */
  public static final int adv_auto_update_setting_swith = 0x7f090088;

  public static final int adv_auto_update_sub_main_text = 0x7f090089;

  public static final int adv_container = 0x7f09008a;

  public static final int author_name = 0x7f0900af;

  public static final int back_home_id = 0x7f0900b6;

  public static final int banner_image = 0x7f0900bb;

  public static final int banner_view = 0x7f0900bd;

  public static final int bg_card_layout = 0x7f0900c5;

  public static final int big_card_bg = 0x7f0900c6;

  public static final int big_card_content = 0x7f0900c7;

  public static final int big_card_icon = 0x7f0900c8;

  public static final int big_card_title = 0x7f0900c9;

  public static final int black_item = 0x7f0900cb;

  public static final int bottom_adv_container = 0x7f0900d1;

  public static final int bottom_adv_container_close = 0x7f0900d2;

  public static final int bottom_adv_container_group = 0x7f0900d3;

  public static final int bottom_text_container = 0x7f0900d4;

  public static final int bottom_view = 0x7f0900d5;

  public static final int btn_action = 0x7f0900df;

  public static final int carousel_mode = 0x7f0900e9;

  public static final int carousel_mode_view = 0x7f0900ea;

  public static final int carousel_radio_group = 0x7f0900eb;

  /**
   * container and content_view are generic names with their own ids, separate from the more
   * specific containers such as ad_container or native_ad_container. Looking a view up with the
   * wrong one returns a different view, or null if no view in the hierarchy carries that id.
   */
  public static final int container = 0x7f090108;

  public static final int content_view = 0x7f09010b;

  public static final int current_system_time = 0x7f090115;

  /**
   * customLoading sorts after current_system_time because 's' follows 'r'. Mixed-case names such
   * as dotIndicator, leftListContainer, progressBar and updateLoading are sorted by their raw
   * characters along with the rest.
   */
  public static final int customLoading = 0x7f090117;

  public static final int data_error_img = 0x7f09011d;

  public static final int data_error_layout_id = 0x7f09011e;

  public static final int data_error_text = 0x7f09011f;

  /**
   * data_list (0x7f090120) and pic_data_list (0x7f0902c7) are unrelated ids despite the shared
   * words, so a list found with one is not the list tagged with the other.
   */
  public static final int data_list = 0x7f090120;

  public static final int data_wrapper = 0x7f090121;

  public static final int date_view = 0x7f090123;

  public static final int detail_content = 0x7f090131;

  public static final int detail_img = 0x7f090132;

  public static final int detail_title = 0x7f090133;

  public static final int dialog_cancel = 0x7f090135;

  public static final int dialog_content_id = 0x7f090136;

  public static final int dialog_icon_id = 0x7f090137;

  public static final int dialog_ok = 0x7f090138;

  public static final int dialog_sub_content_id = 0x7f090139;

  public static final int dialog_title_id = 0x7f09013a;

  public static final int dotIndicator = 0x7f090156;

  public static final int fav_pic_item = 0x7f090174;

  public static final int fav_pic_main_text = 0x7f090175;

  public static final int fav_pic_setting_arrow = 0x7f090176;

  public static final int fav_pic_sub_main_text = 0x7f090177;

  public static final int frame_bg_id = 0x7f09018b;

  public static final int game_text = 0x7f09018f;

  public static final int game_webview = 0x7f090190;

  public static final int go_user_pic_item = 0x7f090195;

  public static final int go_user_pic_main_text = 0x7f090196;

  public static final int go_user_pic_setting_radio = 0x7f090197;

  public static final int go_user_pic_sub_main_text = 0x7f090198;

  public static final int header_bg = 0x7f0901a0;

  public static final int home_bg_top_id = 0x7f0901a7;

  public static final int home_bottom_game = 0x7f0901a8;

  public static final int home_bottom_img = 0x7f0901a9;

  public static final int home_bottom_info = 0x7f0901aa;

  public static final int home_bottom_person = 0x7f0901ab;

  public static final int home_bottom_view = 0x7f0901ac;

  public static final int home_content_id = 0x7f0901ad;

  public static final int home_img_game = 0x7f0901ae;

  public static final int home_img_img = 0x7f0901af;

  public static final int home_img_info = 0x7f0901b0;

  public static final int home_img_person = 0x7f0901b1;

  public static final int home_title_id = 0x7f0901b2;

  public static final int hot_icon = 0x7f0901b6;

  public static final int ic_about_arrow = 0x7f0901b7;

  public static final int ic_pri_user_arrow = 0x7f0901b8;

  public static final int ic_pro_arrow = 0x7f0901b9;

  public static final int ic_pro_user_arrow = 0x7f0901ba;

  public static final int ic_wc = 0x7f0901bb;

  public static final int icon_img = 0x7f0901c0;

  public static final int image_view = 0x7f0901cc;

  public static final int img_bg_id = 0x7f0901cd;

  public static final int img_wallpaper_background = 0x7f0901d0;

  public static final int interstitial_adv_close = 0x7f0901da;

  public static final int interstitial_adv_container = 0x7f0901db;

  public static final int interstitial_adv_frame = 0x7f0901dc;

  public static final int iv_icon = 0x7f0901f3;

  public static final int leftListContainer = 0x7f090203;

  public static final int line = 0x7f090208;

  public static final int line_widget = 0x7f09020b;

  public static final int ll_personcenter = 0x7f090212;

  public static final int ll_setting = 0x7f090213;

  public static final int ll_toast = 0x7f090214;

  public static final int load_api_data = 0x7f090215;

  public static final int load_banner_ad = 0x7f090216;

  public static final int load_imp = 0x7f090217;

  public static final int load_native_ad = 0x7f090218;

  public static final int load_splash = 0x7f09021a;

  public static final int loop_layout = 0x7f09021d;

  public static final int lunar_calendar = 0x7f090220;

  public static final int main_text = 0x7f090222;

  public static final int mix_pic_item_id = 0x7f090243;

  public static final int mix_pic_main_text = 0x7f090244;

  public static final int mix_pic_setting_radio = 0x7f090245;

  public static final int mix_pic_sub_main_text = 0x7f090246;

  public static final int more_arrow = 0x7f09024d;

  public static final int more_setting = 0x7f09024e;

  public static final int more_setting_view_id = 0x7f09024f;

  public static final int native_ad_container = 0x7f09026f;

  public static final int negative_fragment_container = 0x7f090281;

  public static final int net_error_img = 0x7f090282;

  public static final int net_error_layout_id = 0x7f090283;

  public static final int net_error_text = 0x7f090284;

  public static final int net_pic_main_text = 0x7f090285;

  public static final int net_pic_setting_radio = 0x7f090286;

  public static final int net_pic_sub_main_text = 0x7f090287;

  public static final int news_desc = 0x7f09028b;

  public static final int news_img = 0x7f09028c;

  public static final int news_time = 0x7f09028d;

  public static final int news_title = 0x7f09028e;

  public static final int notification_root = 0x7f090297;

  public static final int pad_ad_flag = 0x7f0902b3;

  public static final int pht_content = 0x7f0902be;

  public static final int pht_title = 0x7f0902bf;

  public static final int pic_action_bar = 0x7f0902c0;

  public static final int pic_add_img = 0x7f0902c1;

  /**
   * pic_btn_back, pic_btn_back2 and pic_btn_back_error are three distinct ids (0x7f0902c2 to
   * 0x7f0902c4). Code that compares a clicked view's id against one of them does not match the
   * other two.
   */
  public static final int pic_btn_back = 0x7f0902c2;

  public static final int pic_btn_back2 = 0x7f0902c3;

  public static final int pic_btn_back_error = 0x7f0902c4;

  public static final int pic_btn_frame = 0x7f0902c5;

  public static final int pic_btn_right = 0x7f0902c6;

  public static final int pic_data_list = 0x7f0902c7;

  public static final int pic_fragment_container = 0x7f0902c8;

  public static final int pic_grid_check = 0x7f0902c9;

  public static final int pic_grid_check_view = 0x7f0902ca;

  public static final int pic_grid_img = 0x7f0902cb;

  public static final int pic_home_fragment_container = 0x7f0902cc;

  public static final int pic_img = 0x7f0902cd;

  public static final int pic_img_ad_view_container = 0x7f0902ce;

  public static final int pic_img_fragment_container = 0x7f0902cf;

  public static final int pic_img_img = 0x7f0902d0;

  public static final int pic_local_icon_id = 0x7f0902d1;

  public static final int pic_local_item = 0x7f0902d2;

  public static final int pic_local_text = 0x7f0902d3;

  public static final int pic_negative_author = 0x7f0902d4;

  public static final int pic_negative_data_list = 0x7f0902d5;

  public static final int pic_negative_game_img = 0x7f0902d6;

  public static final int pic_negative_game_title = 0x7f0902d7;

  public static final int pic_negative_img = 0x7f0902d8;

  public static final int pic_negative_left_time = 0x7f0902d9;

  public static final int pic_negative_pad_img = 0x7f0902da;

  public static final int pic_negative_pad_left_time = 0x7f0902db;

  public static final int pic_negative_pad_time = 0x7f0902dc;

  public static final int pic_negative_pad_title = 0x7f0902dd;

  public static final int pic_negative_refresh_layout = 0x7f0902de;

  public static final int pic_negative_time = 0x7f0902df;

  public static final int pic_negative_title = 0x7f0902e0;

  public static final int pic_net_icon_id = 0x7f0902e1;

  public static final int pic_net_icon_text = 0x7f0902e2;

  public static final int pic_net_item = 0x7f0902e3;

  public static final int pic_refresh_layout = 0x7f0902e4;

  /**
   * This id differs from the layout id R$layout.pic_remote_view_big_card (0x7f0c010c); the _id
   * suffix is part of this name only and links nothing.
   */
  public static final int pic_remote_view_big_card_id = 0x7f0902e5;

  public static final int pic_save_img = 0x7f0902e6;

  public static final int pic_slide_fragment_container = 0x7f0902e7;

  public static final int pic_using_view = 0x7f0902e8;

  public static final int pic_webview_ad_container = 0x7f0902e9;

  /**
   * Each pro_ entry comes as an icon, item and text triple with consecutive values, for example
   * 0x7f0902f4 to 0x7f0902f6 for about. The consecutive values follow from sorting alone.
   */
  public static final int pro_about_icon = 0x7f0902f4;

  public static final int pro_about_item = 0x7f0902f5;

  public static final int pro_about_text = 0x7f0902f6;

  public static final int pro_gallery_icon = 0x7f0902f7;

  public static final int pro_gallery_item = 0x7f0902f8;

  public static final int pro_gallery_text = 0x7f0902f9;

  public static final int pro_label_mine = 0x7f0902fa;

  public static final int pro_label_settings = 0x7f0902fb;

  public static final int pro_privacy_icon = 0x7f0902fc;

  public static final int pro_privacy_item = 0x7f0902fd;

  public static final int pro_privacy_text = 0x7f0902fe;

  public static final int pro_setting_icon = 0x7f0902ff;

  public static final int pro_setting_item = 0x7f090300;

  public static final int pro_setting_text = 0x7f090301;

  public static final int pro_user_icon = 0x7f090302;

  public static final int pro_user_item = 0x7f090303;

  public static final int pro_user_text = 0x7f090304;

  public static final int progressBar = 0x7f090305;

  public static final int progressText = 0x7f090306;

  public static final int push_test = 0x7f090309;

  public static final int refresh_big_card = 0x7f090314;

  /**
   * Each refresh_ group has mix1, mix2, text1 and text2 variants, and sorting puts both mix ids
   * before the text ones, as in refresh_icon_mix1 0x7f090315 through refresh_icon_text2
   * 0x7f090318.
   */
  public static final int refresh_icon_mix1 = 0x7f090315;

  public static final int refresh_icon_mix2 = 0x7f090316;

  public static final int refresh_icon_text1 = 0x7f090317;

  public static final int refresh_icon_text2 = 0x7f090318;

  public static final int refresh_img_mix1 = 0x7f090319;

  public static final int refresh_img_mix2 = 0x7f09031a;

  public static final int refresh_img_text1 = 0x7f09031b;

  public static final int refresh_img_text2 = 0x7f09031c;

  public static final int refresh_text_mix1 = 0x7f09031d;

  public static final int refresh_text_mix2 = 0x7f09031e;

  public static final int refresh_text_text1 = 0x7f09031f;

  public static final int refresh_text_text2 = 0x7f090320;

  /**
   * refresh_vew (0x7f090321) sits just before refresh_view_mix1 (0x7f090322) and is a separate id
   * from every refresh_view_ field, so the two names must not be mixed up.
   */
  public static final int refresh_vew = 0x7f090321;

  public static final int refresh_view_mix1 = 0x7f090322;

  public static final int refresh_view_mix2 = 0x7f090323;

  public static final int refresh_view_text1 = 0x7f090324;

  public static final int refresh_view_text2 = 0x7f090325;

  public static final int refreshing_big_card = 0x7f090326;

  public static final int remote_author_text3 = 0x7f090327;

  public static final int remote_author_text5 = 0x7f090328;

  public static final int remote_btn_mix1 = 0x7f090329;

  public static final int remote_btn_mix1_bg = 0x7f09032a;

  public static final int remote_btn_text1 = 0x7f09032b;

  public static final int remote_btn_text1_bg = 0x7f09032c;

  public static final int remote_btn_text4 = 0x7f09032d;

  public static final int remote_content_text3 = 0x7f09032e;

  public static final int remote_content_text3_big_font = 0x7f09032f;

  public static final int remote_content_text5_big_font = 0x7f090330;

  public static final int remote_icon_image_mix1 = 0x7f090331;

  public static final int remote_icon_image_mix2 = 0x7f090332;

  public static final int remote_image_local_img = 0x7f090333;

  public static final int remote_image_local_mix1 = 0x7f090334;

  public static final int remote_image_local_mix2 = 0x7f090335;

  public static final int remote_image_local_text1 = 0x7f090336;

  public static final int remote_image_local_text2 = 0x7f090337;

  public static final int remote_image_local_text3 = 0x7f090338;

  public static final int remote_image_local_text5 = 0x7f090339;

  public static final int remote_more_image_img = 0x7f09033a;

  public static final int remote_more_image_mix2 = 0x7f09033b;

  public static final int remote_more_image_text2 = 0x7f09033c;

  public static final int remote_name_layout = 0x7f09033d;

  public static final int remote_name_text5 = 0x7f09033e;

  public static final int remote_text_img_author = 0x7f09033f;

  public static final int remote_text_img_author2 = 0x7f090340;

  public static final int remote_text_img_id = 0x7f090341;

  public static final int remote_text_img_id2 = 0x7f090342;

  public static final int remote_text_img_image = 0x7f090343;

  public static final int remote_text_img_image2 = 0x7f090344;

  public static final int remote_text_img_main = 0x7f090345;

  public static final int remote_text_img_main2 = 0x7f090346;

  public static final int remote_text_img_name = 0x7f090347;

  public static final int remote_text_img_name2 = 0x7f090348;

  public static final int remote_text_img_name_layout = 0x7f090349;

  public static final int remote_text_img_name_layout2 = 0x7f09034a;

  public static final int remote_text_mix1 = 0x7f09034b;

  public static final int remote_text_mix2 = 0x7f09034c;

  public static final int remote_text_text1 = 0x7f09034d;

  public static final int remote_text_text2 = 0x7f09034e;

  public static final int remote_text_text4 = 0x7f09034f;

  public static final int remote_title_text3 = 0x7f090350;

  public static final int remote_title_text5 = 0x7f090351;

  public static final int remote_view_content_mix1_id = 0x7f090352;

  public static final int remote_view_content_mix2_id = 0x7f090353;

  public static final int remote_view_content_text2_id = 0x7f090354;

  public static final int remote_view_content_text3_id = 0x7f090355;

  public static final int remote_view_content_text5_id = 0x7f090356;

  public static final int remote_view_id = 0x7f090357;

  public static final int remote_view_image3_id = 0x7f090358;

  public static final int remote_view_img_id = 0x7f090359;

  /**
   * Each of the left, middle and right groups holds frame, img_view, label_text, title_text and
   * view ids in that order, five consecutive values per side: left 0x7f09035a to 0x7f09035e,
   * middle 0x7f09035f to 0x7f090363, right 0x7f090366 to 0x7f09036a.
   */
  public static final int remote_view_left_frame = 0x7f09035a;

  public static final int remote_view_left_img_view = 0x7f09035b;

  public static final int remote_view_left_label_text = 0x7f09035c;

  public static final int remote_view_left_title_text = 0x7f09035d;

  public static final int remote_view_left_view = 0x7f09035e;

  public static final int remote_view_middle_frame = 0x7f09035f;

  public static final int remote_view_middle_img_view = 0x7f090360;

  public static final int remote_view_middle_label_text = 0x7f090361;

  public static final int remote_view_middle_title_text = 0x7f090362;

  public static final int remote_view_middle_view = 0x7f090363;

  public static final int remote_view_mix1_id = 0x7f090364;

  public static final int remote_view_mix2_id = 0x7f090365;

  public static final int remote_view_right_frame = 0x7f090366;

  public static final int remote_view_right_img_view = 0x7f090367;

  public static final int remote_view_right_label_text = 0x7f090368;

  public static final int remote_view_right_title_text = 0x7f090369;

  public static final int remote_view_right_view = 0x7f09036a;

  public static final int remote_view_test = 0x7f09036b;

  /**
   * remote_view_text1_id through remote_view_text5_id run 0x7f09036c to 0x7f090370 in step, but
   * that is an effect of name order; code should still name each field rather than add an offset
   * to text1.
   */
  public static final int remote_view_text1_id = 0x7f09036c;

  public static final int remote_view_text2_id = 0x7f09036d;

  public static final int remote_view_text3_id = 0x7f09036e;

  public static final int remote_view_text4_id = 0x7f09036f;

  public static final int remote_view_text5_id = 0x7f090370;

  public static final int rightDetailContainer = 0x7f09037a;

  public static final int search_back_layout = 0x7f090392;

  public static final int search_bar = 0x7f090394;

  public static final int search_input = 0x7f090399;

  public static final int search_layout = 0x7f09039a;

  public static final int search_left = 0x7f09039b;

  public static final int search_text_close = 0x7f09039f;

  public static final int search_top_view_bg = 0x7f0903a0;

  public static final int set_data_btn = 0x7f0903a8;

  public static final int set_net_btn = 0x7f0903a9;

  public static final int setting_scrollview = 0x7f0903aa;

  public static final int setting_swith = 0x7f0903ab;

  public static final int settings_bg = 0x7f0903ac;

  public static final int settings_btn_back = 0x7f0903ad;

  public static final int settings_more = 0x7f0903ae;

  public static final int slide_main_text = 0x7f0903bb;

  public static final int slide_setting_swith = 0x7f0903bc;

  public static final int slide_sub_main_text = 0x7f0903bd;

  public static final int solar_calendar = 0x7f0903c6;

  public static final int space_content = 0x7f0903ca;

  public static final int start_mix_des = 0x7f0903e7;

  public static final int start_mix_item = 0x7f0903e8;

  public static final int sub_text = 0x7f0903ee;

  public static final int suggestion_list = 0x7f0903f1;

  public static final int switch_item_id = 0x7f0903f4;

  public static final int switch_net_pic_item_id = 0x7f0903f5;

  public static final int switch_slide_item_id = 0x7f0903f6;

  public static final int switch_widget_item_id = 0x7f0903f7;

  public static final int tab_layout = 0x7f0903fa;

  public static final int test_activity = 0x7f090409;

  public static final int test_config_data = 0x7f09040a;

  public static final int time_clock = 0x7f090420;

  public static final int tip_container = 0x7f090423;

  public static final int tip_msg = 0x7f090424;

  public static final int title = 0x7f090425;

  public static final int title_center = 0x7f090427;

  public static final int toast_text = 0x7f09042a;

  public static final int top_adv_container = 0x7f090431;

  public static final int topic_inner_layout = 0x7f090432;

  public static final int topic_layout = 0x7f090433;

  public static final int topic_refresh = 0x7f090434;

  public static final int topic_search = 0x7f090435;

  public static final int topic_text = 0x7f090436;

  public static final int topic_top_layout = 0x7f090437;

  public static final int trending_layout = 0x7f090445;

  public static final int tv_message = 0x7f09044e;

  public static final int tv_personcenter = 0x7f09044f;

  public static final int tv_title = 0x7f090451;

  public static final int updateLoading = 0x7f090456;

  public static final int update_first_item = 0x7f090457;

  public static final int update_item = 0x7f090458;

  public static final int update_second_item = 0x7f090459;

  public static final int update_third_item = 0x7f09045a;

  /**
   * viewPager (0x7f090465) and view_pager (0x7f090467) differ only in case and an underscore. A
   * lookup with the wrong one finds a different view, or none.
   */
  public static final int viewPager = 0x7f090465;

  public static final int view_pager = 0x7f090467;

  public static final int wallpaper_id = 0x7f090470;

  /**
   * webView (0x7f090472) and webview (0x7f090473) likewise differ only in case, and both are
   * separate from game_webview (0x7f090190).
   */
  public static final int webView = 0x7f090472;

  public static final int webview = 0x7f090473;

  public static final int widget_day = 0x7f090476;

  public static final int widget_game_bg = 0x7f090477;

  public static final int widget_game_icon = 0x7f090478;

  public static final int widget_game_title = 0x7f090479;

  public static final int widget_info_img = 0x7f09047a;

  public static final int widget_info_title = 0x7f09047b;

  public static final int widget_main_text = 0x7f09047c;

  public static final int widget_pic_bg = 0x7f09047d;

  public static final int widget_root = 0x7f09047e;

  public static final int widget_root_bg = 0x7f09047f;

  public static final int widget_setting_swith = 0x7f090480;

  public static final int widget_sub_main_text = 0x7f090481;

  public static final int widget_view_container = 0x7f090482;

  public static final int widget_weekday = 0x7f090483;

  /**
   * Private, so the class cannot be constructed from outside; all use is through its static
   * fields.
   */
  private R$id() {}
}
