package com.ixraria;

/**
 * Dimension IDs under type 0x09, entries 0 to 9. Resolve them with getDimensionPixelSize. Used
 * directly as a size, top_bar_height (0x7f090000) means about 2.1 billion pixels.
 */
public final class R$dimen {
    public static final int coupon_goods_size = 2131296258;
    public static final int coupon_item_height = 2131296257;
    public static final int coupon_number_size = 2131296260;
    public static final int coupon_payment_size = 2131296264;
    public static final int coupon_postfix_size = 2131296262;
    public static final int coupon_price_size = 2131296259;
    public static final int coupon_rule_size = 2131296261;
    public static final int coupon_surplus_size = 2131296263;
    public static final int shop_intro_size = 2131296265;
    public static final int top_bar_height = 2131296256;
}
