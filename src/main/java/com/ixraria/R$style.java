package com.ixraria;

/**
 * Style and theme IDs under type byte 0x06: 44 entries from AppBaseTheme (0x7f060000) to
 * PopupAnimation (0x7f06002b). Pass them to setTheme, Dialog constructors or
 * PopupWindow.setAnimationStyle, never a layout or drawable ID.
 */
public final class R$style {
    public static final int AppBaseTheme = 2131099648;
    public static final int AppTheme = 2131099649;
    public static final int LoadingDialog = 2131099688;
    public static final int PopupAnimation = 2131099691;
    /**
     * Java field names cannot contain dots, so a dotted XML style name appears here with
     * underscores.
     */
    public static final int Theme_Transparent = 2131099664;
    public static final int adapter_my_appointment_img_style = 2131099658;
    public static final int adapter_my_appointment_linear_style = 2131099659;
    public static final int adapter_my_appointment_text_style = 2131099657;
    public static final int booking_service_edit_style = 2131099660;
    public static final int booking_service_image_style = 2131099662;
    public static final int booking_service_parent_style = 2131099663;
    public static final int booking_service_txt_style = 2131099661;
    public static final int control_img_style = 2131099686;
    public static final int control_parent_style = 2131099684;
    public static final int control_text_style = 2131099685;
    public static final int coupon_goods_style = 2131099670;
    public static final int coupon_left_style = 2131099667;
    public static final int coupon_number_style = 2131099672;
    public static final int coupon_postfix_style = 2131099673;
    public static final int coupon_price_style = 2131099671;
    public static final int coupon_right_style = 2131099668;
    public static final int coupon_rule_style = 2131099669;
    public static final int coupon_surplus_style = 2131099674;
    public static final int customDialog = 2131099650;
    public static final int customProgressDialog = 2131099651;
    public static final int dialog_fullscreen = 2131099689;
    public static final int fill_style = 2131099652;
    public static final int fill_wrap = 2131099653;
    public static final int home_page_sort_image_style = 2131099683;
    public static final int home_page_sort_rela_style = 2131099681;
    public static final int home_page_sort_text_style = 2131099682;
    public static final int hp_coupon_item_bottom_parent_style = 2131099679;
    public static final int hp_coupon_item_bottom_text_style = 2131099680;
    public static final int main_menu_animstyle = 2131099687;
    public static final int member_top_style = 2131099677;
    public static final int normal_style = 2131099665;
    public static final int search_dialog = 2131099690;
    public static final int shop_detail_top_style = 2131099676;
    public static final int si_wu_style = 2131099656;
    public static final int top_bar_city_style = 2131099666;
    public static final int top_bar_style = 2131099678;
    public static final int top_bar_txt_style = 2131099675;
    public static final int wrap_fill = 2131099654;
    public static final int wrap_style = 2131099655;
}
