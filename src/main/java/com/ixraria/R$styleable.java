package com.ixraria;

/**
 * Each index constant must equal its attribute's position in its array. PullToRefresh_mode is 3
 * because R$attr.mode is the fourth element.
 */
public final class R$styleable {
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_mode = 3;
    public static final int roundedimageview_border_inside_color = 1;
    public static final int roundedimageview_border_outside_color = 2;
    public static final int roundedimageview_border_thickness = 0;
    /**
     * obtainStyledAttributes expects ascending IDs, as here (0x7f010003 to 0x7f010006). Reordering
     * an array breaks the indices above.
     */
    public static final int[] pullToRefreshAttrs = {R$attr.adapterViewBackground, R$attr.headerBackground, R$attr.headerTextColor, R$attr.mode};
    public static final int[] roundedImageViewAttrs = {R$attr.border_thickness, R$attr.border_inside_color, R$attr.border_outside_color};
}
