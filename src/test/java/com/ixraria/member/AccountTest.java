/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, that walk the 我的 tab's
 * account flows end to end against a StubServer started before each test and stopped after it.
 * Each test creates accounts through ServerCalls, drives the launched
 * BottomControlFragmentActivity by tapping and typing in its tab views, then checks toasts, stored
 * login preferences, broadcasts and what the server now accepts. Album and camera answers are fed
 * back through Robolectric's recorded activity starts, using bitmaps made in place, so an avatar's
 * colour can be traced through crop and save. openLogin and online are package-level because
 * AccountRulesTest uses them as well.
 */
package com.ixraria.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.db.MsgDao;
import com.ixraria.service.MsgService;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.assertToast;
import static com.ixraria.ServerCalls.loginAs;
import static com.ixraria.ServerCalls.openMemberTab;
import static com.ixraria.ServerCalls.post;
import static com.ixraria.ServerCalls.register;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.ServerCalls.tap;
import static com.ixraria.ServerCalls.type;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		openMemberTab(main);
		assertTrue(shown(tabView(main, R.id.member_login_prompt_ll)));
		assertFalse(shown(tabView(main, R.id.member_user_info_rl)));
		// Every one of these rows needs a login; logged out, a tap only toasts the log-in-first
		// message and the prompt stays.
		int[] rows = { R.id.member_my_coupons_ll, R.id.member_my_collection_ll, R.id.member_points_rl,
				R.id.member_appointment_rl, R.id.member_message_rl, R.id.member_resetPwd_rl };
		for (int row : rows) {
			// Reset so each row's toast is checked on its own, not left over from the row before.
			ShadowToast.reset();
			tap(main, row);
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertTrue(shown(tabView(main, R.id.member_login_prompt_ll)));
		}
		tap(main, R.id.member_user_login_tv);
		waitShown(main, R.id.member_signin_btn);
	}

	@Test
	public void memberHomeShowsTheUserAndOpensEachRow() throws Exception {
		String id = loginAs(server, "13800138011", "secret1");
		// These two calls give the user one coupon and one collection, which the home later shows
		// as X1 each.
		post(server, "/Home/Coupon/get", "user_id", id, "coupon_id", "1");
		post(server, "/Home/Store/storedetail", "shop_id", "2", "user_id", id, "page", "1", "click", "1");
		// After handlerBack the test waits until MsgDao counts two unpressed messages, the number
		// the news badge must show.
		MsgService service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1).get();
		service.handlerBack();
		assertTrue(waitUntil(() -> MsgDao.findUnpressCount(main) == 2, 5000));
		openMemberTab(main);
		assertTrue(waitUntil(() -> "X1".equals(tabText(main, R.id.member_get_num_tv)), 5000));
		// The expected nickname is 用户 plus the phone's last four digits: 13800138011 gives 用户8011.
		assertEquals("用户8011", tabText(main, R.id.member_user_nick_tv));
		assertEquals("X1", tabText(main, R.id.member_collection_num_tv));
		assertEquals("10", tabText(main, R.id.member_points_tv));
		// Waits for the news badge to be shown before reading its count.
		waitShown(main, R.id.member_news_tv);
		assertEquals("2", tabText(main, R.id.member_news_tv));
		// avatar stays null until the image view holds a bitmap, so this polls until the picture
		// has loaded.
		assertTrue(waitUntil(() -> avatar(R.id.member_user_photo_iv) != null, 5000));

		// Pairs of a home row and a view from the screen that row opens.
		int[][] rows = { { R.id.member_user_info_rl, R.id.member_usernick_tv },
				{ R.id.member_my_coupons_ll, R.id.member_coupon_list },
				{ R.id.member_my_collection_ll, R.id.collect_show_store_lv },
				{ R.id.member_points_rl, R.id.lvPoints },
				{ R.id.member_appointment_rl, R.id.appointment_not_info },
				{ R.id.member_message_rl, R.id.msg_fragment_listview },
				{ R.id.member_resetPwd_rl, R.id.member_oldpass_et },
				{ R.id.nav_setting_tv, R.id.member_set_logout } };
		for (int[] row : rows) {
			tap(main, row[0]);
			waitShown(main, row[1]);
			// Goes back and waits for a home row before the next tap, so every row starts from the
			// member home.
			back();
			waitShown(main, R.id.member_my_coupons_ll);
		}
	}

	@Test
	public void loginShowsTheRefusalThenStoresAndBroadcastsTheLogin() throws Exception {
		String id = register(server, "13800138021", "secret1");
		openLogin(main);
		type(main, R.id.member_signin_tel_edit, "13800138021");
		type(main, R.id.member_signin_pass_edit, "wrong1");
		tap(main, R.id.member_signin_btn);
		// A wrong password gives a toast and stores nothing.
		assertToast("登录失败，请检查手机号和密码");
		assertFalse(AppPreferences.getIsLogin());

		type(main, R.id.member_signin_pass_edit, "secret1");
		tap(main, R.id.member_signin_btn);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A right login stores the flag, the server's id and the phone, and sends the
		// login_success_action broadcast.
		assertTrue(AppPreferences.getIsLogin());
		assertEquals(id, AppPreferences.getUserID());
		assertEquals("13800138021", AppPreferences.getLoginPhone());
		assertTrue(broadcast("login_success_action"));
		assertTrue(waitUntil(() -> "用户8021".equals(tabText(main, R.id.member_user_nick_tv)), 5000));
	}

	@Test
	public void registerSendsTheCodeCountsDownAndLogsIn() throws Exception {
		openLogin(main);
		tap(main, R.id.navigation_register_text);
		waitShown(main, R.id.member_dRegister);
		// The agreement link opens the agreement text; back returns to the form.
		tap(main, R.id.member_dRegisterAgreement);
		waitShown(main, R.id.text);
		assertTrue(tabText(main, R.id.text).startsWith("用户服务协议"));
		back();
		waitShown(main, R.id.member_dRegister);

		type(main, R.id.member_dPhone, "13800138031");
		tap(main, R.id.member_dSendCode);
		TextView button = (TextView) tabView(main, R.id.member_dSendCode);
		// Right after the tap the button shows 59 seconds and is disabled; 30 seconds later the
		// count is somewhere in 20 to 39, which allows for the tick boundary, and after 61 seconds
		// in all it reads 重新获取 and is enabled again.
		assertEquals("59秒后重新获取", button.getText().toString());
		assertFalse(button.isEnabled());
		assertToast("验证码已发送，请注意查收");
		// idleFor advances the main looper's clock, running the countdown's delayed steps without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(button.getText().toString().matches("[23]\\d秒后重新获取"));
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("重新获取", button.getText().toString());
		assertTrue(button.isEnabled());

		type(main, R.id.member_dCode, server.lastSmsCode("13800138031"));
		type(main, R.id.member_dPass, "secret1");
		((CheckBox) tabView(main, R.id.member_dCheckBox)).setChecked(true);
		tap(main, R.id.member_dRegister);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppPreferences.getIsLogin());
		assertTrue(waitUntil(() -> "用户8031".equals(tabText(main, R.id.member_user_nick_tv)), 5000));
		// The stored user id equals the one the server returns for a fresh login with the same
		// phone and password.
		assertEquals(AppPreferences.getUserID(), post(server, "/Home/User/login", "user_phone", "13800138031", "user_pwd", "secret1").getString("id"));
	}

	@Test
	public void findPasswordChecksTheCodeThenSetsTheNewPasswordAndLogsIn() throws Exception {
		String id = register(server, "13800138041", "secret1");
		openLogin(main);
		tap(main, R.id.member_signin_find_pass_text);
		waitShown(main, R.id.idcode_next);
		type(main, R.id.idcode_phone_et, "13800138041");
		tap(main, R.id.idcode_get);
		assertToast("验证码已发送，请注意查收");
		// After a code is sent the get button stops taking taps.
		assertFalse(tabView(main, R.id.idcode_get).isClickable());
		type(main, R.id.idcode_ed, server.lastSmsCode("13800138041"));
		tap(main, R.id.idcode_next);
		waitShown(main, R.id.pwd_dSubmit);
		assertEquals("验证成功，请设置新密码", ShadowToast.getTextOfLatestToast());

		type(main, R.id.pwd_reNew, "newpass1");
		type(main, R.id.pwd_reAgain, "newpass1");
		tap(main, R.id.pwd_dSubmit);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, AppPreferences.getUserID());
		assertEquals(id, post(server, "/Home/User/login", "user_phone", "13800138041", "user_pwd", "newpass1").getString("id"));
	}

	@Test
	public void changePasswordSavesTheNewPassword() throws Exception {
		String id = loginAs(server, "13800138051", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_resetPwd_rl);
		waitShown(main, R.id.member_submit_btn);
		type(main, R.id.member_oldpass_et, "secret1");
		type(main, R.id.member_newpass_et, "newpass1");
		type(main, R.id.member_request_et, "newpass1");
		tap(main, R.id.member_submit_btn);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, post(server, "/Home/User/login", "user_phone", "13800138051", "user_pwd", "newpass1").getString("id"));
	}

	@Test
	public void baseInfoSavesTheNicknameAndTheCroppedAlbumPicture() throws Exception {
		loginAs(server, "13800138061", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_user_info_rl);
		waitShown(main, R.id.member_usernick_tv);
		assertTrue(waitUntil(() -> "13800138061".equals(tabText(main, R.id.member_userphone_tv)), 5000));
		assertEquals("用户8061", tabText(main, R.id.member_usernick_tv));
		assertTrue(waitUntil(() -> avatar(R.id.member_userphoto_iv) != null, 5000));
		// The nickname is typed now but saved only with the avatar below, in one save.
		type(main, R.id.member_usernick_tv, "小明");

		tap(main, R.id.member_userphoto_iv);
		// The first dialog item opens the album; the pick intent is recorded rather than run.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtItems1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picture = picture(Color.RED);
		// Hands back a PNG file as the album's answer; idling lets the app handle it and start the
		// crop on that same file.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppStart.idle();
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picture.getPath(), crop.intent.getData().getPath());
		// The crop answers with a green bitmap in the data extra, unlike the red source, so a
		// green avatar proves the crop's output is the one shown.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", square(Color.GREEN)));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_userphoto_iv)), 5000));

		// Saving returns to the member home, whose avatar must then be green as well.
		tap(main, R.id.base_navigationbar_save);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(waitUntil(() -> "小明".equals(tabText(main, R.id.member_user_nick_tv)), 5000));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_user_photo_iv)), 5000));
	}

	@Test
	public void baseInfoTakesTheAvatarFromTheCamera() throws Exception {
		loginAs(server, "13800138062", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_user_info_rl);
		assertTrue(waitUntil(() -> avatar(R.id.member_userphoto_iv) != null, 5000));
		// With checkActivities on, Robolectric refuses to start an activity that nothing resolves,
		// so the camera start fails and the app toasts that it cannot start the camera.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(main, R.id.member_userphoto_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtItems2).performClick();
		assertEquals("无法启动相机", ShadowToast.getTextOfLatestToast());
		// Switched off again, the start is only recorded, so no toast appears.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		ShadowToast.reset();
		tap(main, R.id.member_userphoto_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.txtItems2).performClick();
		assertEquals(0, ShadowToast.shownToastCount());
		ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera's picture goes to the file behind EXTRA_OUTPUT, so the test writes a blue
		// JPEG there and answers with a null data intent.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			square(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		AppStart.idle();
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop is handed the file just written.
		assertTrue(new File(crop.intent.getData().getPath()).isFile());
		// The green crop result replaces the blue shot, so the green check tells which image ended
		// up in the avatar.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", square(Color.GREEN)));
		assertTrue(waitUntil(() -> green(avatar(R.id.member_userphoto_iv)), 5000));

		tap(main, R.id.base_navigationbar_save);
		waitShown(main, R.id.member_user_info_rl);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(waitUntil(() -> green(avatar(R.id.member_user_photo_iv)), 5000));
	}

	@Test
	public void baseInfoOpenedOfflineDoesNotSaveWithoutTheProfile() throws Exception {
		loginAs(server, "13800138063", "secret1");
		openMemberTab(main);
		// Offline while opening, the profile never loads; the screen still opens and shows a
		// network toast.
		online(main, false);
		tap(main, R.id.member_user_info_rl);
		waitShown(main, R.id.base_navigationbar_save);
		assertToast("网络不可用，请检查网络设置");
		online(main, true);
		// Back online, saving without the loaded profile is refused with a service toast, and the
		// screen stays.
		type(main, R.id.member_usernick_tv, "小明");
		tap(main, R.id.base_navigationbar_save);
		assertToast("服务暂不可用，请稍后重试");
		assertTrue(shown(tabView(main, R.id.base_navigationbar_save)));
	}

	@Test
	public void changePhoneSendsTheCodeToTheNewPhoneAndSavesIt() throws Exception {
		String id = loginAs(server, "13800138071", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_user_info_rl);
		assertTrue(waitUntil(() -> "13800138071".equals(tabText(main, R.id.member_userphone_tv)), 5000));
		tap(main, R.id.member_changephone_btn);
		waitShown(main, R.id.member_comgit_btn);
		// The new-phone field starts filled with the current phone.
		assertEquals("13800138071", tabText(main, R.id.member_phone_et));
		type(main, R.id.member_phone_et, "13800138072");
		tap(main, R.id.member_getcode_tv);
		assertToast("验证码已发送，请注意查收");
		// Any count is accepted here; the exact countdown is checked in the register test.
		assertTrue(tabText(main, R.id.member_getcode_tv).matches("\\d+秒后重新获取"));
		assertFalse(tabView(main, R.id.member_getcode_tv).isClickable());
		type(main, R.id.member_queren_et, server.lastSmsCode("13800138072"));
		tap(main, R.id.member_comgit_btn);
		assertToast("手机号修改成功");
		assertTrue(waitUntil(() -> "13800138072".equals(tabText(main, R.id.member_userphone_tv)), 5000));
		// The new phone with the old password logs in to the same id.
		assertEquals(id, post(server, "/Home/User/login", "user_phone", "13800138072", "user_pwd", "secret1").getString("id"));
	}

	@Test
	public void accountScreensTakeTheirTitleBarsAlong() throws Exception {
		register(server, "13800138081", "secret1");
		openLogin(main);
		type(main, R.id.member_signin_tel_edit, "13800138081");
		type(main, R.id.member_signin_pass_edit, "secret1");
		tap(main, R.id.member_signin_btn);
		waitShown(main, R.id.member_user_info_rl);
		tap(main, R.id.member_my_collection_ll);
		waitShown(main, R.id.collect_show_store_lv);
		// The title bar's visible texts in order; the collection screen shows its title twice.
		assertEquals("[返回, 我的收藏, 我的收藏]", visibleTexts(tabView(main, R.id.navigation_bar)).toString());
		back();
		waitShown(main, R.id.member_my_coupons_ll);
		// Base info is opened and left in between, then the coupon bar must show only its own back
		// label and title, none of the earlier screens' items.
		tap(main, R.id.member_user_info_rl);
		waitShown(main, R.id.base_navigationbar_save);
		back();
		waitShown(main, R.id.member_my_coupons_ll);
		tap(main, R.id.member_my_coupons_ll);
		waitShown(main, R.id.remarks_add);
		assertEquals("[返回, 我的优惠券]", visibleTexts(tabView(main, R.id.navigation_bar)).toString());
	}

	@Test
	public void tabTapReloadsTheMemberHome() throws Exception {
		String id = loginAs(server, "13800138091", "secret1");
		openMemberTab(main);
		// X0 because the user has no coupon yet.
		assertTrue(waitUntil(() -> "X0".equals(tabText(main, R.id.member_get_num_tv)), 5000));
		// Leaves the tab, adds a coupon and a collection on the server, then returns, so the
		// counts can reach X1 only by reloading on the tab tap.
		main.findViewById(R.id.first_tab_layout).performClick();
		waitShown(main, R.id.homepage_list);
		post(server, "/Home/Coupon/get", "user_id", id, "coupon_id", "1");
		post(server, "/Home/Store/storedetail", "shop_id", "2", "user_id", id, "page", "1", "click", "1");
		main.findViewById(R.id.third_tab_layout).performClick();
		assertTrue(waitUntil(() -> "X1".equals(tabText(main, R.id.member_get_num_tv)), 5000));
		assertEquals("X1", tabText(main, R.id.member_collection_num_tv));
	}

	// ------------------------------------------------------------------ helpers

	/** From the 我的 tab, opens the login screen. */
	static void openLogin(BottomControlFragmentActivity main) {
		openMemberTab(main);
		tap(main, R.id.member_user_login_tv);
		waitShown(main, R.id.member_signin_btn);
	}

	/** Takes the device off the network, or puts it back on. */
	static void online(Activity main, boolean on) {
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline is a null active network; online is a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void back() {
		tap(main, R.id.back_layout);
	}

	private Bitmap avatar(int id) {
		Drawable d = ((ImageView) tabView(main, id)).getDrawable();
		// Null when the view holds no drawable or one that is not a bitmap, so callers can poll
		// with waitUntil until a picture has loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** The picture is (near) the green one the crop returned; it went through JPEG on the way. */
	private static boolean green(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		// The centre pixel of the 100x100 square, (50, 50); the margins, over 200 green and under
		// 60 red and blue, absorb the colour shift from JPEG.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60;
	}

	private static boolean broadcast(String action) {
		// Scans every intent the application has broadcast so far in this test.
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
			// PNG is lossless, so the file keeps the exact colour.
			square(color).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Bitmap square(int color) {
		// 100x100 with every pixel set to one colour, used both as file content and as the crop's
		// data extra.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

}
