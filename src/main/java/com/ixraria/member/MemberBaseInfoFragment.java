/*
 * Shows and edits the signed-in member's profile: avatar, nickname and phone number. When the view
 * is created it posts a profile request. The response fills the fields and puts the server photo
 * name into AppConfig.appKey. Picking a camera or album photo runs a crop round trip through
 * onActivityResult, and the chosen image's path replaces AppConfig.appKey. On save, the nickname
 * and AppConfig.appKey are compared with the loaded profile. Only a real change starts an upload,
 * and a successful result pops this page.
 */
package com.ixraria.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.R;
import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.callback.HttpRequest;
import com.ixraria.base.callback.HttpRequestListener;
import com.ixraria.base.fragment.AppsNormalFragment;
import com.ixraria.base.ui.AppUtils;
import com.ixraria.base.ui.HttpPostRequest;
import com.ixraria.base.ui.ImageLoader;
import com.ixraria.base.ui.UriPathResolver;
import com.ixraria.base.views.ItemsDialog;
import com.ixraria.member.task.PhotoLoadTask;
import com.ixraria.member.task.UploadInfoTask;
import com.ixraria.model.AppConfig;
import com.ixraria.model.TabManager;
import com.ixraria.coupon.CollectStats;
import com.ixraria.coupon.UserInfo;
import com.ixraria.shop.response.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import jsy.mk.custom.file.TaggedFile;
import jsy.mk.custom.widget.RoundImageView;
import jsy.mk.util.ImageCache;
import jsy.mk.util.KeyboardUtils;
import jsy.mk.util.LogUtils;
import jsy.mk.util.StringUtil;

