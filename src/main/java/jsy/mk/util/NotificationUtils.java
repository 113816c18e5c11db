/*
 * Fetches the system NotificationManager for a context; the platform returns that class for
 * NOTIFICATION_SERVICE.
 */
package jsy.mk.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏工具
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
