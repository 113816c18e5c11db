package com.ixraria.member;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks of the account screens, each screen's rules together: what the screen refuses
 * itself, and the server's refusals it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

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
	public void loginRefusesEmptyOrShortPhoneAndEmptyPasswordAndAnUnknownPhone() {
		openLogin();
		tap(R.id.member_signin_btn);
		assertEquals("请输入手机号码", text(R.id.error_text));
		type(R.id.member_signin_tel_edit, "1380013800");
		tap(R.id.member_signin_btn);
		assertEquals("请输入11位手机号码", text(R.id.error_text));
		type(R.id.member_signin_tel_edit, "13800138101");
		tap(R.id.member_signin_btn);
		assertEquals("请输入密码", text(R.id.error_text));
		assertNull(ShadowToast.getLatestToast());

		type(R.id.member_signin_pass_edit, "secret1");
		tap(R.id.member_signin_btn);
		assertEquals("", text(R.id.error_text));
		assertToast("手机号或密码错误");
		assertFalse(AppPreferences.getIsLogin());
		assertTrue(shown(tabView(main, R.id.member_signin_btn)));
	}

	@Test
	public void registerChecksPhoneCodePasswordAndAgreementAndRefusesAKnownPhone() throws Exception {
		register("13800138111", "secret1");
		openLogin();
		tap(R.id.navigation_register_text);
		waitShown(R.id.member_dRegister);

		tap(R.id.member_dSendCode);
		assertEquals("请输入手机号码", text(R.id.member_dError));
		type(R.id.member_dPhone, "12800138112");
		tap(R.id.member_dSendCode);
		assertEquals("手机号码格式不正确", text(R.id.member_dError));
		assertTrue(tabView(main, R.id.member_dSendCode).isEnabled());
		type(R.id.member_dPhone, "13800138111");
		tap(R.id.member_dSendCode);
		assertToast("该手机号已注册");

		type(R.id.member_dPhone, "");
		tap(R.id.member_dRegister);
		assertEquals("请输入手机号码", text(R.id.member_dError));
		type(R.id.member_dPhone, "1380013811");
		tap(R.id.member_dRegister);
		assertEquals("手机号码长度不正确", text(R.id.member_dError));
		type(R.id.member_dPhone, "13800138112");
		tap(R.id.member_dRegister);
		assertEquals("请输入验证码", text(R.id.member_dError));
		type(R.id.member_dCode, "123456");
		tap(R.id.member_dRegister);
		assertEquals("请输入密码", text(R.id.member_dError));
		type(R.id.member_dPass, "12345");
		tap(R.id.member_dRegister);
		assertEquals("密码长度不符合要求", text(R.id.member_dError));
		type(R.id.member_dPass, "secret1");
		tap(R.id.member_dRegister);
		assertEquals("请先阅读并同意用户服务协议", text(R.id.member_dError));

		ShadowToast.reset();
		((CheckBox) tabView(main, R.id.member_dCheckBox)).setChecked(true);
		tap(R.id.member_dRegister);
		assertEquals("", text(R.id.member_dError));
		assertToast("注册失败");
		assertFalse(AppPreferences.getIsLogin());
		assertTrue(tabView(main, R.id.member_dRegister).isClickable());
	}

	@Test
	public void findPasswordChecksPhoneAndCodeAndTheServerRefusesAWrongCode() throws Exception {
		register("13800138121", "secret1");
		openLogin();
		tap(R.id.member_signin_find_pass_text);
		waitShown(R.id.idcode_next);

		tap(R.id.idcode_get);
		assertToast("请输入手机号码");
		type(R.id.idcode_phone_et, "1380013812");
		tap(R.id.idcode_get);
		assertToast("手机号码位数不正确");
		type(R.id.idcode_phone_et, "12800138121");
		tap(R.id.idcode_get);
		assertToast("请输入正确的手机号码");
		type(R.id.idcode_phone_et, "13800138122");
		tap(R.id.idcode_get);
		assertToast("验证码获取失败\n该手机号尚未注册");

		type(R.id.idcode_phone_et, "13800138121");
		tap(R.id.idcode_get);
		assertToast("验证码已发送，请注意查收");
		tap(R.id.idcode_next);
		assertToast("请输入验证码");
		type(R.id.idcode_ed, "12345");
		tap(R.id.idcode_next);
		assertToast("验证码为6位数字");
		String code = server.lastSmsCode("13800138121");
		type(R.id.idcode_ed, code.equals("000000") ? "111111" : "000000");
		tap(R.id.idcode_next);
		assertToast("验证码错误");
		assertTrue(shown(tabView(main, R.id.idcode_next)));
	}

	@Test
	public void resetPasswordChecksLengthAndRepeat() throws Exception {
		register("13800138131", "secret1");
		openLogin();
		tap(R.id.member_signin_find_pass_text);
		waitShown(R.id.idcode_next);
		type(R.id.idcode_phone_et, "13800138131");
		tap(R.id.idcode_get);
		assertToast("验证码已发送，请注意查收");
		type(R.id.idcode_ed, server.lastSmsCode("13800138131"));
		tap(R.id.idcode_next);
		waitShown(R.id.pwd_dSubmit);

		tap(R.id.pwd_dSubmit);
		assertToast("请输入密码");
		type(R.id.pwd_reNew, "123");
		tap(R.id.pwd_dSubmit);
		assertToast("密码长度不符合要求");
		type(R.id.pwd_reNew, "newpass1");
		type(R.id.pwd_reAgain, "newpass2");
		tap(R.id.pwd_dSubmit);
		assertToast("两次输入的密码不一致");
		assertFalse(AppPreferences.getIsLogin());
		assertEquals(0, post("/Home/User/login", "user_phone", "13800138131", "user_pwd", "newpass1").getInt("status"));
	}

	@Test
	public void changePasswordChecksTheFieldsAndShowsAWrongOldPassword() throws Exception {
		loginAs("13800138141", "secret1");
		openMemberTab();
		tap(R.id.member_resetPwd_rl);
		waitShown(R.id.member_submit_btn);

		tap(R.id.member_submit_btn);
		assertToast("请输入原密码");
		type(R.id.member_oldpass_et, "wrong1");
		tap(R.id.member_submit_btn);
		assertToast("请输入新密码");
		type(R.id.member_newpass_et, "newpass1");
		tap(R.id.member_submit_btn);
		assertToast("请再次输入新密码");
		type(R.id.member_request_et, "newpass2");
		tap(R.id.member_submit_btn);
		assertToast("两次输入的新密码不一致");
		type(R.id.member_newpass_et, "12345");
		type(R.id.member_request_et, "12345");
		tap(R.id.member_submit_btn);
		assertToast("密码长度应为6-16位");

		type(R.id.member_newpass_et, "newpass1");
		type(R.id.member_request_et, "newpass1");
		tap(R.id.member_submit_btn);
		assertToast("密码修改失败");
		assertTrue(shown(tabView(main, R.id.member_submit_btn)));
		assertTrue(tabView(main, R.id.member_submit_btn).isClickable());
		assertEquals(1, post("/Home/User/login", "user_phone", "13800138141", "user_pwd", "secret1").getInt("status"));
	}

	@Test
	public void changePhoneChecksTheNewPhoneAndShowsTheServersRefusals() throws Exception {
		loginAs("13800138151", "secret1");
		register("13800138152", "secret1");
		openMemberTab();
		tap(R.id.member_user_info_rl);
		assertTrue(waitUntil(() -> "13800138151".equals(text(R.id.member_userphone_tv)), 5000));

		tap(R.id.base_navigationbar_save);
		assertToast("资料没有修改");
		type(R.id.member_usernick_tv, "");
		tap(R.id.base_navigationbar_save);
		assertToast("昵称不能为空");

		tap(R.id.member_changephone_btn);
		waitShown(R.id.member_comgit_btn);
		tap(R.id.member_getcode_tv);
		assertToast("新手机号与当前手机号相同");
		assertEquals("获取验证码", text(R.id.member_getcode_tv));
		type(R.id.member_phone_et, "");
		tap(R.id.member_getcode_tv);
		assertToast("请输入手机号码");
		type(R.id.member_phone_et, "1380013815");
		tap(R.id.member_getcode_tv);
		assertToast("手机号码位数不正确");
		type(R.id.member_phone_et, "12800138153");
		tap(R.id.member_getcode_tv);
		assertToast("手机号码格式不正确");
		type(R.id.member_phone_et, "13800138152");
		tap(R.id.member_getcode_tv);
		assertToast("验证码发送失败");

		type(R.id.member_phone_et, "13800138153");
		tap(R.id.member_comgit_btn);
		assertToast("请输入验证码");
		type(R.id.member_queren_et, "123456");
		tap(R.id.member_comgit_btn);
		assertToast("手机号修改失败");
		assertEquals(1, post("/Home/User/login", "user_phone", "13800138151", "user_pwd", "secret1").getInt("status"));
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
		return ((TextView) tabView(main, id)).getText().toString();
	}

	private void waitShown(int id) {
		assertTrue("not shown: " + main.getResources().getResourceEntryName(id),
				waitUntil(() -> shown(tabView(main, id)), 5000));
	}

	/** Waits for this toast (a server's answer comes later than a local check). */
	private static void assertToast(String expected) {
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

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
