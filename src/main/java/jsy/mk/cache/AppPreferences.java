/*
 * Persists small app settings in Android SharedPreferences through static helpers. The typed
 * put/get pairs share one preferences object, and init must create it before any of them runs.
 * Every put goes through saveValue, which picks the editor method from the value's runtime class
 * and commits synchronously. The saveConfig and readConfig methods do not use that object: they
 * open a named preferences file on each call and choose the stored type from a numeric dataType
 * code.
 */
package jsy.mk.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具类
 */
public final class AppPreferences {

    /**
     * Shared by every typed getter and setter. It stays null until init runs, so any of them
     * called earlier throws NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Calling init again just replaces the reference. MODE_PRIVATE makes the file readable
        // only by this app.
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /**
     * 保存key-value值，用户数据
     */
    private static void saveValue(String key, Object value) {
        // A fresh editor is made per call, so each saveValue writes exactly one key.
        SharedPreferences.Editor editor = prefs.edit();
        // value must not be null, since getClass is called on it. Dispatch is by exact class, so
        // another boxed type such as Short matches no branch, and the commit below then writes
        // nothing new.
        Class<?> clazz = value.getClass();

        if (clazz == Long.class) {
            // Boxed values are turned into text and parsed back: Long 42 becomes "42" and then
            // 42L.
            editor.putLong(key, Long.valueOf(value.toString()));
        } else if (clazz == Integer.class) {
            editor.putInt(key, Integer.parseInt(value.toString()));
        } else if (clazz == Float.class) {
            editor.putFloat(key, Float.parseFloat(value.toString()));
        } else if (clazz == String.class) {
            editor.putString(key, value.toString());
        } else if (clazz == Boolean.class) {
            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (clazz == Double.class) {
            // A Double is narrowed to float, so it must be read back with getFloat. For example,
            // 0.1d stored here comes back as 0.1f, with float precision.
            editor.putFloat(key, Float.parseFloat(value.toString()));
        }
        // commit blocks until the write is done and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * filePath：SharedPreferences文件名 key：键值 value：属性值 dataType：1为int型 2为boolean型 3为float型 4为long型
     * 5为String型
     * <p/>
     * sp 文件名称 默认使用
     * android.content.Context.MODE_PRIVATE
     */
    public static void saveConfig(Context context, String filePath,
                                  String key, Object value, int dataType, boolean commit) {
        // Unlike the typed helpers, this opens the named file on every call and does not need
        // init.
        SharedPreferences sps = context.getSharedPreferences(filePath,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sps.edit();
        // value must be the boxed type that matches dataType, otherwise the cast throws
        // ClassCastException. An unknown code puts nothing.
        switch (dataType) {
            case 1:
                et.putInt(key, (Integer) value);
                break;
            case 2:
                et.putBoolean(key, (Boolean) value);
                break;
            case 3:
                et.putFloat(key, (Float) value);
                break;
            case 4:
                et.putLong(key, (Long) value);
                break;
            case 5:
                et.putString(key, (String) value);
                break;
        }
        // With commit false, the editor is neither committed nor applied, so the put is dropped.
        if (commit)
            et.commit();
    }

    // 根据文件名，键值，键类型读取想要的值
    public static Object readConfig(Context context, String filePath,
                                    String key, Object defValue, int dataType) {
        // Stays null when dataType is outside 1 to 5.
        Object value = null;
        SharedPreferences sps = context.getSharedPreferences(filePath,
                Context.MODE_PRIVATE);
        switch (dataType) {
            case 1:
                // defValue is unboxed, so a null default for codes 1 to 4 throws
                // NullPointerException. For example, readConfig(ctx, file, key, 0, 1) returns an
                // Integer, which is 0 when the key is absent.
                value = sps.getInt(key, (Integer) defValue);
                break;
            case 2:
                value = sps.getBoolean(key, (Boolean) defValue);
                break;
            case 3:
                value = sps.getFloat(key, (Float) defValue);
                break;
            case 4:
                value = sps.getLong(key, (Long) defValue);
                break;
            case 5:
                value = sps.getString(key, (String) defValue);
                break;
        }
        return value;
    }

    /**
     * filePath：SharedPreferences文件名 key：键值 value：属性值 dataType：1为int型 2为boolean型 3为float型 4为long型
     * 5为String型
     */
    public static void saveConfig(Context context, String filePath,
                                  String key, Object value, int dataType, boolean checkBox,
                                  Object defaultValue) {
        SharedPreferences sps = context.getSharedPreferences(filePath,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sps.edit();
        // checkBox selects what is written: value when true, defaultValue when false. For a known
        // code, the key always receives one of the two.
        switch (dataType) {
            case 1:
                if (checkBox)
                    et.putInt(key, (Integer) value);
                else
                    et.putInt(key, (Integer) defaultValue);
                break;
            case 2:
                if (checkBox)
                    et.putBoolean(key, (Boolean) value);
                else
                    et.putBoolean(key, (Boolean) defaultValue);
                break;
            case 3:
                if (checkBox)
                    et.putFloat(key, (Float) value);
                else
                    et.putFloat(key, (Float) defaultValue);
                break;
            case 4:
                if (checkBox)
                    et.putLong(key, (Long) value);
                else
                    et.putLong(key, (Long) defaultValue);
                break;
            case 5:
                if (checkBox)
                    et.putString(key, (String) value);
                else
                    et.putString(key, (String) defaultValue);
                break;
        }
        // Always commits, unlike the other saveConfig overload.
        et.commit();
    }

    public static void putPositionCity(String district) {
        // Goes through saveValue's String branch. The getters read the same key strings, so
        // renaming a key on one side breaks the pair.
        saveValue("PositionCity", district);
    }

    // 获取当前定位的位置
    public static String getPositionCity() {
        // Falls back to a fixed city name when no position has been stored yet.
        return prefs.getString("PositionCity", "广州市");
    }

    public static void putUserCity(String city) {
        saveValue("UserCity", city);
    }

    // 获取当前所在城市
    public static String getUserCity() {
        return prefs.getString("UserCity", "");
    }

    // 手机号
    public static String getLoginPhone() {
        return prefs.getString("LoginPhone", "");
    }

    // 保存订单参数
    public static void putOrderParam(String jsonStr) {
        saveValue("orderParam", jsonStr);
    }

    public static String getOrderParam() {
        return prefs.getString("orderParam", "");
    }

    // 保存优惠券ID
    public static void putCouponId(String data) {
        saveValue("CouponId", data);
    }

    public static String getCouponId() {
        return prefs.getString("CouponId", "");
    }

    // 保存是否首次进入
    public static void putIsFirstIn(boolean value) {
        // The boolean autoboxes to Boolean and takes saveValue's putBoolean branch.
        saveValue("IsFirstIn", value);
    }

    public static boolean getIsFirstIn() {
        // Defaults to true, so a fresh install reports a first launch until putIsFirstIn(false) is
        // saved.
        return prefs.getBoolean("IsFirstIn", true);
    }

    // 保存是否开启缓存
    public static void putOpenCache(boolean value) {
        saveValue("OpenCache", value);
    }

    public static boolean getOpenCache() {
        return prefs.getBoolean("OpenCache", false);
    }

    // 保存缓存总大小
    public static void putLocalCachedImageSize(float value) {
        // Stored as a float, so reading the same key with getInt would throw ClassCastException.
        saveValue("LocalCachedImageSize", value);
    }

    public static float getLocalCachedImageSize() {
        return prefs.getFloat("LocalCachedImageSize", 0.00f);
    }

    // 保存当前登录状态
    public static void putIsLogin(boolean isLogin) {
        saveValue("isLogin", isLogin);
    }

    public static boolean getIsLogin() {
        return prefs.getBoolean("isLogin", false);// 默认未登录
    }

    public static void putUserID(String value) {
        saveValue("userID", value);
    }

    public static String getUserID() {
        return prefs.getString("userID", "");
    }

    public static void putLastAppointment(String lastAppointment) {
        saveValue("lastAppointment", lastAppointment);
    }

    public static String getLastAppointment() {
        return prefs.getString("lastAppointment", "");
    }

    public static void putLat(float lat) {
        // The coordinate is kept only to float precision, about seven significant digits.
        saveValue("lat", lat);
    }

    public static float getLat() {
        return prefs.getFloat("lat", 0.0f);
    }

    public static void putLon(float lon) {
        saveValue("lon", lon);
    }

    public static float getLon() {
        return prefs.getFloat("lon", 0.0f);
    }

    public static int getScreenWidth() {
        return prefs.getInt("screenWidth", 0);
    }

    public static void putScreenWidth(int screenWidth) {
        // An int takes the Integer branch and is read back with getInt, which gives 0 before any
        // write.
        saveValue("screenWidth", screenWidth);
    }

    public static int getScreenHeight() {
        return prefs.getInt("screenHeight", 0);
    }

    public static void putScreenHeight(int screenHeight) {
        saveValue("screenHeight", screenHeight);
    }

    public static void putRatio(String ratio) {
        saveValue("Ratio", ratio);
    }

    public static String getRatio() {
        // The ratio is stored as text, and the default is the string "0", not a number.
        return prefs.getString("Ratio", "0");
    }

    public static void putLoginPhone(String account) {
        saveValue("LoginPhone", account);
    }


}
