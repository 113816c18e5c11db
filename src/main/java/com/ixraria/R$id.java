package com.ixraria;

/**
 * View IDs under type byte 0x0a: 420 entries, from 0x7f0a0000 to lv_header_last_updated_tv at
 * 0x7f0a01a3. As static final ints they are copied into every class that reads them, so a changed
 * value only reaches callers that are recompiled. Values can also change between builds, so keep
 * names, not these numbers, in saved state, preferences or files.
 */
public final class R$id {
    public static final int activity_viewPager = 2131361809;
    public static final int ad = 2131361944;
    public static final int adList = 2131361946;
    /**
     * The adapter_my_appointment_ IDs (entries 0x64 to 0x74) share suffixes with the pop_my_appo_
     * IDs (0x161 to 0x16c), but every value is distinct. A findViewById with one prefix never
     * returns a view tagged with the other.
     */
    public static final int adapter_my_appointment_addr_icon_txt = 2131361897;
    public static final int adapter_my_appointment_addr_linear = 2131361896;
    public static final int adapter_my_appointment_addr_txt = 2131361898;
    public static final int adapter_my_appointment_content_txt = 2131361892;
    public static final int adapter_my_appointment_mobile_icon_txt = 2131361906;
    public static final int adapter_my_appointment_mobile_linear = 2131361905;
    public static final int adapter_my_appointment_mobile_txt = 2131361907;
    public static final int adapter_my_appointment_name_icon_txt = 2131361903;
    public static final int adapter_my_appointment_name_linear = 2131361902;
    public static final int adapter_my_appointment_name_txt = 2131361904;
    public static final int adapter_my_appointment_qrcode_txt = 2131361908;
    public static final int adapter_my_appointment_shop_icon_txt = 2131361894;
    public static final int adapter_my_appointment_shop_linear = 2131361893;
    public static final int adapter_my_appointment_shop_txt = 2131361895;
    public static final int adapter_my_appointment_time_icon_txt = 2131361900;
    public static final int adapter_my_appointment_time_linear = 2131361899;
    public static final int adapter_my_appointment_time_txt = 2131361901;
    public static final int appversion = 2131362037;
    /**
     * Because these are compile-time constants, they can serve as case labels in a switch over
     * View.getId(). Two views given the same ID could not be told apart there.
     */
    public static final int backButton = 2131361803;
    public static final int backButton_layout = 2131361802;
    public static final int bmapView = 2131361947;
    /**
     * booking_service_back (0x91) and booking_service_pay_txt (0x92) sit far from the other
     * booking_service_ IDs (0x11d to 0x128). A shared prefix says nothing about adjacent values.
     */
    public static final int booking_service_back = 2131361937;
    public static final int booking_service_contact_edit = 2131362077;
    public static final int booking_service_content_txt = 2131362080;
    public static final int booking_service_date_txt = 2131362081;
    public static final int booking_service_date_txt_checkbox = 2131362088;
    public static final int booking_service_date_txt_img = 2131362087;
    public static final int booking_service_fee_txt = 2131362086;
    public static final int booking_service_mobile_edit = 2131362078;
    public static final int booking_service_pay_txt = 2131361938;
    public static final int booking_service_sex_txt = 2131362079;
    public static final int booking_service_time_txt = 2131362082;
    public static final int booking_service_use_intetral_txt = 2131362083;
    public static final int booking_service_usefull_intetral_edit = 2131362085;
    public static final int booking_service_usefull_intetral_txt = 2131362084;
    public static final int both = 2131361798;
    public static final int btn_findpwd_commit = 2131362000;
    public static final int btn_findpwd_verification = 2131361998;
    public static final int btn_finsh = 2131362041;
    public static final int btn_getverification = 2131362026;
    public static final int btn_login = 2131362012;
    public static final int btn_register = 2131362030;
    public static final int btn_rest_submit = 2131362035;
    public static final int btn_suresumbit = 2131361982;
    public static final int call_phone = 2131362020;
    public static final int call_phone_member = 2131361974;
    public static final int can_use_point = 2131361826;
    public static final int catalog = 2131362074;
    public static final int cate01 = 2131361989;
    public static final int cate02 = 2131361992;
    public static final int cate03 = 2131361995;
    public static final int changePhoneView = 2131361973;
    public static final int citycode = 2131362075;
    /**
     * The collect_coupon_ IDs (0x4e to 0x63), the coupon_ IDs and the h_coupon_ IDs (0x142 to
     * 0x159) repeat the same suffixes. Lookups match by value, so code moved between these rows
     * must change the prefix as well.
     */
    public static final int collect_coupon_address = 2131361887;
    public static final int collect_coupon_bg = 2131361872;
    public static final int collect_coupon_detail = 2131361883;
    public static final int collect_coupon_goods = 2131361876;
    public static final int collect_coupon_id = 2131361881;
    public static final int collect_coupon_leftrelative = 2131361871;
    public static final int collect_coupon_number = 2131361878;
    public static final int collect_coupon_payment = 2131361882;
    public static final int collect_coupon_postfix01 = 2131361879;
    public static final int collect_coupon_postfix02 = 2131361880;
    public static final int collect_coupon_price = 2131361877;
    public static final int collect_coupon_relative = 2131361870;
    public static final int collect_coupon_rule = 2131361875;
    public static final int collect_coupon_rule_detail = 2131361888;
    public static final int collect_coupon_store = 2131361884;
    public static final int collect_coupon_store_id = 2131361889;
    public static final int collect_coupon_store_lat = 2131361891;
    public static final int collect_coupon_store_long = 2131361890;
    public static final int collect_coupon_title = 2131361873;
    public static final int collect_coupon_type = 2131361874;
    public static final int collect_coupon_typename = 2131361885;
    public static final int collect_coupon_usetime = 2131361886;
    public static final int collect_shopAddress = 2131361862;
    public static final int collect_shopDistance = 2131361863;
    public static final int collect_shopId = 2131361859;
    public static final int collect_shopImg = 2131361858;
    public static final int collect_shopName = 2131361860;
    public static final int collect_shopPromotion = 2131361861;
    public static final int commitVerification = 2131362023;
    public static final int containerRelativeLayout = 2131361807;
    public static final int country_lvcountry = 2131361965;
    /**
     * Has the same name as R$string.coupon_address but a different type byte (0x0a here, 0x05
     * there). Passed to setText, this value does not name a string.
     */
    public static final int coupon_address = 2131361856;
    public static final int coupon_cate = 2131361986;
    public static final int coupon_count = 2131361854;
    public static final int coupon_detail = 2131361851;
    public static final int coupon_goods = 2131361843;
    public static final int coupon_id = 2131361849;
    public static final int coupon_not_used = 2131361988;
    public static final int coupon_number = 2131361845;
    public static final int coupon_over_date = 2131361994;
    public static final int coupon_payment = 2131361850;
    public static final int coupon_postfix01 = 2131361846;
    public static final int coupon_postfix02 = 2131361847;
    public static final int coupon_price = 2131361844;
    public static final int coupon_qrcode_code = 2131361820;
    public static final int coupon_qrcode_description = 2131361819;
    public static final int coupon_qrcode_logo = 2131361817;
    public static final int coupon_qrcode_name = 2131361818;
    public static final int coupon_qrcode_time = 2131361821;
    public static final int coupon_qrcode_topbar = 2131361814;
    public static final int coupon_qrcode_topbar_img = 2131361815;
    public static final int coupon_qrcode_topbar_text = 2131361816;
    public static final int coupon_rule_detail = 2131361857;
    public static final int coupon_search = 2131361933;
    public static final int coupon_store = 2131361852;
    public static final int coupon_surplus = 2131361848;
    /**
     * Shares a name with R$array.coupon_type (0x7f080001). This view ID is 0x7f0a0031.
     */
    public static final int coupon_type = 2131361841;
    public static final int coupon_type_listview = 2131362089;
    public static final int coupon_type_name = 2131361956;
    public static final int coupon_type_parent = 2131361813;
    public static final int coupon_typename = 2131361853;
    public static final int coupon_used = 2131361991;
    public static final int coupon_usetime = 2131361855;
    public static final int date_class = 2131361864;
    public static final int dialog = 2131361966;
    public static final int dialog_appointment_cancel = 2131362092;
    public static final int dialog_appointment_comfirm = 2131362093;
    public static final int dialog_bg = 2131361916;
    public static final int dialog_butCancel = 2131361923;
    public static final int dialog_butOk = 2131361922;
    public static final int dialog_butSumit = 2131361919;
    public static final int dialog_date_select_date_picker = 2131362096;
    public static final int dialog_one_but = 2131361926;
    public static final int dialog_sex_radio_cancel = 2131362095;
    public static final int dialog_sex_radio_group = 2131362094;
    public static final int dialog_three_but = 2131361928;
    public static final int dialog_time_cancel = 2131362098;
    public static final int dialog_time_comfirm = 2131362099;
    public static final int dialog_time_select_time_picker = 2131362097;
    public static final int dialog_two_but = 2131361927;
    public static final int download = 2131362050;
    /**
     * ed_surepwd (0xbd), edt_inputsurepwd (0xda) and edt_surepwd (0xf2) are three separate IDs, as
     * are ex_newpwd (0xbc) and edt_newpwd (0xf1). Each must be looked up under its own name.
     */
    public static final int ed_surepwd = 2131361981;
    public static final int ed_username = 2131361972;
    public static final int edt_inputaccount = 2131362009;
    public static final int edt_inputphone = 2131362025;
    public static final int edt_inputpwd = 2131362028;
    public static final int edt_inputsurepwd = 2131362010;
    public static final int edt_inputverification = 2131362027;
    public static final int edt_newpwd = 2131362033;
    public static final int edt_surepwd = 2131362034;
    public static final int ex_alter_verification = 2131362022;
    public static final int ex_findpwd_iphone = 2131361997;
    public static final int ex_findpwd_messageverification = 2131361999;
    public static final int ex_newpwd = 2131361980;
    public static final int ex_oldpwd = 2131361979;
    public static final int feedback = 2131362036;
    public static final int feedback_commit = 2131362045;
    public static final int feedback_mailaddress = 2131362044;
    public static final int feedback_tel = 2131362043;
    public static final int feedback_text = 2131362042;
    public static final int filter_edit = 2131362113;
    public static final int find_pwd = 2131362013;
    public static final int found = 2131361939;
    public static final int fragment_content = 2131361808;
    public static final int gps = 2131361940;
    public static final int gpsLayout = 2131361942;
    /**
     * Unlike in R$drawable, entry numbers here do not follow name order. gridview is entry 0 even
     * though it is listed mid-class.
     */
    public static final int gridview = 2131361792;
    public static final int guessYouLike = 2131361945;
    public static final int guidepager = 2131361812;
    public static final int h_coupon_address = 2131362120;
    public static final int h_coupon_bg = 2131362126;
    public static final int h_coupon_count = 2131362118;
    public static final int h_coupon_detail = 2131362114;
    public static final int h_coupon_goods = 2131362131;
    public static final int h_coupon_id = 2131362136;
    public static final int h_coupon_leftrelative = 2131362125;
    public static final int h_coupon_number = 2131362130;
    public static final int h_coupon_payment = 2131362137;
    public static final int h_coupon_postfix01 = 2131362133;
    public static final int h_coupon_postfix02 = 2131362134;
    public static final int h_coupon_price = 2131362132;
    public static final int h_coupon_rule = 2131362129;
    public static final int h_coupon_rule_detail = 2131362121;
    public static final int h_coupon_store = 2131362116;
    public static final int h_coupon_store_id = 2131362122;
    /**
     * Of the three coupon row sets, only the h_ set has a _store_key ID (0x143). The
     * collect_coupon_ and coupon_ rows have nothing to match it.
     */
    public static final int h_coupon_store_key = 2131362115;
    public static final int h_coupon_store_lat = 2131362124;
    public static final int h_coupon_store_long = 2131362123;
    public static final int h_coupon_surplus = 2131362135;
    public static final int h_coupon_title = 2131362127;
    public static final int h_coupon_type = 2131362128;
    public static final int h_coupon_typename = 2131362117;
    public static final int h_coupon_usetime = 2131362119;
    /**
     * homeClass and shopClass IDs use parallel suffixes (Bg, Name, Name1, Name2, Linear, Linear1,
     * Linear2) but distinct values. shopClassId has no home counterpart.
     */
    public static final int homeClassBg = 2131361961;
    public static final int homeClassName = 2131361955;
    public static final int homeClassName1 = 2131361958;
    public static final int homeClassName2 = 2131361970;
    public static final int homeClassNameLinear = 2131361954;
    public static final int homeClassNameLinear1 = 2131361957;
    public static final int homeClassNameLinear2 = 2131361969;
    public static final int hotcity_gridview = 2131361964;
    public static final int hotsearchText = 2131362068;
    public static final int hp_ad_viewPager = 2131362138;
    public static final int hp_all_buss_arrow_img = 2131362105;
    public static final int hp_all_buss_arrow_txt = 2131362106;
    public static final int hp_all_buss_rela = 2131362104;
    public static final int hp_all_goods_img = 2131362109;
    public static final int hp_all_goods_rela = 2131362107;
    public static final int hp_all_goods_txt = 2131362108;
    public static final int hp_city_img_hook = 2131362101;
    public static final int hp_city_txt = 2131362100;
    public static final int hp_conpou_refresh_lv = 2131361960;
    public static final int hp_conpou_sort_lv = 2131361962;
    public static final int hp_coupon_type_img = 2131362102;
    public static final int hp_coupon_type_txt = 2131362103;
    public static final int hp_sort_arrow_img = 2131362112;
    public static final int hp_sort_arrow_txt = 2131362111;
    public static final int hp_sort_rela = 2131362110;
    public static final int hp_top_arrow = 2131361959;
    public static final int id_tv_loadingmsg = 2131361936;
    public static final int image_head = 2131361971;
    public static final int infomation_notification_icon = 2131362002;
    public static final int infowindow = 2131361948;
    public static final int infowindow_address = 2131361952;
    public static final int infowindow_id = 2131361950;
    public static final int infowindow_info = 2131361949;
    public static final int infowindow_position = 2131361953;
    public static final int infowindow_title = 2131361951;
    public static final int is_use_points = 2131361827;
    public static final int item_date = 2131361868;
    public static final int item_num = 2131361869;
    public static final int item_title = 2131361867;
    public static final int items1 = 2131361929;
    public static final int items2 = 2131361930;
    /**
     * layout14_tabLayout is entry 0x24, followed by layout, image and text triples for home_page,
     * two_information and four_information up to 0x2d. The entries are consecutive now, but one
     * must not be computed from another.
     */
    public static final int layout14_four_information_image = 2131361836;
    public static final int layout14_four_information_layout = 2131361835;
    public static final int layout14_four_information_textview = 2131361837;
    public static final int layout14_home_page_image = 2131361830;
    public static final int layout14_home_page_layout = 2131361829;
    public static final int layout14_home_page_text = 2131361831;
    public static final int layout14_tabLayout = 2131361828;
    public static final int layout14_two_information_image = 2131361833;
    public static final int layout14_two_information_layout = 2131361832;
    public static final int layout14_two_information_textview = 2131361834;
    public static final int lin_member_collect = 2131362017;
    public static final int linear_dialog_oneBut = 2131361918;
    public static final int linear_dialog_threeBut = 2131361925;
    public static final int linear_dialog_twoBut = 2131361921;
    public static final int linear_not_used = 2131361987;
    public static final int linear_over_date = 2131361993;
    public static final int linear_used = 2131361990;
    public static final int listView_myCollect = 2131361984;
    public static final int listView_myPoint = 2131362024;
    public static final int listView_recommend_shop = 2131362059;
    public static final int loadingImageView = 2131361935;
    public static final int loadingTextView = 2131361931;
    public static final int login_title_text = 2131362160;
    public static final int logo = 2131361866;
    /**
     * The four lv_header_ IDs are the highest entries, 0x1a0 to 0x1a3.
     */
    public static final int lv_header_arrow_iv = 2131362208;
    public static final int lv_header_last_updated_tv = 2131362211;
    public static final int lv_header_progressbar = 2131362209;
    public static final int lv_header_tips_tv = 2131362210;
    public static final int member_appointment_count = 2131361977;
    public static final int member_appointment_img = 2131361976;
    public static final int member_appointment_rela = 2131361975;
    public static final int member_back_img = 2131361932;
    public static final int member_coupon_linear = 2131362015;
    public static final int member_half_line = 2131362014;
    public static final int member_head_img = 2131362052;
    public static final int member_info_notification_rela = 2131362001;
    public static final int member_integral_rela = 2131362004;
    public static final int member_logout_or_login_txt = 2131362008;
    public static final int member_name_txt = 2131362053;
    public static final int member_unuse_login_linear = 2131362007;
    public static final int member_uselogin_rela = 2131362051;
    public static final int micromall_member = 2131361797;
    public static final int micromall_order = 2131361796;
    public static final int micromall_products = 2131361794;
    public static final int micromall_shoping_car = 2131361795;
    public static final int movie_sing_add_pic = 2131362091;
    public static final int msg_detail_bar_title_txt = 2131362164;
    public static final int msg_detail_content_txt = 2131362055;
    public static final int msg_fragment_listview = 2131362019;
    public static final int msg_list_item_content = 2131362169;
    public static final int msg_list_item_new = 2131362168;
    public static final int msg_list_item_time = 2131362165;
    public static final int msg_list_item_title = 2131362167;
    public static final int msg_list_item_title_parent = 2131362166;
    public static final int my_appo_anchor = 2131362056;
    public static final int my_appo_empty_txt = 2131362058;
    public static final int my_appo_listview = 2131362057;
    public static final int my_appointment_back = 2131362170;
    public static final int my_coupon_serch = 2131362158;
    public static final int my_used_coupon = 2131361996;
    public static final int navigationBarLayout = 2131361801;
    public static final int newVersion = 2131362049;
    public static final int newVersionText = 2131362048;
    public static final int news_num_txt = 2131362003;
    public static final int null_collect = 2131361983;
    public static final int null_coupon = 2131361985;
    public static final int openGPS = 2131361943;
    public static final int pager_container = 2131362090;
    public static final int points_icon = 2131362005;
    public static final int points_log = 2131361865;
    public static final int points_num = 2131362006;
    public static final int points_to_money = 2131361824;
    public static final int pop_immedi_appo_coupon_img = 2131362140;
    public static final int pop_immedi_appo_cover = 2131362139;
    public static final int pop_immedi_appo_qrcode_img = 2131362143;
    public static final int pop_immedi_appo_qrcode_time_txt = 2131362144;
    public static final int pop_immedi_appo_store_name_txt = 2131362141;
    public static final int pop_immedi_appo_store_service_txt = 2131362142;
    public static final int pop_my_appo_addr_icon_txt = 2131362149;
    public static final int pop_my_appo_addr_linear = 2131362148;
    public static final int pop_my_appo_addr_txt = 2131362150;
    public static final int pop_my_appo_mobile_icon_txt = 2131362155;
    public static final int pop_my_appo_mobile_linear = 2131362154;
    public static final int pop_my_appo_mobile_txt = 2131362156;
    public static final int pop_my_appo_name_icon_txt = 2131362152;
    public static final int pop_my_appo_name_linear = 2131362151;
    public static final int pop_my_appo_name_txt = 2131362153;
    public static final int pop_my_appo_time_icon_txt = 2131362146;
    public static final int pop_my_appo_time_linear = 2131362145;
    public static final int pop_my_appo_time_txt = 2131362147;
    public static final int popularCity = 2131361968;
    public static final int positionShop = 2131361941;
    public static final int progressbar_show = 2131361805;
    public static final int pullDownFromTop = 2131361799;
    public static final int pullUpFromBottom = 2131361800;
    public static final int register_checkbox = 2131362031;
    public static final int register_text = 2131362032;
    public static final int register_title_text = 2131362162;
    public static final int remote_view_content_txt = 2131362174;
    public static final int remote_view_image = 2131362171;
    public static final int remote_view_progress = 2131362172;
    public static final int remote_view_title_txt = 2131362173;
    public static final int search_coupon = 2131361934;
    public static final int search_lv_item_txt = 2131362175;
    public static final int setting = 2131362054;
    public static final int sharedButton = 2131361804;
    public static final int shopAddress = 2131361914;
    public static final int shopClassBg = 2131362060;
    public static final int shopClassId = 2131362063;
    public static final int shopClassName = 2131362064;
    public static final int shopClassName1 = 2131362067;
    public static final int shopClassName2 = 2131362070;
    public static final int shopClassNameLinear = 2131362062;
    public static final int shopClassNameLinear1 = 2131362066;
    public static final int shopClassNameLinear2 = 2131362069;
    public static final int shopDetailCouponList = 2131362065;
    public static final int shopDetail_coupon_bg = 2131361839;
    public static final int shopDetail_coupon_leftrelative = 2131361838;
    public static final int shopDetail_coupon_rule = 2131361842;
    public static final int shopDetail_coupon_title = 2131361840;
    public static final int shopDistance = 2131361915;
    /**
     * shopId, shopName and the other shop row IDs (0x75 to 0x7b) are distinct from their
     * collect_shop counterparts. A view holder filled for one row kind cannot be reused for the
     * other without changing the lookups.
     */
    public static final int shopId = 2131361911;
    public static final int shopImg = 2131361910;
    public static final int shopItem = 2131361909;
    public static final int shopName = 2131361912;
    public static final int shopPromotion = 2131361913;
    public static final int shop_all_buss_arrow_img = 2131362200;
    public static final int shop_all_buss_arrow_txt = 2131362199;
    public static final int shop_all_buss_rela = 2131362198;
    public static final int shop_all_goods_img = 2131362203;
    public static final int shop_all_goods_rela = 2131362201;
    public static final int shop_all_goods_txt = 2131362202;
    public static final int shop_detail = 2131362177;
    public static final int shop_detail_addr_img = 2131362183;
    public static final int shop_detail_addr_txt = 2131362185;
    public static final int shop_detail_back_img = 2131362187;
    public static final int shop_detail_click = 2131362178;
    public static final int shop_detail_collect = 2131362188;
    public static final int shop_detail_head_middle = 2131362180;
    public static final int shop_detail_img = 2131362176;
    public static final int shop_detail_name = 2131362179;
    public static final int shop_detail_share = 2131362189;
    public static final int shop_detail_tel = 2131362186;
    public static final int shop_detail_tel_icon = 2131362184;
    public static final int shop_detail_tel_img = 2131362181;
    public static final int shop_detail_tel_line = 2131362182;
    public static final int shop_detail_top_txt = 2131362190;
    public static final int shop_hotsearch = 2131362196;
    public static final int shop_hotsearch_key = 2131362195;
    public static final int shop_img_city = 2131362072;
    public static final int shop_search_btn = 2131362194;
    public static final int shop_search_edit = 2131362193;
    public static final int shop_search_listview = 2131362197;
    public static final int shop_search_parent = 2131362192;
    public static final int shop_search_txt = 2131362073;
    public static final int shop_sortList_view = 2131362061;
    public static final int shop_sort_arrow_img = 2131362206;
    public static final int shop_sort_arrow_txt = 2131362205;
    public static final int shop_sort_rela = 2131362204;
    public static final int shop_viewlogo = 2131362071;
    public static final int shopsearch_linear = 2131362191;
    public static final int sidrbar = 2131361967;
    public static final int start_image = 2131361811;
    public static final int start_page = 2131361810;
    public static final int thisVersion = 2131362047;
    public static final int thisVersionText = 2131362046;
    /**
     * title (0x11c), titleTextView (0x0e) and title_text (0x16d) are three separate IDs and cannot
     * be used in place of one another.
     */
    public static final int title = 2131362076;
    public static final int titleTextView = 2131361806;
    public static final int title_text = 2131362157;
    public static final int toast_title = 2131362207;
    public static final int tv_aboutus = 2131362039;
    public static final int tv_alter_getverification = 2131362021;
    public static final int tv_changepassword = 2131361978;
    public static final int tv_city = 2131361963;
    public static final int tv_collection = 2131362018;
    public static final int tv_imgsure = 2131362159;
    public static final int tv_login = 2131362163;
    public static final int tv_membersimple = 2131362016;
    public static final int tv_register = 2131362161;
    public static final int tv_serviceagreement = 2131362040;
    public static final int tv_show_login_error = 2131362011;
    public static final int tv_showregistererror = 2131362029;
    public static final int tv_version = 2131362038;
    public static final int txt_dialog_message = 2131361917;
    public static final int txt_dialog_one_line = 2131361920;
    public static final int txt_dialog_two_line = 2131361924;
    public static final int use_point_title = 2131361825;
    public static final int use_points = 2131361822;
    public static final int use_points_text = 2131361823;
    public static final int webview = 2131361793;
}
