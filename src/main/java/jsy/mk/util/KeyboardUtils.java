/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package jsy.mk.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard Utility
 */
public final class KeyboardUtils {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    public static void hide(Context context, EditText editText) {
        // Hiding goes by the field's window token; flag 0 sets no extra hide conditions.
        getInputMethodManager(context).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void show(Context context, EditText editText) {
        getInputMethodManager(context).showSoftInput(editText, 0);
    }
}
