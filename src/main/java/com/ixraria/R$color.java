package com.ixraria;

/**
 * Color resource IDs under type byte 0x07, entries 0 to 55. These are IDs, not ARGB colors, so
 * resolve them with getColor before passing them to setTextColor or setBackgroundColor.
 */
public final class R$color {
    public static final int all_normal_color = 2131165192;
    public static final int all_press_color = 2131165189;
    public static final int aph_color = 2131165195;
    /**
     * Shares its name with R$layout.base_dialog, but it is a separate resource with a different
     * value. The class, not the name, decides which one is meant.
     */
    public static final int base_dialog = 2131165224;
    public static final int base_loading_dialog_solid_color = 2131165196;
    public static final int bb = 2131165219;
    public static final int bg_share_tenct = 2131165228;
    public static final int black = 2131165208;
    public static final int blue = 2131165200;
    public static final int blue2 = 2131165207;
    public static final int breif_content = 2131165216;
    public static final int btn_press_color = 2131165191;
    public static final int category_bg_color = 2131165221;
    public static final int checkbox_textview_select_color = 2131165222;
    public static final int circle_comment_content_color = 2131165225;
    public static final int coupon_type_normal = 2131165188;
    public static final int coupon_type_press = 2131165187;
    public static final int darkGray = 2131165198;
    public static final int dark_red = 2131165203;
    public static final int fullAlpha = 2131165209;
    public static final int gray = 2131165223;
    public static final int gray_color = 2131165194;
    public static final int green = 2131165205;
    public static final int halfAlpha2 = 2131165210;
    public static final int halfAlpha3 = 2131165211;
    public static final int halfAlpha4 = 2131165212;
    public static final int half_alpha = 2131165186;
    public static final int hintColor = 2131165199;
    public static final int home_sear_text = 2131165229;
    public static final int homepage_city_bg = 2131165235;
    public static final int homepage_city_log = 2131165238;
    public static final int homepage_city_text = 2131165236;
    public static final int homepage_city_text2 = 2131165237;
    public static final int homepage_city_title = 2131165239;
    public static final int lightAlpha = 2131165213;
    public static final int lightBlue = 2131165201;
    public static final int lightBlue2 = 2131165202;
    public static final int lightGray = 2131165214;
    public static final int lightwhite = 2131165217;
    public static final int login_button_border_color = 2131165193;
    public static final int member_bg_color = 2131165226;
    public static final int nav_line = 2131165230;
    public static final int orange = 2131165197;
    public static final int phone_gallery6_bgcolor = 2131165218;
    public static final int photp_infor_bg_color = 2131165220;
    public static final int pink = 2131165206;
    /**
     * Passed raw as a color, red (2131165204, 0x7f070014) would be read as ARGB with alpha 0x7f,
     * giving an unrelated half-transparent color.
     */
    public static final int red = 2131165204;
    public static final int sidebar_bg = 2131165231;
    public static final int sidebar_textcolor = 2131165232;
    public static final int sidebar_textcolor2 = 2131165233;
    public static final int swtich_no = 2131165234;
    public static final int toast_color = 2131165185;
    public static final int topbar_press_color = 2131165190;
    public static final int transparent = 2131165215;
    public static final int transparent_background = 2131165227;
    public static final int upload_pop_text_color = 2131165184;
}
