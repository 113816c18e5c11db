package com.ixraria;

/**
 * Array IDs under type 0x08. sort_class is entry 0 and coupon_type is entry 1, the reverse of
 * field order.
 */
public final class R$array {
    public static final int coupon_type = 2131230721;
    public static final int sort_class = 2131230720;
}
