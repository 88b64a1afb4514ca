/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no instance
 * state and no logic, so callers only read values as DrawableIds.NAME. The 312 values form one
 * unbroken run from 2130837504 to 2130837815, each exactly one above the constant listed before
 * it. The names are listed in ascending character order, so listing order, name order and value
 * order all agree. Each field is a static final int with a literal initializer, so the compiler
 * copies the value into every class that uses it instead of reading the field at run time.
 */
package com.briteza.android.bbs;

/**
 * Marked final, so no subclass can add or hide constants. Because every field is a compile-time
 * constant, a changed value reaches a using class only after that class is also recompiled. The
 * constants can also serve as switch case labels, and the distinct values keep such labels from
 * clashing.
 */
public final class DrawableIds {
    /**
     * Base of the run: every later value is this one plus its position in the list, counting from
     * zero. The second constant is 2130837504 + 1 = 2130837505, and the last, 311 positions down,
     * is 2130837815. All values stay well below Integer.MAX_VALUE (2147483647), so none is
     * negative and none wraps.
     */
    public static final int about_ak_47 = 2130837504;
    public static final int ak47_app_title = 2130837505;
    public static final int baymax = 2130837506;
    public static final int button_normal_selector = 2130837507;
    public static final int cat = 2130837508;
    /**
     * The pressed variant sits one value above its plain name because the plain name is a prefix
     * of it, and in character order a string sorts before any longer string that starts with it;
     * this pair gets 2130837509 and 2130837510.
     */
    public static final int commonbutton_bg_green = 2130837509;
    public static final int commonbutton_bg_green_pressed = 2130837510;
    public static final int coolyou_actionbar_green = 2130837511;
    public static final int coolyou_add_image_btn = 2130837512;
    public static final int coolyou_add_image_btn_pressed = 2130837513;
    public static final int coolyou_advert_dot = 2130837514;
    public static final int coolyou_android_search_icon = 2130837515;
    public static final int coolyou_android_sendpost_icon = 2130837516;
    /**
     * With its doubled underscore this name sorts ahead of the at_friend_icon name, because '_'
     * (code 95) is lower than 'f' (code 102). The four at__new names therefore take 2130837517
     * through 2130837520, and at_friend_icon follows at 2130837521.
     */
    public static final int coolyou_at__new_atfriend = 2130837517;
    public static final int coolyou_at__new_atlocation = 2130837518;
    public static final int coolyou_at__new_expression = 2130837519;
    public static final int coolyou_at__new_photo = 2130837520;
    public static final int coolyou_at_friend_icon = 2130837521;
    public static final int coolyou_azure_line = 2130837522;
    public static final int coolyou_background_corners = 2130837523;
    public static final int coolyou_black_line = 2130837524;
    public static final int coolyou_block_bg = 2130837525;
    public static final int coolyou_block_default_img = 2130837526;
    public static final int coolyou_block_select_icon = 2130837527;
    public static final int coolyou_blue_line = 2130837528;
    public static final int coolyou_bottom_area_button_bg = 2130837529;
    public static final int coolyou_brush_azure = 2130837530;
    public static final int coolyou_brush_black = 2130837531;
    public static final int coolyou_brush_blue = 2130837532;
    public static final int coolyou_brush_green = 2130837533;
    public static final int coolyou_brush_orange = 2130837534;
    public static final int coolyou_brush_purple = 2130837535;
    public static final int coolyou_brush_red = 2130837536;
    public static final int coolyou_btn_check_off = 2130837537;
    public static final int coolyou_btn_check_on = 2130837538;
    public static final int coolyou_btn_check_pressed = 2130837539;
    public static final int coolyou_cameral_btn = 2130837540;
    public static final int coolyou_changepwd_bg = 2130837541;
    public static final int coolyou_check_box = 2130837542;
    public static final int coolyou_check_button_off = 2130837543;
    public static final int coolyou_check_button_on = 2130837544;
    public static final int coolyou_clearwords_bg = 2130837545;
    public static final int coolyou_clearwords_bg_nor = 2130837546;
    public static final int coolyou_clearwords_bg_sel = 2130837547;
    public static final int coolyou_common_title_layout_background = 2130837548;
    /**
     * The numbered dashen_ names are ordered as text, not as numbers: 00 and 01 come first, then
     * 010 through 019, and only then 02. So dashen_02 is 2130837561, one above dashen_019 at
     * 2130837560, and no value can be found by adding the numeric suffix to the first one.
     */
    public static final int coolyou_dashen_00 = 2130837549;
    public static final int coolyou_dashen_01 = 2130837550;
    public static final int coolyou_dashen_010 = 2130837551;
    public static final int coolyou_dashen_011 = 2130837552;
    public static final int coolyou_dashen_012 = 2130837553;
    public static final int coolyou_dashen_013 = 2130837554;
    public static final int coolyou_dashen_014 = 2130837555;
    public static final int coolyou_dashen_015 = 2130837556;
    public static final int coolyou_dashen_016 = 2130837557;
    public static final int coolyou_dashen_017 = 2130837558;
    public static final int coolyou_dashen_018 = 2130837559;
    public static final int coolyou_dashen_019 = 2130837560;
    public static final int coolyou_dashen_02 = 2130837561;
    public static final int coolyou_dashen_020 = 2130837562;
    public static final int coolyou_dashen_021 = 2130837563;
    public static final int coolyou_dashen_022 = 2130837564;
    public static final int coolyou_dashen_023 = 2130837565;
    public static final int coolyou_dashen_024 = 2130837566;
    public static final int coolyou_dashen_025 = 2130837567;
    public static final int coolyou_dashen_026 = 2130837568;
    public static final int coolyou_dashen_027 = 2130837569;
    public static final int coolyou_dashen_028 = 2130837570;
    public static final int coolyou_dashen_029 = 2130837571;
    /**
     * The same text ordering applies here: dashen_03 (2130837572) follows dashen_029 (2130837571),
     * and 030 and 031 come next. The suffixes 04 through 09 run straight on from 2130837575 to
     * 2130837580, because no longer suffix shares their prefixes. The 32 dashen_ values span
     * 2130837549 to 2130837580.
     */
    public static final int coolyou_dashen_03 = 2130837572;
    public static final int coolyou_dashen_030 = 2130837573;
    public static final int coolyou_dashen_031 = 2130837574;
    public static final int coolyou_dashen_04 = 2130837575;
    public static final int coolyou_dashen_05 = 2130837576;
    public static final int coolyou_dashen_06 = 2130837577;
    public static final int coolyou_dashen_07 = 2130837578;
    public static final int coolyou_dashen_08 = 2130837579;
    public static final int coolyou_dashen_09 = 2130837580;
    /**
     * This group sorts just after the dashen_ run because, after the shared 'd', 'i' is above 'a'.
     * Its first value, 2130837581, is one above dashen_09.
     */
    public static final int coolyou_dis_block_guanzhu = 2130837581;
    public static final int coolyou_dis_block_guanzhu_press = 2130837582;
    public static final int coolyou_dis_guanzhu = 2130837583;
    public static final int coolyou_disedit = 2130837584;
    public static final int coolyou_disselect_all = 2130837585;
    public static final int coolyou_draft_img = 2130837586;
    public static final int coolyou_edit = 2130837587;
    public static final int coolyou_edit_button = 2130837588;
    public static final int coolyou_editpost = 2130837589;
    public static final int coolyou_face_selectd = 2130837590;
    public static final int coolyou_face_unselectd = 2130837591;
    public static final int coolyou_focus_line = 2130837592;
    public static final int coolyou_gou = 2130837593;
    public static final int coolyou_green_button_bg = 2130837594;
    public static final int coolyou_green_line = 2130837595;
    public static final int coolyou_group_honor = 2130837596;
    public static final int coolyou_group_test = 2130837597;
    /**
     * These suffixes are single digits 1 to 4, so text order and numeric order agree, unlike the
     * dashen_ run. The values 2130837598 to 2130837601 rise with the suffix.
     */
    public static final int coolyou_guide1 = 2130837598;
    public static final int coolyou_guide2 = 2130837599;
    public static final int coolyou_guide3 = 2130837600;
    public static final int coolyou_guide4 = 2130837601;
    public static final int coolyou_has_guanzhu = 2130837602;
    public static final int coolyou_head_bg = 2130837603;
    public static final int coolyou_head_default = 2130837604;
    public static final int coolyou_home_bottom_button_bg = 2130837605;
    /**
     * The ic_ names take 19 consecutive values, from 2130837606 through 2130837624, sorted by the
     * words after ic_ just like every other group.
     */
    public static final int coolyou_ic_back_icon = 2130837606;
    public static final int coolyou_ic_button_add = 2130837607;
    public static final int coolyou_ic_button_divider = 2130837608;
    public static final int coolyou_ic_conversation_background1 = 2130837609;
    public static final int coolyou_ic_dialog_text_bg = 2130837610;
    public static final int coolyou_ic_flow_position = 2130837611;
    public static final int coolyou_ic_grid_line = 2130837612;
    public static final int coolyou_ic_interact_left = 2130837613;
    public static final int coolyou_ic_interact_right = 2130837614;
    public static final int coolyou_ic_interact_service = 2130837615;
    public static final int coolyou_ic_kupai_button_add = 2130837616;
    public static final int coolyou_ic_launcher = 2130837617;
    public static final int coolyou_ic_layout_divider = 2130837618;
    public static final int coolyou_ic_press_bottom_button = 2130837619;
    public static final int coolyou_ic_search_button = 2130837620;
    public static final int coolyou_ic_send_button_down = 2130837621;
    public static final int coolyou_ic_start_common = 2130837622;
    public static final int coolyou_ic_start_down = 2130837623;
    public static final int coolyou_ic_top_divider = 2130837624;
    public static final int coolyou_image_browser_select_background = 2130837625;
    public static final int coolyou_image_delete_normal = 2130837626;
    public static final int coolyou_img_loading = 2130837627;
    public static final int coolyou_img_selected = 2130837628;
    public static final int coolyou_img_unselected = 2130837629;
    public static final int coolyou_info_tip = 2130837630;
    public static final int coolyou_initdot1 = 2130837631;
    public static final int coolyou_initdot2 = 2130837632;
    public static final int coolyou_initdot3 = 2130837633;
    public static final int coolyou_inputbackground = 2130837634;
    public static final int coolyou_kupai_btn_selector_bg = 2130837635;
    public static final int coolyou_kupai_dash = 2130837636;
    public static final int coolyou_kupai_default_loading = 2130837637;
    public static final int coolyou_kupai_image_broswer_bottom = 2130837638;
    public static final int coolyou_kupai_image_save_icon = 2130837639;
    public static final int coolyou_kupai_send_default_loading = 2130837640;
    public static final int coolyou_letterdeleteimg = 2130837641;
    public static final int coolyou_letterunreadimg = 2130837642;
    public static final int coolyou_letterunreadnum = 2130837643;
    public static final int coolyou_listitem_press = 2130837644;
    public static final int coolyou_loading_nodata = 2130837645;
    public static final int coolyou_logout_back = 2130837646;
    public static final int coolyou_medal = 2130837647;
    public static final int coolyou_message_list_no_record = 2130837648;
    public static final int coolyou_more_phone_arrow = 2130837649;
    public static final int coolyou_mutual_guanzhu = 2130837650;
    public static final int coolyou_myinfo_background = 2130837651;
    public static final int coolyou_no_net_notice = 2130837652;
    public static final int coolyou_no_network = 2130837653;
    public static final int coolyou_notice_area_button_bg = 2130837654;
    public static final int coolyou_offense_button_bg = 2130837655;
    public static final int coolyou_open = 2130837656;
    /**
     * The page_jump_sure name precedes pagedown and pageup because '_' (95) sorts below every
     * lowercase letter (97 to 122). By the same rule, at any position where one name has an
     * underscore and another has a letter, the underscore name comes first.
     */
    public static final int coolyou_page_jump_sure = 2130837657;
    public static final int coolyou_pagedown = 2130837658;
    public static final int coolyou_pageup = 2130837659;
    public static final int coolyou_person_collect = 2130837660;
    public static final int coolyou_person_news = 2130837661;
    public static final int coolyou_person_post = 2130837662;
    public static final int coolyou_person_set = 2130837663;
    public static final int coolyou_person_signe = 2130837664;
    public static final int coolyou_person_task = 2130837665;
    public static final int coolyou_pictures_select_icon = 2130837666;
    /**
     * The three post_bottom_ names show the prefix rule. They run more, then press, then pressed,
     * with values 2130837667, 2130837668 and 2130837669; pressed follows press because it starts
     * with it.
     */
    public static final int coolyou_post_bottom_more = 2130837667;
    public static final int coolyou_post_bottom_press = 2130837668;
    public static final int coolyou_post_bottom_pressed = 2130837669;
    public static final int coolyou_post_btn_album_normal = 2130837670;
    public static final int coolyou_post_btn_camera_normal = 2130837671;
    public static final int coolyou_post_btn_face_normal = 2130837672;
    public static final int coolyou_post_btn_locate_normal = 2130837673;
    public static final int coolyou_post_btn_selected = 2130837674;
    public static final int coolyou_post_btn_selector_bg = 2130837675;
    public static final int coolyou_post_collected = 2130837676;
    public static final int coolyou_post_collection = 2130837677;
    public static final int coolyou_post_excellent = 2130837678;
    public static final int coolyou_post_image_default = 2130837679;
    public static final int coolyou_post_recomment = 2130837680;
    public static final int coolyou_post_reply = 2130837681;
    public static final int coolyou_post_share = 2130837682;
    /**
     * The postcheck names come after every post_ name because, after the shared post, '_' sorts
     * below 'c'. Within the group, postcheck is 2130837683, postcheck_bg_selector 2130837684 and
     * postcheck_press 2130837685. Here the press variant is two above its plain name, not one, so
     * no fixed offset links plain and pressed forms.
     */
    public static final int coolyou_postcheck = 2130837683;
    public static final int coolyou_postcheck_bg_selector = 2130837684;
    public static final int coolyou_postcheck_press = 2130837685;
    public static final int coolyou_postcomment = 2130837686;
    public static final int coolyou_postcomment_bg_selector = 2130837687;
    public static final int coolyou_postcomment_press = 2130837688;
    public static final int coolyou_postexellent = 2130837689;
    public static final int coolyou_postexellent_press = 2130837690;
    public static final int coolyou_press_down = 2130837691;
    public static final int coolyou_progress = 2130837692;
    public static final int coolyou_progress_color_horizontal = 2130837693;
    public static final int coolyou_purple_line = 2130837694;
    public static final int coolyou_qq_nomal = 2130837695;
    public static final int coolyou_recommend_bar_bg = 2130837696;
    public static final int coolyou_red_line = 2130837697;
    public static final int coolyou_round_corner = 2130837698;
    public static final int coolyou_round_list_background = 2130837699;
    public static final int coolyou_search_current_location = 2130837700;
    /**
     * These three names differ only after select: next comes '_', then "e_", then "ed". That gives
     * 2130837701, 2130837702 and 2130837703, and the selector_ names that follow start at
     * 2130837704 because 'o' is above 'e'.
     */
    public static final int coolyou_select_all = 2130837701;
    public static final int coolyou_selecte_confirm = 2130837702;
    public static final int coolyou_selected = 2130837703;
    public static final int coolyou_selector_add_button_down = 2130837704;
    public static final int coolyou_selector_add_image = 2130837705;
    public static final int coolyou_selector_at_friend = 2130837706;
    public static final int coolyou_selector_bottom_subbutton_press = 2130837707;
    public static final int coolyou_selector_camera = 2130837708;
    public static final int coolyou_selector_checkbox = 2130837709;
    public static final int coolyou_selector_face = 2130837710;
    public static final int coolyou_selector_face_add_button_down = 2130837711;
    public static final int coolyou_selector_grid = 2130837712;
    public static final int coolyou_selector_locate = 2130837713;
    public static final int coolyou_selector_photo = 2130837714;
    public static final int coolyou_selector_send_button = 2130837715;
    public static final int coolyou_selector_start = 2130837716;
    public static final int coolyou_selector_tuya = 2130837717;
    public static final int coolyou_sendimg_kind = 2130837718;
    public static final int coolyou_sendletter = 2130837719;
    public static final int coolyou_setbar_bg = 2130837720;
    public static final int coolyou_shadow_left = 2130837721;
    public static final int coolyou_share_back = 2130837722;
    public static final int coolyou_share_more = 2130837723;
    public static final int coolyou_share_round = 2130837724;
    public static final int coolyou_share_weixin_normal = 2130837725;
    public static final int coolyou_share_winxinfriend_normal = 2130837726;
    public static final int coolyou_sina_webo_nomal = 2130837727;
    public static final int coolyou_smiley_delete = 2130837728;
    public static final int coolyou_sort_blockmenu_bg = 2130837729;
    public static final int coolyou_sort_menu_line = 2130837730;
    public static final int coolyou_spinner_down = 2130837731;
    public static final int coolyou_spinner_selector = 2130837732;
    public static final int coolyou_subblock_sortmenu = 2130837733;
    public static final int coolyou_submit_post = 2130837734;
    public static final int coolyou_task_down_pull = 2130837735;
    public static final int coolyou_task_up_pull = 2130837736;
    public static final int coolyou_text_color = 2130837737;
    public static final int coolyou_title_background = 2130837738;
    public static final int coolyou_title_background_shadwe = 2130837739;
    public static final int coolyou_title_tag = 2130837740;
    public static final int coolyou_titlebar_press = 2130837741;
    public static final int coolyou_titlebar_presses = 2130837742;
    /**
     * This name (2130837743) sorts ahead of top_buttom (2130837746) because, after to, '_' is
     * lower than 'p'. The three to_ names fill the values between them.
     */
    public static final int coolyou_to_block_guanzhu = 2130837743;
    public static final int coolyou_to_block_guanzhu_press = 2130837744;
    public static final int coolyou_to_guanzhu = 2130837745;
    public static final int coolyou_top_buttom = 2130837746;
    public static final int coolyou_top_item = 2130837747;
    public static final int coolyou_tuya_backgroud = 2130837748;
    public static final int coolyou_tuya_entry = 2130837749;
    public static final int coolyou_unselected = 2130837750;
    public static final int coolyou_up_arow = 2130837751;
    public static final int coolyou_vip_verify = 2130837752;
    public static final int coolyou_white_line = 2130837753;
    public static final int coolyou_xlistview_arrow = 2130837754;
    /**
     * The yello_ name precedes yellow_line by the underscore rule. The yl_ names that follow come
     * after both because 'l' is above 'e'.
     */
    public static final int coolyou_yello_button_bg = 2130837755;
    public static final int coolyou_yellow_line = 2130837756;
    public static final int coolyou_yl_advert_select = 2130837757;
    public static final int coolyou_yl_advert_unselect = 2130837758;
    public static final int coolyou_yl_alert_dialog_bottom = 2130837759;
    public static final int coolyou_yl_alert_dialog_button_normal = 2130837760;
    public static final int coolyou_yl_alert_dialog_button_pressed = 2130837761;
    public static final int coolyou_yl_alert_dialog_middle = 2130837762;
    public static final int coolyou_yl_alert_dialog_top = 2130837763;
    public static final int coolyou_yl_ic_repeal = 2130837764;
    public static final int coolyou_yl_main_background = 2130837765;
    public static final int coolyou_yl_new_product_title_bk = 2130837766;
    public static final int coolyou_yl_select_disenable = 2130837767;
    public static final int coolyou_yl_select_enable = 2130837768;
    /**
     * This name resumes the unprefixed names right after the last prefixed group entry,
     * 2130837768, so it takes 2130837769. The short names cat, baymax, dog, engineer and monkey
     * are spread apart because only each name's characters decide its place.
     */
    public static final int dog = 2130837769;
    public static final int engineer = 2130837770;
    public static final int monkey = 2130837771;
    /**
     * This name opens its group because the digit 3 (code 51) sorts below every lowercase letter.
     * It takes the first value after monkey, 2130837772.
     */
    public static final int uac_3th_default_logo = 2130837772;
    public static final int uac_auth_relation = 2130837773;
    public static final int uac_auth_user_default_logo = 2130837774;
    public static final int uac_btn_check_off_focused = 2130837775;
    public static final int uac_btn_check_off_pressed = 2130837776;
    public static final int uac_btn_check_on_focused = 2130837777;
    public static final int uac_btn_check_on_pressed = 2130837778;
    public static final int uac_btn_green_normal_new = 2130837779;
    public static final int uac_btn_green_pressed_new = 2130837780;
    public static final int uac_delete = 2130837781;
    public static final int uac_logo = 2130837782;
    public static final int uac_photo_edge = 2130837783;
    public static final int uac_photo_mask = 2130837784;
    public static final int uac_title_back_new = 2130837785;
    public static final int uac_warning = 2130837786;
    /**
     * This group follows the uac_ names because, after the shared 'u', 'm' is above 'a'. It spans
     * 24 values, from 2130837787 to 2130837810.
     */
    public static final int umeng_common_gradient_green = 2130837787;
    public static final int umeng_common_gradient_orange = 2130837788;
    public static final int umeng_common_gradient_red = 2130837789;
    /**
     * For each check state the focused, plain and pressed forms appear in that order, because the
     * words after off_ or on_ compare as 'f', 'h', 'p'. The off_ trio (2130837790 to 2130837792)
     * comes before the on_ trio, which starts at 2130837793, because 'f' is below 'n'.
     */
    public static final int umeng_update_btn_check_off_focused_holo_light = 2130837790;
    public static final int umeng_update_btn_check_off_holo_light = 2130837791;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837792;
    public static final int umeng_update_btn_check_on_focused_holo_light = 2130837793;
    public static final int umeng_update_btn_check_on_holo_light = 2130837794;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837795;
    /**
     * The four cancel states run focused, normal, selector and tap, from 2130837796 to 2130837799,
     * in plain letter order. The ok_ states repeat the same pattern starting at 2130837802.
     */
    public static final int umeng_update_button_cancel_bg_focused = 2130837796;
    public static final int umeng_update_button_cancel_bg_normal = 2130837797;
    public static final int umeng_update_button_cancel_bg_selector = 2130837798;
    public static final int umeng_update_button_cancel_bg_tap = 2130837799;
    public static final int umeng_update_button_check_selector = 2130837800;
    public static final int umeng_update_button_close_bg_selector = 2130837801;
    public static final int umeng_update_button_ok_bg_focused = 2130837802;
    public static final int umeng_update_button_ok_bg_normal = 2130837803;
    public static final int umeng_update_button_ok_bg_selector = 2130837804;
    public static final int umeng_update_button_ok_bg_tap = 2130837805;
    public static final int umeng_update_close_bg_normal = 2130837806;
    public static final int umeng_update_close_bg_tap = 2130837807;
    public static final int umeng_update_dialog_bg = 2130837808;
    public static final int umeng_update_title_bg = 2130837809;
    public static final int umeng_update_wifi_disable = 2130837810;
    public static final int welcome_icon_selectd = 2130837811;
    public static final int welcome_laozhou_image = 2130837812;
    /**
     * Apart from its prefix, this name matches the earlier yl_alert_dialog_button_normal constant,
     * yet its value, 2130837813, differs from that one's 2130837760. Wherever the value itself is
     * compared or looked up, the two names cannot stand in for each other.
     */
    public static final int yl_alert_dialog_button_normal = 2130837813;
    public static final int yl_alert_dialog_button_normal_selector = 2130837814;
    /**
     * Last constant, 2130837815, which is 311 above the first, so the table holds 312 values with
     * no gaps and no repeats. Nothing here checks this: the values stay distinct only because each
     * literal is one higher than the one above it. A new name placed in character order would
     * leave a value out of sequence or a duplicate unless every later value is renumbered. Because
     * callers hold inlined copies, any renumbering also means recompiling them.
     */
    public static final int yl_alert_dialog_button_pressed = 2130837815;

}
