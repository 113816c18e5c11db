/*
 * Logs at debug level, tagged with the simple class name, e.g. jsy.mk.util.LogUtils gives
 * LogUtils.
 */
package jsy.mk.util;

import android.util.Log;

public final class LogUtils {

    /**
     * debug日志，tag为当前类名
     */
    public static void debug(Class<?> clazz, Object msg) {
        String tag = clazz.getName();
        tag = tag.substring(tag.lastIndexOf(".") + 1, tag.length());
        Log.d(tag, msg + "");
    }
}
