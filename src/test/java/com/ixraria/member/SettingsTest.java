/*
 * Drives the settings page reached from the member tab: the version label, the about and agreement
 * pages, the feedback form, the server version check and logout. setUp starts a StubServer and
 * launches the main activity without a login. Tests that need one put the login flag and a user id
 * into AppPreferences directly. openSettings navigates to the page and asserts its title shows
 * once, back returns one page, and assertTitleOnce counts visible texts to catch a page stacked
 * twice.
 */
package com.ixraria.member;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.lastToast;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 设置: version, about, services agreement, feedback, version check and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Holds an edited copy of the server data for the no-newer-version test; JUnit removes it
	 * after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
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
	public void settingsShowVersionAboutAgreementAndSendFeedback() {
		// The login is set in preferences only, and the feedback sent below must carry this user
		// id as message_user_id.
		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID("7");
		openSettings();
		assertEquals("当前版本：1.0", tabText(main, R.id.member_set_version_text_view));

		tabView(main, R.id.member_set_about).performClick();
		// The settings title must disappear too, so the about page replaces settings rather than
		// lying over it.
		assertTrue(waitUntil(() -> texts().contains("关于我们") && !texts().contains("设置"), 5000));
		back();
		tabView(main, R.id.member_set_services_agreement).performClick();
		assertTrue(waitUntil(() -> texts().contains("服务协议") && !texts().contains("设置"), 5000));
		back();

		tabView(main, R.id.member_set_feedback).performClick();
		waitShown(main, R.id.member_dSubmit);
		// An empty submit is refused with a toast; the later size check of 1 shows it never
		// reached the server.
		tabView(main, R.id.member_dSubmit).performClick();
		assertEquals("反馈内容不能为空", lastToast());
		((EditText) tabView(main, R.id.member_dFeedBacj)).setText("希望多些电影券");
		((EditText) tabView(main, R.id.Member_dPhone)).setText("13800138000");
		((EditText) tabView(main, R.id.Member_dEmail)).setText("a@b.example");
		tabView(main, R.id.member_dSubmit).performClick();
		// A successful submit returns to the settings page before the toast and the server record
		// are checked.
		waitShown(main, R.id.member_set_feedback);
		assertEquals("提交成功，感谢您的反馈", lastToast());
		List<Map<String, String>> sent = server.feedback();
		assertEquals(1, sent.size());
		assertEquals("希望多些电影券", sent.get(0).get("message_content"));
		assertEquals("13800138000", sent.get(0).get("message_user_phone"));
		assertEquals("a@b.example", sent.get(0).get("message_user_email"));
		assertEquals("7", sent.get(0).get("message_user_id"));
		assertTitleOnce("设置");
	}

	@Test
	public void versionCheckShowsTheNewerVersionAndUpdateOpensItsDownload() {
		openSettings();
		tabView(main, R.id.member_set_version).performClick();
		waitShown(main, R.id.member_update_button);
		assertEquals("1.1.0", tabText(main, R.id.member_current_version_number_textView));
		assertEquals("1.0", tabText(main, R.id.member_version_number_textView));
		assertEquals("发现新版本", lastToast());
		tabView(main, R.id.member_update_button).performClick();
		// Other activities may be started first, so started intents are skipped until an
		// ACTION_VIEW; if none comes, view is null and getDataString fails the test.
		Intent view = shadowOf(main).getNextStartedActivity();
		while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
			view = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(server.baseUrl() + "/Public/download/newest.html", view.getDataString());
	}

	@Test
	public void versionCheckSaysLatestWhenTheServerHasNoNewerVersion() throws Exception {
		// The server is restarted from a copy of data.json whose version_number is "1.0", so the
		// check finds nothing newer.
		server.stop();
		File data = new File(tmp.getRoot(), "data.json");
		// replace must match the exact text, spacing included; if it doesn't, the copy is
		// unchanged and the toast wait fails.
		Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data/data.json").toPath()), "UTF-8")
				.replace("\"version_number\": \"1.1.0\"", "\"version_number\": \"1.0\"").getBytes("UTF-8"));
		server = new StubServer(data);
		// Port 0 takes any free port, so the app is pointed at the new base URL through
		// BASE_PROPERTY.
		server.start(0);
		System.setProperty(StubServer.BASE_PROPERTY, server.baseUrl());
		openSettings();
		tabView(main, R.id.member_set_version).performClick();
		assertTrue(waitUntil(() -> "已是最新版本".equals(lastToast()), 5000));
		assertEquals("1.0", tabText(main, R.id.member_current_version_number_textView));
		assertFalse(shown(tabView(main, R.id.member_update_button)));
	}

	@Test
	public void logoutShowsOnlyWhenLoggedInAsksThenClearsTheLogin() {
		openSettings();
		// Logged out, the logout row is hidden.
		assertFalse(shown(tabView(main, R.id.member_set_logout)));
		back();

		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID("7");
		openSettings();
		tabView(main, R.id.member_set_logout).performClick();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登录吗？", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
		// In this dialog butRight1 leaves the login in place and butLeft1 performs the logout.
		ask.findViewById(R.id.butRight1).performClick();
		assertTrue(AppPreferences.getIsLogin());
		tabView(main, R.id.member_set_logout).performClick();
		ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.butLeft1).performClick();
		assertFalse(AppPreferences.getIsLogin());
		// Logout clears the stored user id as well as the flag, and the member page then shows its
		// login prompt.
		assertEquals("", AppPreferences.getUserID());
		waitShown(main, R.id.member_login_prompt_ll);
	}

	private void openSettings() {
		main.findViewById(R.id.third_tab_layout).performClick();
		waitShown(main, R.id.nav_setting_tv);
		tabView(main, R.id.nav_setting_tv).performClick();
		waitShown(main, R.id.member_set_version);
		assertTitleOnce("设置");
	}

	private void back() {
		tabView(main, R.id.back_layout).performClick();
		// Back from a sub-page lands on settings, back from settings on the member page, so either
		// one ends the wait.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_set_version))
				|| shown(tabView(main, R.id.member_message_rl)), 5000));
	}

	private void assertTitleOnce(String title) {
		// The failure message lists every visible text, which shows where a duplicate title came
		// from.
		assertEquals(texts().toString(), 1, java.util.Collections.frequency(texts(), title));
	}

	private List<String> texts() {
		return visibleTexts(main.getWindow().getDecorView());
	}
}
