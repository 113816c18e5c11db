package com.ixraria;

/**
 * Drawable IDs under type byte 0x02: 135 entries with no gap, from aboutmerchant_thumbg
 * (0x7f020000) to viewpagedot (0x7f020086). Here the entry numbers follow name order. No constant
 * is 0, so setImageResource(0) and setBackgroundResource(0) can still mean "no image".
 */
public final class R$drawable {
    public static final int aboutmerchant_thumbg = 2130837504;
    public static final int addr_icon = 2130837505;
    public static final int all_white_normal_shape = 2130837506;
    public static final int appointment_icon = 2130837507;
    public static final int appointment_mobile_icon = 2130837508;
    public static final int appointment_name_icon = 2130837509;
    public static final int appointment_shop_icon = 2130837510;
    public static final int appointment_time_icon = 2130837511;
    public static final int arrow = 2130837512;
    public static final int back = 2130837513;
    public static final int base_loading_dialog_background = 2130837514;
    public static final int bg_cover = 2130837515;
    public static final int booking_service_contact_icon = 2130837516;
    public static final int booking_service_content_icon = 2130837517;
    public static final int booking_service_date_icon = 2130837518;
    public static final int booking_service_mobile_icon = 2130837519;
    public static final int booking_service_sex_icon = 2130837520;
    public static final int booking_service_time_icon = 2130837521;
    public static final int booking_service_wx_icon = 2130837522;
    public static final int bottom_white_normal_shape = 2130837523;
    public static final int btn_normal_01 = 2130837524;
    public static final int btn_normal_02 = 2130837525;
    public static final int btn_press_state_shape = 2130837526;
    public static final int btn_red_background = 2130837527;
    public static final int btn_shop_love_focus = 2130837528;
    public static final int btn_shop_love_normal = 2130837529;
    public static final int btn_shop_share_normal = 2130837530;
    public static final int choice = 2130837531;
    public static final int coupon_shape = 2130837532;
    public static final int coupon_type_background = 2130837533;
    public static final int coupon_type_normal_shape = 2130837534;
    public static final int coupon_type_press_shape = 2130837535;
    public static final int defuilt_img = 2130837536;
    public static final int dialog_bg_border = 2130837537;
    public static final int dialog_border = 2130837538;
    public static final int dialog_bottom_shape = 2130837539;
    public static final int edittext_error_shape = 2130837540;
    public static final int edittext_shape = 2130837541;
    public static final int error = 2130837542;
    public static final int getcoupon_background = 2130837543;
    public static final int getcoupon_qrcode_shape = 2130837544;
    public static final int getcoupon_shape_press = 2130837545;
    public static final int getcoupon_shape_unpress = 2130837546;
    /**
     * guidepage05 to guidepage07 are entries 0x2b to 0x2d. Any name that sorts between them would
     * split the run, so refer to each by its own field.
     */
    public static final int guidepage05 = 2130837547;
    public static final int guidepage06 = 2130837548;
    public static final int guidepage07 = 2130837549;
    public static final int home_choose_place = 2130837550;
    public static final int home_coupon_detail_expansion_btn_n = 2130837551;
    public static final int home_page_city_shape = 2130837552;
    public static final int hook_down = 2130837553;
    public static final int hp_item_bg = 2130837554;
    public static final int ic_launcher = 2130837555;
    public static final int icon_arrow_01 = 2130837556;
    public static final int icon_location = 2130837557;
    public static final int icon_location_info = 2130837558;
    public static final int icon_location_press = 2130837559;
    public static final int icon_new = 2130837560;
    public static final int icon_shop_phone = 2130837561;
    public static final int idcode = 2130837562;
    public static final int immediately_appo_horizontal_line_icon = 2130837563;
    public static final int immediately_appo_vertical_line_icon = 2130837564;
    public static final int input_btn_clear = 2130837565;
    public static final int intro_down = 2130837566;
    public static final int intro_up = 2130837567;
    public static final int left_bg_coupon = 2130837568;
    public static final int left_bg_coupontitle = 2130837569;
    public static final int line = 2130837570;
    public static final int list_view_normal_background = 2130837571;
    public static final int list_view_unpress_state_shape = 2130837572;
    public static final int loading = 2130837573;
    public static final int login_btn_background = 2130837574;
    public static final int login_unpress_state_shape = 2130837575;
    public static final int logout_btn_background = 2130837576;
    public static final int logout_btn_normal_shape = 2130837577;
    public static final int logout_btn_press_shape = 2130837578;
    public static final int mine_change = 2130837579;
    public static final int mine_collect = 2130837580;
    public static final int mine_coupon = 2130837581;
    public static final int mine_coupon_none = 2130837582;
    public static final int mine_love_none = 2130837583;
    public static final int mine_message = 2130837584;
    public static final int mine_modify = 2130837585;
    public static final int mine_points = 2130837586;
    public static final int nar_bar_background = 2130837587;
    public static final int normal_background = 2130837588;
    public static final int normal_btn_red_shape = 2130837589;
    public static final int outside_advertise_bg = 2130837590;
    public static final int pagedot = 2130837591;
    public static final int phone = 2130837592;
    public static final int position_button = 2130837593;
    public static final int possword = 2130837594;
    public static final int press_btn_red_shape = 2130837595;
    public static final int press_state_shape = 2130837596;
    public static final int progress_drawable_large = 2130837597;
    public static final int progress_medium = 2130837598;
    public static final int prompt_border = 2130837599;
    public static final int radiobtn_selected = 2130837600;
    public static final int rb_check_icon = 2130837601;
    public static final int rb_uncheck_icon = 2130837602;
    /**
     * right_bg_coupon01 to 03 are consecutive entries 0x63 to 0x65. Choosing one by adding an
     * offset to right_bg_coupon01 stops working once a drawable whose name sorts between them is
     * added.
     */
    public static final int right_bg_coupon01 = 2130837603;
    public static final int right_bg_coupon02 = 2130837604;
    public static final int right_bg_coupon03 = 2130837605;
    public static final int roulette_times_dialog_border = 2130837606;
    public static final int search_bar_edit_normal = 2130837607;
    public static final int search_bar_icon_normal = 2130837608;
    public static final int search_city_bg_border = 2130837609;
    public static final int search_edit_border = 2130837610;
    public static final int select_check_box = 2130837611;
    public static final int shop_phone_call = 2130837612;
    public static final int shop_search_bg = 2130837613;
    public static final int shop_share = 2130837614;
    public static final int shop_share_btn_pressed = 2130837615;
    public static final int start_icon = 2130837616;
    public static final int start_text = 2130837617;
    public static final int success = 2130837618;
    public static final int swtich_button = 2130837619;
    public static final int swtich_button_no = 2130837620;
    public static final int tab_background = 2130837621;
    /**
     * The _focus and _normal variants are two independent IDs (0x7f020076 and 0x7f020077). Do not
     * derive one from the other by adding 1, because the numbering can shift between builds.
     */
    public static final int tab_home_focus = 2130837622;
    public static final int tab_home_normal = 2130837623;
    public static final int tab_mine_focus = 2130837624;
    public static final int tab_mine_normal = 2130837625;
    public static final int tab_shop_focus = 2130837626;
    public static final int tab_shop_normal = 2130837627;
    public static final int toast_shape = 2130837628;
    public static final int top_white_normal_shape = 2130837629;
    public static final int topbar_click_background = 2130837630;
    public static final int type_itembg_01 = 2130837631;
    public static final int type_itembg_02 = 2130837632;
    public static final int unpress_state_shape = 2130837633;
    public static final int unselect_check_box = 2130837634;
    public static final int use_coupon_up_fg = 2130837635;
    public static final int use_coupon_up_kk = 2130837636;
    public static final int user = 2130837637;
    public static final int viewpagedot = 2130837638;
}
