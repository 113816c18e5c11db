/*
 * Static checks that other code calls before acting. They test whether a value counts as empty,
 * whether a network connection is up, whether external storage is mounted, whether a list's last
 * row is on screen, and whether a string has the shape of a mobile number. The class holds no
 * state and cannot be instantiated, so each check stands alone and the checks may be called in any
 * order.
 */
package jsy.mk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空、网络、SD卡等常用判断
 */
public final class StringUtil {

    /**
     * The private constructor keeps this holder of static checks from being instantiated.
     */
    private StringUtil() {
    }

    /**
     * null、空字符序列、空集合、空Map、空数组为空；其它对象（如数字0、JSONObject、View）都不为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Arrays share no common interface, so any array is measured through reflection, primitive
        // arrays included; for example, an empty int array counts as empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetConnect(Context context) {
        // A missing connectivity service counts as having no connection, not as an error.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // A null active network means the device is offline; a network that exists but is still
        // connecting also counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * SD卡是否已挂载
     */
    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 列表的最后一项（包括footer）是否可见，用于滑到底部加载更多
     */
    public static boolean isLastItemVisible(AbsListView listView) {
        Adapter adapter = listView.getAdapter();
        // An empty or absent adapter reports false, so a load-more caller never fires on an empty
        // list.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // With 10 rows the last index is 9, so a last visible position of 9 or more means the end
        // is on screen.
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    /**
     * 手机号码：1开头，第二位为3、5、8，共11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        if (phone == null || phone.length() == 0) {
            return false;
        }
        // matches() must cover the whole string. "13800000001" passes as 1, 3 and nine digits,
        // while a 12-digit string or one starting "14" fails.
        return phone.matches("[1][358]\\d{9}");
    }
}
