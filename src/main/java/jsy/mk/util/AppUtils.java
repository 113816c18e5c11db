/*
 * Static helpers for Android screens: opening the gallery, the camera and other activities,
 * inflating layouts, and building storage paths. They also convert maps to JSON, metres to
 * kilometres, and date strings to and from epoch milliseconds. The helpers that take an Object
 * dispatch on whether it is an Activity or a Fragment, so the result reaches that object's
 * onActivityResult with the given request code. Objects of other types launch nothing. No method
 * keeps state between calls.
 */
package jsy.mk.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端工具类
 */
public final class AppUtils {

    /**
     * 从相册中获取照片
     */
    public static void getImageFromAlbum(Object context, int photoRequestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Only android.app.Fragment is matched here, not the support-library Fragment that
        // startActivityForResult below also handles.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,
                    photoRequestCode);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent,
                    photoRequestCode);
        }
    }

    /**
     * 得到布局填充器（需导入
     * android.view.LayoutInflater;）
     */
    public static LayoutInflater getInflater(Activity activity) {
        return activity.getLayoutInflater();
    }

    /**
     * 获取填充布局接口
     */
    public static View getInflaterView(Activity activity, int resource) {
        // With a null root, the layout's own root layout params are not applied against any
        // parent.
        return getInflater(activity).inflate(resource, null);
    }

    /**
     * 获取填充布局接口
     */
    public static View getInflaterView(Activity activity, int resource,
                                       ViewGroup root) {
        // With a non-null root, the inflated view is attached to root, and root itself is
        // returned.
        return getInflater(activity).inflate(resource, root);
    }

    /**
     * 获取SD卡根目录的绝对路径
     */
    public static String getSDRootPath(Context ctx) {
        String sdroot = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // The result ends with a separator, so callers can append a file name directly.
        sdroot = sdroot + File.separator + ctx.getPackageName() + File.separator;
        return sdroot;
    }

    /**
     * 拍照
     *
     * @param context     启动activity的对象,可以是Activity activity,也可以用fragment
     *                    代替
     * @param photoPath   : 照片存放的路径
     * @param requestCode ： 返回请求码
     * @return 照片的绝对路径
     */
    public static String makeAPhoto(Object context, String photoPath,
                                    int requestCode) {
        String photoAbslutePath = null;
        try {
            File photoSaveDir = new File(photoPath);
            if (!photoSaveDir.exists()) {
                // Also creates missing parent folders; the result of mkdirs is not checked.
                photoSaveDir.mkdirs();
            }
            // 启动拍照,并保存到临时文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current time in milliseconds, with no extension. Two calls
            // in the same millisecond therefore share a name, and the earlier file is deleted
            // first.
            File photo = new File(photoSaveDir, System.currentTimeMillis() + "");
            if (photo.exists()) {
                photo.delete();
            }
            // The path is fixed before the camera starts, so the caller must keep this return
            // value to find the photo in onActivityResult. It stays null only if an exception is
            // thrown before this line.
            photoAbslutePath = photo.getAbsolutePath();
            Uri imageUri = Uri.fromFile(photo);
            intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            // EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            // If context is neither type, nothing is launched, yet the path is still returned.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (context instanceof Fragment) {
                ((Fragment) context).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoAbslutePath;
    }

    /**
     * HashMap to JSON
     */
    public static JSONObject map2JSON(Map<String, Object> values) {
        JSONObject json = new JSONObject();
        Iterator<String> iter = values.keySet().iterator();
        // Each entry is put on its own. One that throws JSONException is logged and skipped, and
        // the rest are still added.
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = values.get(key);
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 米转换成公里
     */
    public static String meter2KM(String str) {
        // Input that StringUtil.isEmpty accepts yields an empty string. Other non-numeric text
        // makes parseDouble throw NumberFormatException.
        if (StringUtil.isEmpty(str)) {
            return "";
        }

        double num = Double.parseDouble(str);

        // The pattern keeps at most two decimals and drops trailing zeros: "1500" prints "1.5",
        // "2000" prints "2" and "250" prints "0.25". The decimal separator follows the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        String p = decimalFormat.format(num / 1000);// format 返回的是字符串

        return p;
    }

    /**
     * 从当前Activity跳转至下一Activity
     *
     * @param from   from Activity
     * @param toName next Activiy Class name
     */
    public static void nextAct(Context from, Class<?> toName) {
        // Delegates with no extras.
        nextAct(from, toName, null);
    }

    /**
     * 从当前Activity跳转至下一Activity,携带数据
     */
    public static void nextAct(Context from, Class<?> toName, Bundle param) {
        Intent i = new Intent(from, toName);
        if (param != null) {
            i.putExtras(param);
        }
        // Started with no request code, so there is no onActivityResult callback.
        from.startActivity(i);
    }

    /**
     * 跳转至系统相册
     */
    public static void pickImage(Object context, int flag) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Uses GET_CONTENT with the external images URI and an image type. pickImageForCamera360
        // below uses ACTION_PICK on the same URI without setting a type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, flag);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, flag);
        }
    }

    public static void pickImageForCamera360(Object context, int flag) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, flag);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, flag);
        }
    }

    /**
     * 显示所有string.xml中的key-value
     */
    public static void showAllString(Context context, Class<?> clazz) {
        // Works on a class whose declared fields hold numeric ids, such as R.string. For static
        // fields, field.get ignores its object argument.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            String val = null;
            try {
                // A value that is not an int string throws NumberFormatException, a subclass of
                // IllegalArgumentException, so it is caught below and logged with val null. Ids of
                // 0 or less are also logged as null.
                int id = Integer.parseInt(field.get(clazz).toString());
                if (id > 0)
                    val = context.getString(id);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            Log.d("showAllString", name + "=" + val);
        }
    }

    /**
     * 从一个Activity或Fragment跳转到另一个Acitivity并带有回调
     */
    public static void startActivityForResult(Object context, Class<?> classz,
                                              int resultCode) {
        startActivityForResult(context, classz, resultCode, null);
    }

    public static void startActivityForResult(Object context, Class<?> classz,
                                              int resultCode, Bundle bundle) {

        Activity activity = null;
        boolean isFragment = false;
        // The support Fragment is tested first. The host activity is needed only to build the
        // Intent; the launch itself goes to the original object below.
        if (context instanceof android.support.v4.app.Fragment) {
            activity = ((android.support.v4.app.Fragment) context).getActivity();
            isFragment = true;
        } else if (context instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) context).getActivity();
            isFragment = true;
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        }

        LogUtils.debug(classz, "context=" + activity + ",isFragment="
                + isFragment + ",obj=" + context);
        // A fragment that is not attached to an activity returns null from getActivity, so nothing
        // is launched.
        if (activity != null) {
            Intent intent = new Intent(activity, classz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Calling startActivityForResult on the fragment rather than its activity sends the
            // result to the fragment's own onActivityResult. The parameter named resultCode is
            // passed as the request code.
            if (context instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) context)
                        .startActivityForResult(intent, resultCode);
            } else if (context instanceof android.app.Fragment) {
                ((android.app.Fragment) context).startActivityForResult(intent,
                        resultCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            }
        }
    }

    /**
     * 时间转换成时间戳
     */
    public static long time2Timestamp(String time) {
        long timestamp = 0;
        // The literal "0" gives 0 without parsing. A null time throws NullPointerException here.
        if (!time.equals("0")) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // Parsed in the default time zone. Text that does not match yyyy-MM-dd HH:mm:ss is
                // logged, and 0 is returned.
                Date date = sdf.parse(time);
                timestamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timestamp;
    }

    /**
     * 时间戳转换成date
     */
    public static String timestamp2Time(Object t) {
        String time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // A String or Long is taken as epoch milliseconds, and a Date is formatted directly. Any
        // other type, including Integer, returns null, and a string that is not a long throws
        // NumberFormatException.
        if (t instanceof String) {
            long timestamp = Long.valueOf(t.toString());
            time = sdf.format(new Date(timestamp));
        } else if (t instanceof Long) {
            long timestamp = Long.parseLong(t.toString());
            time = sdf.format(new Date(timestamp));
        } else if (t instanceof Date) {
            time = sdf.format((Date)t);
        }
        return time;
    }

    public static String timestamp2TimeSimple(Object t) {
        String time = null;
        // Same input rules as timestamp2Time, but keeps only hours and minutes in 24-hour form.
        // For example, 90000000 ms, which is 25 hours after the epoch, gives 01:00 in a UTC zone.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        if (t instanceof String) {
            long timestamp = Long.valueOf(t.toString());
            time = sdf.format(new Date(timestamp));
        } else if (t instanceof Long) {
            long timestamp = Long.parseLong(t.toString());
            time = sdf.format(new Date(timestamp));
        } else if (t instanceof Date) {
            time = sdf.format((Date)t);
        }
        return time;
    }
}
