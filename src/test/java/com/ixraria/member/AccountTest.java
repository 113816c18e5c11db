package com.ixraria.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.db.MsgDao;
import com.ixraria.service.MsgService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 tab's account jobs, each from the tab against the stand-in server: the member home
 * logged out and in, login, register, find password, change password, base info (nickname and
 * avatar) and change phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	private StubServer server;
	private BottomControlFragmentActivity main;

	@Before
	public void setUp() {
		server = AppStart.startServer();
		main = AppStart.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void memberHomeLoggedOutAsksForLogin() {
		openMemberTab();
		assertTrue(shown(tabView(main, R.id.member_login_prompt_ll)));
		assertFalse(shown(tabView(main, R.id.member_user_info_rl)));
		int[] rows = { R.id.member_my_coupons_ll, R.id.member_my_collection_ll, R.id.member_points_rl,
				R.id.member_appointment_rl, R.id.member_message_rl, R.id.member_resetPwd_rl };
		for (int row : rows) {
			ShadowToast.reset();
			tap(row);
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertTrue(shown(tabView(main, R.id.member_login_prompt_ll)));
		}
		tap(R.id.member_user_login_tv);
		waitShown(R.id.member_signin_btn);
	}

	@Test
	public void memberHomeShowsTheUserAndOpensEachRow() throws Exception {
		String id = loginAs("13800138011", "secret1");
		post("/Home/Coupon/get", "user_id", id, "coupon_id", "1");
		post("/Home/Store/storedetail", "shop_id", "2", "user_id", id, "page", "1", "click", "1");
		MsgService service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1).get();
		service.handlerBack();
		assertTrue(waitUntil(() -> MsgDao.findUnpressCount(main) == 2, 5000));
		openMemberTab();
		assertTrue(waitUntil(() -> "X1".equals(text(R.id.member_get_num_tv)), 5000));
		assertEquals("用户8011", text(R.id.member_user_nick_tv));
		assertEquals("X1", text(R.id.member_collection_num_tv));
		assertEquals("10", text(R.id.member_points_tv));
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_news_tv)), 5000));
		assertEquals("2", text(R.id.member_news_tv));
		assertTrue(waitUntil(() -> avatar(R.id.member_user_photo_iv) != null, 5000));

		int[][] rows = { { R.id.member_user_info_rl, R.id.member_usernick_tv },
				{ R.id.member_my_coupons_ll, R.id.member_coupon_list },
				{ R.id.member_my_collection_ll, R.id.collect_show_store_lv },
				{ R.id.member_points_rl, R.id.lvPoints },
				{ R.id.member_appointment_rl, R.id.appointment_not_info },
				{ R.id.member_message_rl, R.id.msg_fragment_listview },
				{ R.id.member_resetPwd_rl, R.id.member_oldpass_et },
				{ R.id.nav_setting_tv, R.id.member_set_logout } };
		for (int[] row : rows) {
			tap(row[0]);
			waitShown(row[1]);
			back();
			waitShown(R.id.member_my_coupons_ll);
		}
	}

	@Test
	public void loginShowsTheRefusalThenStoresAndBroadcastsTheLogin() throws Exception {
		String id = register("13800138021", "secret1");
		openLogin();
		type(R.id.member_signin_tel_edit, "13800138021");
		type(R.id.member_signin_pass_edit, "wrong1");
		tap(R.id.member_signin_btn);
		assertTrue(waitUntil(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(AppPreferences.getIsLogin());

		type(R.id.member_signin_pass_edit, "secret1");
		tap(R.id.member_signin_btn);
		waitShown(R.id.member_user_info_rl);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppPreferences.getIsLogin());
		assertEquals(id, AppPreferences.getUserID());
		assertEquals("13800138021", AppPreferences.getLoginPhone());
		assertTrue(broadcast("login_success_action"));
		assertTrue(waitUntil(() -> "用户8021".equals(text(R.id.member_user_nick_tv)), 5000));
	}

	@Test
	public void registerSendsTheCodeCountsDownAndLogsIn() throws Exception {
		openLogin();
		tap(R.id.navigation_register_text);
		waitShown(R.id.member_dRegister);
		tap(R.id.member_dRegisterAgreement);
		waitShown(R.id.text);
		assertTrue(text(R.id.text).startsWith("用户服务协议"));
		back();
		waitShown(R.id.member_dRegister);

		type(R.id.member_dPhone, "13800138031");
		tap(R.id.member_dSendCode);
		TextView button = (TextView) tabView(main, R.id.member_dSendCode);
		assertEquals("59秒后重新获取", button.getText().toString());
		assertFalse(button.isEnabled());
		assertTrue(waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(button.getText().toString().matches("[23]\\d秒后重新获取"));
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("重新获取", button.getText().toString());
		assertTrue(button.isEnabled());

		type(R.id.member_dCode, server.lastSmsCode("13800138031"));
		type(R.id.member_dPass, "secret1");
		((CheckBox) tabView(main, R.id.member_dCheckBox)).setChecked(true);
		tap(R.id.member_dRegister);
		waitShown(R.id.member_user_info_rl);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppPreferences.getIsLogin());
		assertTrue(waitUntil(() -> "用户8031".equals(text(R.id.member_user_nick_tv)), 5000));
		assertEquals(AppPreferences.getUserID(), post("/Home/User/login", "user_phone", "13800138031", "user_pwd", "secret1").getString("id"));
	}

	@Test
	public void findPasswordChecksTheCodeThenSetsTheNewPasswordAndLogsIn() throws Exception {
		String id = register("13800138041", "secret1");
		openLogin();
		tap(R.id.member_signin_find_pass_text);
		waitShown(R.id.idcode_next);
		type(R.id.idcode_phone_et, "13800138041");
		tap(R.id.idcode_get);
		assertTrue(waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(tabView(main, R.id.idcode_get).isClickable());
		type(R.id.idcode_ed, server.lastSmsCode("13800138041"));
		tap(R.id.idcode_next);
		waitShown(R.id.pwd_dSubmit);
		assertEquals("验证成功，请设置新密码", ShadowToast.getTextOfLatestToast());

		type(R.id.pwd_reNew, "newpass1");
		type(R.id.pwd_reAgain, "newpass1");
		tap(R.id.pwd_dSubmit);
		waitShown(R.id.member_user_info_rl);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, AppPreferences.getUserID());
		assertEquals(id, post("/Home/User/login", "user_phone", "13800138041", "user_pwd", "newpass1").getString("id"));
	}

	@Test
	public void changePasswordSavesTheNewPassword() throws Exception {
		String id = loginAs("13800138051", "secret1");
		openMemberTab();
		tap(R.id.member_resetPwd_rl);
		waitShown(R.id.member_submit_btn);
		type(R.id.member_oldpass_et, "secret1");
		type(R.id.member_newpass_et, "newpass1");
		type(R.id.member_request_et, "newpass1");
		tap(R.id.member_submit_btn);
		waitShown(R.id.member_user_info_rl);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, post("/Home/User/login", "user_phone", "13800138051", "user_pwd", "newpass1").getString("id"));
	}

	@Test
	public void baseInfoSavesTheNicknameAndTheCroppedAlbumPicture() throws Exception {
		loginAs("13800138061", "secret1");
		openMemberTab();
		tap(R.id.member_user_info_rl);
		waitShown(R.id.member_usernick_tv);
		assertTrue(waitUntil(() -> "13800138061".equals(text(R.id.member_userphone_tv)), 5000));
		assertEquals("用户8061", text(R.id.member_usernick_tv));
		assertTrue(waitUntil(() -> avatar(R.id.member_userphoto_iv) != null, 5000));
		type(R.id.member_usernick_tv, "小明");

		tap(R.id.member_userphoto_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtItems1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = picture(Color.RED);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppStart.idle();
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture.getPath(), crop.intent.getData().getPath());
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", square(Color.GREEN)));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_userphoto_iv)), 5000));

		tap(R.id.base_navigationbar_save);
		waitShown(R.id.member_user_info_rl);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(waitUntil(() -> "小明".equals(text(R.id.member_user_nick_tv)), 5000));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_user_photo_iv)), 5000));
	}

	@Test
	public void baseInfoTakesTheAvatarFromTheCamera() throws Exception {
		loginAs("13800138062", "secret1");
		openMemberTab();
		tap(R.id.member_user_info_rl);
		assertTrue(waitUntil(() -> avatar(R.id.member_userphoto_iv) != null, 5000));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.member_userphoto_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtItems2).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			square(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		AppStart.idle();
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", square(Color.GREEN)));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_userphoto_iv)), 5000));

		tap(R.id.base_navigationbar_save);
		waitShown(R.id.member_user_info_rl);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(waitUntil(() -> green(avatar(R.id.member_user_photo_iv)), 5000));
	}

	@Test
	public void changePhoneSendsTheCodeToTheNewPhoneAndSavesIt() throws Exception {
		String id = loginAs("13800138071", "secret1");
		openMemberTab();
		tap(R.id.member_user_info_rl);
		assertTrue(waitUntil(() -> "13800138071".equals(text(R.id.member_userphone_tv)), 5000));
		tap(R.id.member_changephone_btn);
		waitShown(R.id.member_comgit_btn);
		assertEquals("13800138071", text(R.id.member_phone_et));
		type(R.id.member_phone_et, "13800138072");
		tap(R.id.member_getcode_tv);
		assertTrue(waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(text(R.id.member_getcode_tv).matches("\\d+秒后重新获取"));
		assertFalse(tabView(main, R.id.member_getcode_tv).isClickable());
		type(R.id.member_queren_et, server.lastSmsCode("13800138072"));
		tap(R.id.member_comgit_btn);
		assertTrue(waitUntil(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(waitUntil(() -> "13800138072".equals(text(R.id.member_userphone_tv)), 5000));
		assertEquals(id, post("/Home/User/login", "user_phone", "13800138072", "user_pwd", "secret1").getString("id"));
	}

	// ------------------------------------------------------------------ helpers

	private void openMemberTab() {
		main.findViewById(R.id.third_tab_layout).performClick();
		waitShown(R.id.member_my_coupons_ll);
	}

	private void openLogin() {
		openMemberTab();
		tap(R.id.member_user_login_tv);
		waitShown(R.id.member_signin_btn);
	}

	private void tap(int id) {
		View view = tabView(main, id);
		assertNotNull("no view " + main.getResources().getResourceEntryName(id), view);
		view.performClick();
		AppStart.idle();
	}

	private void type(int id, String text) {
		((EditText) tabView(main, id)).setText(text);
	}

	private String text(int id) {
		View view = tabView(main, id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private void waitShown(int id) {
		assertTrue("not shown: " + main.getResources().getResourceEntryName(id),
				waitUntil(() -> shown(tabView(main, id)), 5000));
	}

	private void back() {
		tap(R.id.back_layout);
	}

	private Bitmap avatar(int id) {
		Drawable d = ((ImageView) tabView(main, id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** The picture is (near) the green one the crop returned; it went through JPEG on the way. */
	private static boolean green(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
	}

	private static boolean broadcast(String action) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** A picture file as the album would hand it over. */
	private static File picture(int color) throws Exception {
		File file = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			square(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Bitmap square(int color) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Registers a user through the server and stores the login as MemberLoginFragment does. */
	private String loginAs(String phone, String password) throws Exception {
		String id = register(phone, password);
		AppPreferences.putLoginPhone(phone);
		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID(id);
		return id;
	}

	private String register(String phone, String password) throws Exception {
		JSONObject sent = post("/Home/User/sendmsg", "user_phone", phone);
		return post("/Home/User/register/", "user_phone", phone, "captcha", server.lastSmsCode(phone),
				"user_pwd", password, "session_id", sent.getString("session_id")).getString("id");
	}

	private JSONObject post(String path, String... pairs) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
