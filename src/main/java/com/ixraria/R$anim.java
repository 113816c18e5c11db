package com.ixraria;

/**
 * Animation resource IDs under type byte 0x04: photo_dialog_in_anim is 0x7f040000 and zoomout is
 * entry 8.
 */
public final class R$anim {
    public static final int photo_dialog_in_anim = 2130968576;
    public static final int photo_dialog_out_anim = 2130968577;
    public static final int popup_enter = 2130968578;
    public static final int popup_exit = 2130968579;
    public static final int slide_in_left = 2130968580;
    public static final int slide_in_right = 2130968581;
    public static final int slide_out_left = 2130968582;
    public static final int slide_out_right = 2130968583;
    public static final int zoomout = 2130968584;
}
