/*
 * Robolectric tests that drive each account screen against a StubServer and check its refusals in
 * order. Each test types into a field, taps a button and compares either the screen's error line
 * or the latest toast, through errorOn and toastOn. Steps run one after another on the same
 * screen, so each builds on the fields typed before it. After a refusal the test checks that the
 * button stays usable and that nothing changed in the login state or on the server.
 */
package com.ixraria.member;

import android.widget.CheckBox;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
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
import static com.ixraria.member.AccountTest.online;
import static com.ixraria.member.AccountTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// Started before the app is launched and stopped in tearDown, so no test leaves a server
		// running.
		server = AppStart.startServer();
		main = AppStart.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginRefusesEmptyOrShortPhoneAndEmptyPasswordAndAnUnknownPhone() {
		openLogin(main);
		// Login stops at the first failing rule: an empty phone, then a 10-digit phone, then an
		// 11-digit phone with no password.
		errorOn(R.id.member_signin_btn, R.id.error_text, "请输入手机号码");
		errorOn(R.id.member_signin_tel_edit, "1380013800", R.id.member_signin_btn, R.id.error_text, "请输入11位手机号码");
		errorOn(R.id.member_signin_tel_edit, "13800138101", R.id.member_signin_btn, R.id.error_text, "请输入密码");
		// Up to here every refusal went only to the error line, and no toast was shown.
		assertNull(ShadowToast.getLatestToast());

		// 13800138101 was never registered, so the local checks pass and clear the error line, and
		// the server's refusal arrives as a toast.
		errorOn(R.id.member_signin_pass_edit, "secret1", R.id.member_signin_btn, R.id.error_text, "");
		assertToast("手机号或密码错误");
		assertFalse(AppPreferences.getIsLogin());
		assertTrue(shown(tabView(main, R.id.member_signin_btn)));
	}

	@Test
	public void registerChecksPhoneCodePasswordAndAgreementAndRefusesAKnownPhone() throws Exception {
		// Registered first, so the register screen can be given a phone that is already taken.
		register(server, "13800138111", "secret1");
		openLogin(main);
		tap(main, R.id.navigation_register_text);
		waitShown(main, R.id.member_dRegister);

		// The send-code button checks the phone before any request: empty, then an 11-digit number
		// starting with 12 is refused as malformed.
		errorOn(R.id.member_dSendCode, R.id.member_dError, "请输入手机号码");
		errorOn(R.id.member_dPhone, "12800138112", R.id.member_dSendCode, R.id.member_dError, "手机号码格式不正确");
		// A local refusal leaves the send-code button enabled, so no countdown started.
		assertTrue(tabView(main, R.id.member_dSendCode).isEnabled());
		// This phone was registered above, so the server refuses to send a code.
		toastOn(R.id.member_dPhone, "13800138111", R.id.member_dSendCode, "该手机号已注册");

		// The register button runs its own checks in order: empty phone, 10 digits as a length
		// error, then a missing code, a missing password, a 5-character password and finally the
		// unchecked agreement box.
		errorOn(R.id.member_dPhone, "", R.id.member_dRegister, R.id.member_dError, "请输入手机号码");
		errorOn(R.id.member_dPhone, "1380013811", R.id.member_dRegister, R.id.member_dError, "手机号码长度不正确");
		errorOn(R.id.member_dPhone, "13800138112", R.id.member_dRegister, R.id.member_dError, "请输入验证码");
		errorOn(R.id.member_dCode, "123456", R.id.member_dRegister, R.id.member_dError, "请输入密码");
		errorOn(R.id.member_dPass, "12345", R.id.member_dRegister, R.id.member_dError, "密码长度不符合要求");
		errorOn(R.id.member_dPass, "secret1", R.id.member_dRegister, R.id.member_dError, "请先阅读并同意用户服务协议");

		// Clears earlier toasts so assertToast sees only the register request's answer.
		ShadowToast.reset();
		((CheckBox) tabView(main, R.id.member_dCheckBox)).setChecked(true);
		// All local checks now pass and the error line is cleared, but no code was ever sent to
		// 13800138112, so the server refuses 123456.
		errorOn(R.id.member_dRegister, R.id.member_dError, "");
		assertToast("注册失败");
		assertFalse(AppPreferences.getIsLogin());
		assertTrue(tabView(main, R.id.member_dRegister).isClickable());

		// With no active network the request is refused with a toast, and the button stays
		// clickable.
		online(main, false);
		toastOn(R.id.member_dRegister, "网络连接不可用，请检查网络");
		assertTrue(tabView(main, R.id.member_dRegister).isClickable());
	}

	@Test
	public void findPasswordChecksPhoneAndCodeAndTheServerRefusesAWrongCode() throws Exception {
		register(server, "13800138121", "secret1");
		openLogin(main);
		tap(main, R.id.member_signin_find_pass_text);
		waitShown(main, R.id.idcode_next);

		// This screen reports every refusal as a toast: empty phone, 10 digits, an 11-digit number
		// starting with 12, then a well-formed phone that was never registered.
		toastOn(R.id.idcode_get, "请输入手机号码");
		toastOn(R.id.idcode_phone_et, "1380013812", R.id.idcode_get, "手机号码位数不正确");
		toastOn(R.id.idcode_phone_et, "12800138121", R.id.idcode_get, "请输入正确的手机号码");
		toastOn(R.id.idcode_phone_et, "13800138122", R.id.idcode_get, "验证码获取失败\n该手机号尚未注册");

		// The registered phone gets a code, which the server records for lastSmsCode.
		toastOn(R.id.idcode_phone_et, "13800138121", R.id.idcode_get, "验证码已发送，请注意查收");
		toastOn(R.id.idcode_next, "请输入验证码");
		toastOn(R.id.idcode_ed, "12345", R.id.idcode_next, "验证码为6位数字");
		// Picks a six-digit code sure to differ from the one sent, so the server refuses it and
		// the screen stays.
		String code = server.lastSmsCode("13800138121");
		toastOn(R.id.idcode_ed, code.equals("000000") ? "111111" : "000000", R.id.idcode_next, "验证码错误");
		assertTrue(shown(tabView(main, R.id.idcode_next)));
	}

	@Test
	public void resetPasswordChecksLengthAndRepeat() throws Exception {
		register(server, "13800138131", "secret1");
		openLogin(main);
		tap(main, R.id.member_signin_find_pass_text);
		waitShown(main, R.id.idcode_next);
		toastOn(R.id.idcode_phone_et, "13800138131", R.id.idcode_get, "验证码已发送，请注意查收");
		// The correct code is typed, so only the network decides what the next tap does.
		type(main, R.id.idcode_ed, server.lastSmsCode("13800138131"));
		// Offline, next is refused and stays clickable; back online, the same tap reaches the
		// new-password screen.
		online(main, false);
		toastOn(R.id.idcode_next, "网络不可用，请检查网络设置");
		assertTrue(tabView(main, R.id.idcode_next).isClickable());
		online(main, true);
		tap(main, R.id.idcode_next);
		waitShown(main, R.id.pwd_dSubmit);

		toastOn(R.id.pwd_dSubmit, "请输入密码");
		toastOn(R.id.pwd_reNew, "123", R.id.pwd_dSubmit, "密码长度不符合要求");
		type(main, R.id.pwd_reNew, "newpass1");
		toastOn(R.id.pwd_reAgain, "newpass2", R.id.pwd_dSubmit, "两次输入的密码不一致");
		// Offline, even matching passwords are refused before any request.
		online(main, false);
		toastOn(R.id.pwd_reAgain, "newpass1", R.id.pwd_dSubmit, "网络连接不可用，请检查网络");
		assertTrue(tabView(main, R.id.pwd_dSubmit).isClickable());
		assertFalse(AppPreferences.getIsLogin());
		// The test expects status 0 for a login with the new password, so the offline submit
		// changed nothing on the server.
		assertEquals(0, post(server, "/Home/User/login", "user_phone", "13800138131", "user_pwd", "newpass1").getInt("status"));
	}

	@Test
	public void changePasswordChecksTheFieldsAndShowsAWrongOldPassword() throws Exception {
		loginAs(server, "13800138141", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_resetPwd_rl);
		waitShown(main, R.id.member_submit_btn);

		// Each tap fills one more field: empty old password, empty new, empty repeat, then a
		// mismatch; the length rule fires only once both entries match, as 12345 shows.
		toastOn(R.id.member_submit_btn, "请输入原密码");
		toastOn(R.id.member_oldpass_et, "wrong1", R.id.member_submit_btn, "请输入新密码");
		toastOn(R.id.member_newpass_et, "newpass1", R.id.member_submit_btn, "请再次输入新密码");
		toastOn(R.id.member_request_et, "newpass2", R.id.member_submit_btn, "两次输入的新密码不一致");
		type(main, R.id.member_newpass_et, "12345");
		toastOn(R.id.member_request_et, "12345", R.id.member_submit_btn, "密码长度应为6-16位");

		// The old password typed earlier is wrong1, so with a valid new password the server
		// refuses and the screen stays.
		type(main, R.id.member_newpass_et, "newpass1");
		toastOn(R.id.member_request_et, "newpass1", R.id.member_submit_btn, "密码修改失败");
		assertTrue(shown(tabView(main, R.id.member_submit_btn)));
		assertTrue(tabView(main, R.id.member_submit_btn).isClickable());
		online(main, false);
		toastOn(R.id.member_submit_btn, "网络不可用，请检查网络设置");
		assertTrue(tabView(main, R.id.member_submit_btn).isClickable());
		// Status 1 for secret1 shows the original password still logs in.
		assertEquals(1, post(server, "/Home/User/login", "user_phone", "13800138141", "user_pwd", "secret1").getInt("status"));
	}

	@Test
	public void changePhoneChecksTheNewPhoneAndShowsTheServersRefusals() throws Exception {
		loginAs(server, "13800138151", "secret1");
		// A second registered phone, used below as a new phone that another account already holds.
		register(server, "13800138152", "secret1");
		openMemberTab(main);
		tap(main, R.id.member_user_info_rl);
		// Waits until the profile has loaded the current phone before testing the save rules.
		assertTrue(waitUntil(() -> "13800138151".equals(tabText(main, R.id.member_userphone_tv)), 5000));

		toastOn(R.id.base_navigationbar_save, "资料没有修改");
		toastOn(R.id.member_usernick_tv, "", R.id.base_navigationbar_save, "昵称不能为空");

		tap(main, R.id.member_changephone_btn);
		waitShown(main, R.id.member_comgit_btn);
		// The new-phone field starts filled with the current phone, so asking for a code is
		// refused and the button keeps its label, meaning no countdown began.
		toastOn(R.id.member_getcode_tv, "新手机号与当前手机号相同");
		assertEquals("获取验证码", tabText(main, R.id.member_getcode_tv));
		toastOn(R.id.member_phone_et, "", R.id.member_getcode_tv, "请输入手机号码");
		toastOn(R.id.member_phone_et, "1380013815", R.id.member_getcode_tv, "手机号码位数不正确");
		toastOn(R.id.member_phone_et, "12800138153", R.id.member_getcode_tv, "手机号码格式不正确");
		// This phone belongs to another account, so the server refuses to send the code.
		toastOn(R.id.member_phone_et, "13800138152", R.id.member_getcode_tv, "验证码发送失败");

		// A free phone is typed but no code is requested, so the server refuses 123456.
		type(main, R.id.member_phone_et, "13800138153");
		toastOn(R.id.member_comgit_btn, "请输入验证码");
		toastOn(R.id.member_queren_et, "123456", R.id.member_comgit_btn, "手机号修改失败");
		assertEquals(1, post(server, "/Home/User/login", "user_phone", "13800138151", "user_pwd", "secret1").getInt("status"));
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the button and expects the screen's error line to say this. */
	private void errorOn(int button, int line, String expected) {
		tap(main, button);
		// An expected empty string means the local checks passed and the screen cleared its error
		// line.
		assertEquals(expected, tabText(main, line));
	}

	/** Types the value into the field, then {@link #errorOn(int, int, String)}. */
	private void errorOn(int field, String value, int button, int line, String expected) {
		type(main, field, value);
		errorOn(button, line, expected);
	}

	/** Taps the button and expects this toast. */
	private void toastOn(int button, String expected) {
		tap(main, button);
		assertToast(expected);
	}

	/** Types the value into the field, then {@link #toastOn(int, String)}. */
	private void toastOn(int field, String value, int button, String expected) {
		type(main, field, value);
		toastOn(button, expected);
	}
}
