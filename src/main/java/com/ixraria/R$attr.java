package com.ixraria;

/**
 * Attribute IDs 0x7f010000 to 0x7f010006. The R$styleable arrays list these values and depend on
 * them.
 */
public final class R$attr {
    public static final int adapterViewBackground = 2130771971;
    public static final int border_inside_color = 2130771969;
    public static final int border_outside_color = 2130771970;
    public static final int border_thickness = 2130771968;
    public static final int headerBackground = 2130771972;
    public static final int headerTextColor = 2130771973;
    public static final int mode = 2130771974;
}
