/*
 * Static helpers for device identifiers, storage paths and file names, layout inflation, a styled
 * radio button, phone number and distance formatting, and intents for dialing, sharing,
 * broadcasting, picking images and taking photos. The photo helpers create the target directory,
 * name the file from the current time, hand its Uri to the camera and record the full path in
 * AppConfig.appKey. Helpers taking an AppsBaseFragment launch through it, so its tag offset
 * applies to their request codes.
 */
package com.ixraria.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixraria.R;
import com.ixraria.model.AppConfig;
import com.ixraria.base.fragment.AppsBaseFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import jsy.mk.custom.widget.CustomRadioButton;
import jsy.mk.util.StringUtil;

/**
 * 业务工具类
 * 
 */
public final class AppUtils {

	/**
	 * Year, then month, day, hour, minute and second padded to two digits, then .jpg; Calendar
	 * months start at 0, so month field 2 is written 03. Two photos in the same second get the
	 * same name.
	 */
	private static String timestampFileName() {
		Calendar calendar = Calendar.getInstance();

		StringBuilder mSb = new StringBuilder();

		mSb.append(calendar.get(Calendar.YEAR));
		mSb.append(padTwoDigits(calendar.get(Calendar.MONTH) + 1));
		mSb.append(padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
		mSb.append(padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
		mSb.append(padTwoDigits(calendar.get(Calendar.MINUTE)));
		mSb.append(padTwoDigits(calendar.get(Calendar.SECOND)));
		mSb.append(".jpg");
		return String.valueOf(mSb);
	}

	private static String padTwoDigits(int data) {
		return (data < 10) ? "0" + data : String.valueOf(data);
	}

	/**
	 * 获取设备Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String findMac(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		return macAddress;
	}

	/**
	 * 取得文件后缀名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileSuffix(String fileName) {
		// The suffix keeps its dot and follows the last one, so a.tar.gz gives .gz; a name with no
		// dot makes substring throw.
		return fileName.substring(fileName.lastIndexOf("."), fileName.length());
	}

	/**
	 * 获取设备IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// Returns an empty string when the id is null or the lookup throws, for example a
		// SecurityException without the phone-state permission.
		String IMEI_ = "";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI_ = mTelephonyManager.getDeviceId();
			IMEI_ = IMEI_ != null ? IMEI_ : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return IMEI_;
	}

	public static void getImageFromAlbum(Activity activity,
			int requestCodeForGetImageFromAlbum) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		activity.startActivityForResult(intent,
				requestCodeForGetImageFromAlbum);
	}

	public static LayoutInflater getInflater(Activity activity) {
		return activity.getLayoutInflater();
	}

	public static View getInflaterView(Activity activity, int resource) {
		// With a null root the layout's own layout_ attributes are not applied and nothing is
		// attached.
		return AppUtils.getInflater(activity).inflate(resource, null);
	}

	public static View getInflaterView(Activity activity, int resource,
			ViewGroup root) {
		// With a non-null root the view is attached to it and inflate returns the root, not the
		// new view.
		return AppUtils.getInflater(activity).inflate(resource, root);
	}

	/**
	 * 定义一个单选框
	 * 
	 */
	public static CustomRadioButton getRadioButton(Context context) {
		CustomRadioButton radioButton = new CustomRadioButton(context);
		radioButton.setTextLeftPadding(25);
		radioButton.setCheckResId(R.drawable.check);
		radioButton.setUnCheckResId(R.drawable.uncheck);
		radioButton.setTextColor(context.getResources().getColor(
				R.color.base_black));
		return radioButton;
	}

	/**
	 * The trailing separator lets callers append a file name directly; the directory is not
	 * created here.
	 */
	public static String getRootPath(Context context) {
		StringBuffer sb = new StringBuffer(Environment
				.getExternalStorageDirectory().getAbsolutePath());
		sb.append(File.separator);
		sb.append(context.getPackageName());
		sb.append(File.separator);
		return sb.toString();
	}

	/**
	 * 获取当前系统年月
	 * 
	 * @return
	 */
	public static String getSystemDate() {
		// Four-digit year, dash, two-digit month, in the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date();
		return formatter.format(curDate);
	}

	/**
	 * 查询版本号
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		String version = null;
		try {
			PackageInfo packInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to the base_unknow string when the package cannot be found.
			version = context.getString(R.string.base_unknow);
		}
		return version;
	}

	public static boolean isMobileNO(String mobileNums) {

		// matches needs the whole string: exactly 11 digits, first 1, second 3, 5 or 8; a +86
		// prefix, spaces or a 17 start fail.
		if (TextUtils.isEmpty(mobileNums))
			return false;
		else
			return mobileNums.matches("[1][358]\\d{9}");

	}

	public static void mackACall(Context context, String phoneNo) {
		// ACTION_DIAL only fills in the dialer; when no activity can handle it nothing happens.
		Intent con = new Intent(Intent.ACTION_DIAL);
		con.setData(Uri.parse("tel:" + phoneNo));
		if (con.resolveActivity(context.getPackageManager()) != null)
			context.startActivity(con);
	}

	/**
	 * 拍照
	 * 
	 * @param activity
	 * @param requestCodeForMakeAPhoto
	 */
	public static void makeAPhoto(Activity activity, String key,
			int requestCodeForMakeAPhoto) {
		if (!StringUtil.isExistSDCard()) {
			Toast.makeText(activity, R.string.base_no_have_sd, Toast.LENGTH_LONG)
					.show();
		} else {
			try {
				// key is used as the directory path; mkdirs also creates missing parents.
				File imageDir = new File(key);// 创建拍照后存放照片的文件夹
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// 创建意图
				// The file is only named here; the camera app writes it.
				File file = new File(imageDir, timestampFileName()); // 创建照片文件
				Uri photoUri = Uri.fromFile(file); // 获取图像uri
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 设置拍照后照片存放位置
				activity.startActivityForResult(intent,
						requestCodeForMakeAPhoto);// 启动拍照
				// The target path is stored once the camera has started, so the result handler can
				// find the file and a failed start keeps the previous path. The camera app writes
				// the image to this Uri rather than returning it in the result.
				AppConfig.appKey = file.getAbsolutePath();
			} catch (Exception e) {
				// A failure is printed and told to the user; no activity is started and the
				// previous path stays.
				e.printStackTrace();
				Toast.makeText(activity, R.string.base_camera_fail, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * 拍照
	 * 
	 * @param fragment
	 * @param requestCodeForMakeAPhoto
	 */
	public static void makeAPhoto(AppsBaseFragment fragment,
			String key, int requestCodeForMakeAPhoto) {
		// Same flow as the activity form, but the launch goes through the fragment, whose override
		// adds its tag offset to the request code, and EXTRA_VIDEO_QUALITY is also set.
		if (!StringUtil.isExistSDCard()) {
			Toast.makeText(fragment.getActivity(), R.string.base_no_have_sd,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				File imageDir = new File(key);// 创建拍照后存放照片的文件夹
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// 创建意图
				File file = new File(imageDir, timestampFileName()); // 创建照片文件
				Uri photoUri = Uri.fromFile(file); // 获取图像uri
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 设置拍照后照片存放位置
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				fragment.startActivityForResult(intent,
						requestCodeForMakeAPhoto);// 启动拍照
				AppConfig.appKey = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(fragment.getActivity(), R.string.base_camera_fail,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 米转换为公里
	 * 
	 * @param meter
	 * @return
	 */
	public static String meter2KM(String meter) {
		// Empty input gives an empty string and non-numeric input makes parseDouble throw. Below
		// 1000 the double prints as is, so 850 gives 850.0m; otherwise it is divided by 1000 with
		// up to two decimals, so 1234 gives 1.23km and 2000 gives 2km.
		if (StringUtil.isEmpty(meter))
			return "";
		double meterD = Double.parseDouble(meter);
		if (meterD < 1000) {
			return String.valueOf(meterD) + "m";
		} else {
			DecimalFormat decimalFormat = new DecimalFormat("##.##");
			return String.valueOf(decimalFormat.format(meterD / 1000)) + "km";
		}
	}

	/**
	 * get image
	 * 
	 * @param tabRootFragment
	 * @param requestCodePickImage
	 */
	public static void pickImage(AppsBaseFragment tabRootFragment,
			int requestCodePickImage) {
		// Launched through the fragment, so the result returns with the tag-offset request code.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		tabRootFragment.startActivityForResult(intent, requestCodePickImage);
	}

	/**
	 * 打印intent
	 * 
	 * @param bundle
	 */
	public static void printBundle(Bundle bundle) {
		// Logs every key and its value at debug level; a null bundle throws.
		Iterator<String> iterator = bundle.keySet().iterator();
		String key;
		while (iterator.hasNext()) {
			key = iterator.next();
			Log.d("Util", "key=" + key + ",value=" + bundle.get(key));
		}
	}

	/**
	 * 发送消息广播
	 * 
	 * @param context
	 * @param msgId
	 */
	public static void sendMsgBroadcast(Context context, String msgId) {
		// An ordered broadcast needing no receiver permission, with msgId as its only extra.
		Intent intent = new Intent("com.ixraria.msg");
		intent.putExtra("msgId", msgId);// 加一个字符串数据
		context.sendOrderedBroadcast(intent, null);// 发送有序广播
	}

	/**
	 * 分享到其它应用
	 * 
	 * @param context
	 * @param title
	 * @param subject
	 * @param text
	 */
	public static void share2System(Context context, String title,
			String subject, String text, Uri uri) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// The stream extra is added only when the uri passes StringUtil.isNotEmpty; subject and
		// text are always set.
		if (StringUtil.isNotEmpty(uri)) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The chooser wraps the intent and needs FLAG_ACTIVITY_NEW_TASK itself when context is not
		// an activity.
		shareIntent = Intent.createChooser(shareIntent, title);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(shareIntent);
	}

}
