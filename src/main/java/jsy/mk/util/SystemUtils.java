/*
 * Lets any view take focus, in touch mode as well, and then asks for it.
 */
package jsy.mk.util;

import android.view.View;

/**
 * 系统相关工具
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /**
     * 让控件获得焦点
     */
    public static void getViewFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
