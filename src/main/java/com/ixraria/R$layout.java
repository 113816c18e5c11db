package com.ixraria;

/**
 * Layout IDs under type byte 0x03: 98 entries from activity_base_container (0x7f030000) to
 * lv_header (0x7f030061). Pass them to setContentView or LayoutInflater.inflate. An R$id value has
 * type 0x0a and does not name a layout.
 */
public final class R$layout {
    public static final int activity_base_container = 2130903040;
    public static final int activity_base_splash = 2130903041;
    public static final int activity_coupon_immediately = 2130903042;
    public static final int activity_home_page_layout14 = 2130903043;
    public static final int adapter_couponlist_item = 2130903044;
    public static final int adapter_homepage_simple = 2130903045;
    public static final int adapter_member_collect_view = 2130903046;
    public static final int adapter_member_points_view = 2130903047;
    public static final int adapter_member_simple_view = 2130903048;
    public static final int adapter_my_appointment_item = 2130903049;
    public static final int adapter_shop_view = 2130903050;
    /**
     * This layout is 0x7f03000b. It is unrelated to R$color.base_dialog despite the shared name.
     */
    public static final int base_dialog = 2130903051;
    public static final int base_items_dialog = 2130903052;
    public static final int base_loading_dialog = 2130903053;
    public static final int coupon_searh_dialog = 2130903054;
    public static final int customprogressdialog = 2130903055;
    public static final int fragment_booking_service = 2130903056;
    public static final int fragment_found_view = 2130903057;
    public static final int fragment_found_view_map = 2130903058;
    public static final int fragment_found_view_map_infowindow = 2130903059;
    public static final int fragment_homepage_business_class_list_item = 2130903060;
    public static final int fragment_homepage_coupon_type_spinner_item = 2130903061;
    public static final int fragment_homepage_goods_class_list_item = 2130903062;
    public static final int fragment_homepage_simple = 2130903063;
    public static final int fragment_homepage_simple_city = 2130903064;
    public static final int fragment_homepage_simple_city_grid_item = 2130903065;
    public static final int fragment_homepage_sort_class_list_item = 2130903066;
    public static final int fragment_member = 2130903067;
    public static final int fragment_member_account_image = 2130903068;
    public static final int fragment_member_appointment = 2130903069;
    public static final int fragment_member_change_pass = 2130903070;
    public static final int fragment_member_changepwd = 2130903071;
    public static final int fragment_member_collect_view = 2130903072;
    public static final int fragment_member_coupon_view = 2130903073;
    public static final int fragment_member_findpassword_view = 2130903074;
    public static final int fragment_member_info_notify = 2130903075;
    public static final int fragment_member_integral = 2130903076;
    public static final int fragment_member_login = 2130903077;
    public static final int fragment_member_login_view = 2130903078;
    public static final int fragment_member_middle = 2130903079;
    public static final int fragment_member_notification = 2130903080;
    public static final int fragment_member_phone_change = 2130903081;
    public static final int fragment_member_points = 2130903082;
    public static final int fragment_member_register_view = 2130903083;
    public static final int fragment_member_resetpwd_view = 2130903084;
    public static final int fragment_member_set = 2130903085;
    public static final int fragment_member_set_about = 2130903086;
    public static final int fragment_member_set_feedback = 2130903087;
    public static final int fragment_member_set_service = 2130903088;
    public static final int fragment_member_set_version = 2130903089;
    public static final int fragment_member_uselogin = 2130903090;
    public static final int fragment_member_view = 2130903091;
    public static final int fragment_msg_detail = 2130903092;
    public static final int fragment_my_appointment = 2130903093;
    public static final int fragment_shop = 2130903094;
    public static final int fragment_shop_business_classlist_item = 2130903095;
    public static final int fragment_shop_detail = 2130903096;
    public static final int fragment_shop_goods_classlist_item = 2130903097;
    public static final int fragment_shop_simple_hotsearch_grid_item = 2130903098;
    public static final int fragment_shop_sort_classlist_item = 2130903099;
    public static final int fragment_shop_view = 2130903100;
    /**
     * The layout named item (0x7f03003d) has no tie to R$id constants such as item_date or
     * item_title. Only the type and value identify a resource.
     */
    public static final int item = 2130903101;
    public static final int layout_booking_service_contact = 2130903102;
    public static final int layout_booking_service_content = 2130903103;
    public static final int layout_booking_service_integral = 2130903104;
    public static final int layout_booking_service_pay = 2130903105;
    public static final int layout_coupon_type = 2130903106;
    public static final int layout_custom_linear = 2130903107;
    public static final int layout_dialog_appointment = 2130903108;
    public static final int layout_dialog_sex = 2130903109;
    public static final int layout_dialog_time_select = 2130903110;
    public static final int layout_fragment_homepage_logo = 2130903111;
    public static final int layout_home_page_sort = 2130903112;
    public static final int layout_horizontal_line = 2130903113;
    public static final int layout_hp_city_bar = 2130903114;
    public static final int layout_hp_coupon_item_bottom = 2130903115;
    public static final int layout_hp_coupon_item_top = 2130903116;
    public static final int layout_hp_lv_head = 2130903117;
    public static final int layout_immediately_appo = 2130903118;
    public static final int layout_light_line = 2130903119;
    public static final int layout_load_more = 2130903120;
    public static final int layout_member_base_bar = 2130903121;
    public static final int layout_member_coupon_bar = 2130903122;
    public static final int layout_member_info_bar = 2130903123;
    public static final int layout_member_login_bar = 2130903124;
    public static final int layout_member_register_bar = 2130903125;
    public static final int layout_msg_detail_bar = 2130903126;
    public static final int layout_msg_list_item = 2130903127;
    public static final int layout_my_appointment_topbar = 2130903128;
    public static final int layout_remote_view = 2130903129;
    public static final int layout_search_lv_item = 2130903130;
    public static final int layout_shop_detail_head = 2130903131;
    public static final int layout_shop_detail_top_bar = 2130903132;
    public static final int layout_shop_pop = 2130903133;
    public static final int layout_shop_sort = 2130903134;
    public static final int layout_toast_view = 2130903135;
    public static final int layout_vertical_line = 2130903136;
    /**
     * lv_header is the last layout entry, 0x61. Layout IDs can change between builds, so never
     * persist them.
     */
    public static final int lv_header = 2130903137;
}