//修改个人基本信息
public class MemberBaseInfoFragment extends AppsNormalFragment implements
		View.OnClickListener, HttpRequestListener {
	private View contentView;
	private RelativeLayout.LayoutParams layoutParams;
	private RelativeLayout navigationView;
	private View titleView;

	/**
	 * Set in onCreate and read by onCreateView, so the lifecycle order (onCreate first) is
	 * required.
	 */
	private FragmentActivity activity;
	private RoundImageView avatarView;
	private EditText nickEdit;
	private TextView phoneText;
	private TextView changePhoneText;
	private TextView saveView;

	/**
	 * Stays null until the profile response is parsed. Saving is refused while it is null, because
	 * there is nothing to compare against.
	 */
	private CollectStats userInfo;
	private HttpRequest httpClient;
	private String userId;
	/**
	 * Checked before the URL test in httpRequestDidFinish. When it is true, the next finished
	 * response goes to memberBaseInfoTaskBack instead of being treated as profile data.
	 */
	private boolean modifyPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_member_baseinfo,
				container, false);
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The navigation bar belongs to the host activity. The title added here is removed again
		// in onDestroyView.
		navigationView = (RelativeLayout) ((AppsFragmentActivity) getActivity())
				.appsFragmentGetNavigationView();
		titleView = AppUtils.getInflaterView(getActivity(),
				R.layout.navigation_item_second);
		TextView barTitleText = (TextView) titleView
				.findViewById(R.id.base_navigationbar_title);
		barTitleText.setText(activity.getString(R.string.base_info));
		// The save button lives in the title bar, not in contentView. It must be looked up here,
		// before initView attaches the click listener.
		saveView = (TextView) titleView
				.findViewById(R.id.base_navigationbar_save);
		navigationView.addView(titleView, layoutParams);
		initView(contentView);
		return contentView;
	}

	String photoDir = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The photo directory is the app root path with "photos" appended.
		photoDir = AppUtils.getRootPath(activity) + "photos";

		userId = AppPreferences.getUserID();
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		hideOrShowTabbar(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_userphoto_iv: {

			// Offers two choices, photo_origin and photo_local. The choice is handled by
			// MemberBaseInfoPhotoDialogListener, which receives this fragment and the dialog.
			ItemsDialog photoDlg = new ItemsDialog(activity);
			photoDlg.show();
			photoDlg.setDialogItems1Message(activity.getResources().getString(
					R.string.photo_origin));
			photoDlg.setDialogItems2Message(activity.getResources().getString(
					R.string.photo_local));
			photoDlg
					.setDialogItemsBtClickinterfaceListen(new MemberBaseInfoPhotoDialogListener(
							this, photoDlg));

			break;
		}
		case R.id.member_changephone_btn: {

			Bundle bundles = new Bundle();
			// Passes the phone number currently shown, under the key MemberChangePhone reads in
			// onCreate. That page uses it to reject re-entering the same number.
			bundles.putString("changePhone", phoneText.getText().toString());
			MemberChangePhone changePhone = new MemberChangePhone();
			changePhone.setArguments(bundles);
			rootFragment.pushNext(changePhone, true);

			break;
		}
		case R.id.base_navigationbar_save:

			if (StringUtil.isNetConnect(activity)) {

				KeyboardUtils.hide(activity, nickEdit);
				String nick = nickEdit.getText().toString();
				if (StringUtil.isEmpty(nick)) {
					showToast(R.string.nick_error, true);
					return;
				}
				// 资料尚未加载（请求未完成、失败或未发出）时无从比较，不提交
				if (userInfo == null) {
					showToast(R.string.html_service_not_available, true);
					return;
				}
				UserInfo user = userInfo.getUser();
				logDebug("changeBaseInfo=" + AppConfig.appKey);
				// Nothing changed when both values match the loaded profile. For example, nick
				// "Ann" against stored "Ann", with AppConfig.appKey still holding the loaded photo
				// name, gives the not-changed toast and no request.
				if (nick.equals(user.getUser_nick())
						&& AppConfig.appKey.equals(user.getUser_photo())) {
					showToast(R.string.baseinfo_notchanged, true);

				} else {
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("user_nick", nick);
					data.put("id", AppPreferences.getUserID());
					logDebug("user id=" + AppPreferences.getUserID());
					// A file is attached only when AppConfig.appKey holds something other than the
					// stored photo name, which happens after a crop. A nickname-only change
					// uploads with a null file.
					TaggedFile file = null;
					if (StringUtil.isNotEmpty(AppConfig.appKey)
							&& !AppConfig.appKey.equals(user.getUser_photo())) {
						file = new TaggedFile(AppConfig.appKey);
						file.setTag(4);
						logDebug("file=" + file + "   ,file is exists="
								+ file.exists());
					}
					showLoading();
					// The upload runs on the task's shared thread pool. The loading indicator
					// shown just above must be hidden by the result handling.
					new UploadInfoTask(this, file, data)
							.executeOnExecutor(
									UploadInfoTask.THREAD_POOL_EXECUTOR,
									new String[] { "https://www.shop.example/Home/User/modifydata" });

				}
			} else {
				showToast(R.string.html_service_network_fail, true);
			}

			break;

		default:
			break;
		}
	}

	private void initView(View view) {
		avatarView = (RoundImageView) view
				.findViewById(R.id.member_userphoto_iv);
		nickEdit = (EditText) view.findViewById(R.id.member_usernick_tv);
		phoneText = (TextView) view.findViewById(R.id.member_userphone_tv);
		changePhoneText = (TextView) view
				.findViewById(R.id.member_changephone_btn);
		// Runs after the view lookups above, because the profile response writes into avatarView,
		// nickEdit and phoneText.
		initData(userId);

		changePhoneText.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		saveView.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// 离开时移除本页标题，免得与上一页标题重叠
		navigationView.removeView(titleView);
		super.onDestroyView();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		KeyboardUtils.hide(activity, nickEdit);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 用户取消时没有返回数据
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		Bitmap bt = null;
		switch (requestCode) {
		// 拍照返回，裁剪后以4返回
		case 1:
			// Camera result: the bitmap is compressed from the path in AppConfig.appKey and
			// resaved under a current-millis name. It is then sent to the crop screen with code 4.
			bt = ImageCache.getInstance(activity).compressBitmap(
					AppConfig.appKey, activity);
			cropPhoto(4,
					UriPathResolver.realPath2Uri(ImageCache.getInstance(
							activity).resaveBitmapTmp(bt,
							String.valueOf(System.currentTimeMillis()))));

			break;
		// 相册返回，裁剪后以3返回
		case 2:
			// Album result: the picked Uri goes to crop with code 3. For that code, cropPhoto
			// first converts it to a media-store Uri.
			cropPhoto(3, data.getData());

			break;
		case 3:
			// The crop intent asks for return-data, so the cropped bitmap arrives in the "data"
			// extra. It is resaved to a temp file, and that file's Uri replaces the intent data
			// before the avatar is loaded.
			bt = (Bitmap) data.getExtras().get("data");
			data.setData(UriPathResolver.realPath2Uri(ImageCache.getInstance(
					activity).resaveBitmapTmp(bt,
					String.valueOf(System.currentTimeMillis()))));

			if (StringUtil.isNotEmpty(data)) {
				new PhotoLoadTask(this, avatarView, data)
						.executeOnExecutor(PhotoLoadTask.THREAD_POOL_EXECUTOR,
								requestCode);
			}

			break;

		case 4:
			Bundle extras = data.getExtras();
			Bitmap mbt = (Bitmap) extras.get("data");
			// Storing the resaved path here is what makes the save handler see a changed photo and
			// attach it as a file.
			AppConfig.appKey = ImageCache.getInstance(activity)
					.resaveBitmapTmp(mbt,
							String.valueOf(System.currentTimeMillis()));

			if (StringUtil.isNotEmpty(data)) {
				new PhotoLoadTask(this, avatarView, data)
						.executeOnExecutor(PhotoLoadTask.THREAD_POOL_EXECUTOR,
								requestCode);
			}

			break;
		default:
			break;
		}

	}

	// 处理提交修改的结果
	public void memberBaseInfoTaskBack(String result) {
		hideLoading();
		logDebug("result=" + result);
		// An empty result or any status other than 1 counts as failure. The page stays open so the
		// user can retry; success pops back.
		if (StringUtil.isEmpty(result)
				|| new ApiResponse(result).getStatus() != 1) {
			showToast(R.string.change_fail, true);
			return;
		}

		showToast(R.string.change_success, false);
		rootFragment.pop();

	}

	@Override
	public void httpRequestDidFail(HttpRequest request, String url) {
		hideLoading();
		showToast(R.string.html_service_not_available, true);
	}

	@Override
	public void httpRequestDidFinish(HttpRequest request, String url,
			String result) {

		hideLoading();

		if (modifyPending) {
			modifyPending = false;
			memberBaseInfoTaskBack(result);
		} else if (url.contains("https://www.shop.example/Home/User/my")) {

			// Parsed profile data is kept in userInfo, which later serves as the baseline for the
			// save comparison.
			userInfo = CollectStats.getInstance(result);

			// The avatar address is the server from TabManager, followed by the Public folder and
			// the stored photo name.
			ImageLoader.imageload(
					activity,
					avatarView,
					TabManager.getInstance(activity).getServer() + "/Public/"
							+ userInfo.getUser().getUser_photo());

			nickEdit.setText(userInfo.getUser().getUser_nick());

			phoneText.setText(userInfo.getUser().getUser_phone());

			// 初始化appKey
			AppConfig.appKey = userInfo.getUser().getUser_photo();
		}

	}

	public void initData(String userId) {
		if (!StringUtil.isNetConnect(activity)) {
			showToast(R.string.html_service_network_fail, true);
			return;
		}

		// Created on first use and reused on later calls.
		if (httpClient == null)
			httpClient = new HttpPostRequest(activity);

		String uriString = "https://www.shop.example/Home/User/my";
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("id", userId);
		showLoading();
		httpClient.post(this, uriString, data);
	}

	private void cropPhoto(int requestCode, Uri uri) {
		// 相册图片需先转换为媒体库Uri
		if (requestCode == 3) {
			String path = UriPathResolver.getPath(activity, uri);
			uri = UriPathResolver.path2MediaUri(activity, path);

		}

		// Asks for a 1:1 crop scaled to 300x300, with the bitmap returned inline. Cases 3 and 4 of
		// onActivityResult read it from the extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, requestCode);
	}

	private void logDebug(Object string) {
		// Log entries are tagged with the runtime class of this fragment.
		LogUtils.debug(getClass(), string);
	}
}
