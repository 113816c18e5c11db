package com.ixraria.member;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.AppsSplashActivity;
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
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: the message service JSYApp starts polls the server, stores new messages unread and
 * notifies each; a tap on a notification opens that message; the 我的 tab's message list and badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private BottomControlFragmentActivity main;
	private ServiceController<MsgService> service;

	@Before
	public void setUp() throws Exception {
		// a new process: no database left open by an earlier test
		MsgDao.relase(app);
		server = AppStart.startServer();
		main = AppStart.launch();
		// the message service JSYApp started, run as Android would
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!MsgService.class.getName().equals(started.getComponent().getClassName()));
		service = Robolectric.buildService(MsgService.class, started).create().startCommand(0, 1);
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
		MsgDao.relase(app);
	}

	@Test
	public void pollStoresNewMessagesUnreadAndNotifiesEachOnce() throws Exception {
		pollAndWaitFor(2);
		assertEquals(2, MsgDao.findUnpressCount(app));
		assertEquals("欢迎使用", MsgDao.findAllMsg(app).get(0).getTitle());
		assertEquals("附近好券天天领，记得常来看看。", notificationOf("1001").tickerText.toString());

		poll();
		assertFalse("stored messages are not notified again", waitUntil(() -> notifications().size() > 2, 1500));
		server.advanceDays(5);
		pollAndWaitFor(3);
		assertEquals(3, MsgDao.findUnpressCount(app));
	}

	@Test
	public void tapOpensThatMessageInTheRunningMainScreenThroughLoginWhenLoggedOut() throws Exception {
		register("13800138111");
		pollAndWaitFor(2);
		tap(notificationOf("1002"));
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_signin_btn)), 5000));
		((EditText) tabView(main, R.id.member_signin_tel_edit)).setText("13800138111");
		((EditText) tabView(main, R.id.member_signin_pass_edit)).setText("secret1");
		tabView(main, R.id.member_signin_btn).performClick();
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));
		assertEquals(1, MsgDao.findUnpressCount(app));

		tabView(main, R.id.back_layout).performClick();
		tap(notificationOf("1001"));
		assertTrue(waitUntil(() -> shownDetail("附近好券天天领，记得常来看看。"), 5000));
		assertEquals(0, MsgDao.findUnpressCount(app));
	}

	@Test
	public void tapWithNoMainScreenStartsItThroughTheSplashAtThatMessage() throws Exception {
		register("13800138113");
		pollAndWaitFor(2);
		main.finish();
		coldStart(notificationOf("1001"));
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_signin_btn)), 5000));
		((EditText) tabView(main, R.id.member_signin_tel_edit)).setText("13800138113");
		((EditText) tabView(main, R.id.member_signin_pass_edit)).setText("secret1");
		tabView(main, R.id.member_signin_btn).performClick();
		assertTrue(waitUntil(() -> shownDetail("附近好券天天领，记得常来看看。"), 5000));

		main.finish();
		coldStart(notificationOf("1002"));
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));
		assertEquals("周末特惠", ((TextView) tabView(main, R.id.msg_detail_title_txt)).getText().toString());
		tabView(main, R.id.back_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.msg_fragment_listview)), 5000));
	}

	@Test
	public void messageListMarksTheUnreadOnesAndTheBadgeCountsThem() throws Exception {
		pollAndWaitFor(2);
		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID(register("13800138112"));
		main.findViewById(R.id.third_tab_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_news_tv)), 5000));
		assertEquals("2", ((TextView) tabView(main, R.id.member_news_tv)).getText().toString());

		tabView(main, R.id.member_message_rl).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.msg_fragment_listview))
				&& ((ListView) tabView(main, R.id.msg_fragment_listview)).getChildCount() == 2, 5000));
		ListView list = (ListView) tabView(main, R.id.msg_fragment_listview);
		assertTrue(shown(list.getChildAt(0).findViewById(R.id.arrow)));
		assertTrue(shown(list.getChildAt(1).findViewById(R.id.arrow)));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));

		tabView(main, R.id.back_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.msg_fragment_listview))
				&& ((ListView) tabView(main, R.id.msg_fragment_listview)).getChildCount() == 2, 5000));
		ListView again = (ListView) tabView(main, R.id.msg_fragment_listview);
		assertTrue(shown(again.getChildAt(0).findViewById(R.id.arrow)));
		assertFalse(shown(again.getChildAt(1).findViewById(R.id.arrow)));
		tabView(main, R.id.back_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_news_tv))
				&& "1".equals(((TextView) tabView(main, R.id.member_news_tv)).getText().toString()), 5000));
	}

	// ------------------------------------------------------------------ shared steps

	/** The service's hourly poll comes round (its thread wakes), then that many notifications show. */
	private void pollAndWaitFor(int count) throws Exception {
		poll();
		assertTrue(waitUntil(() -> notifications().size() == count, 5000));
	}

	private void poll() throws Exception {
		java.lang.reflect.Field thread = MsgService.class.getDeclaredField("thread");
		thread.setAccessible(true);
		((Thread) thread.get(service.get())).interrupt();
	}

	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
	}

	private Notification notificationOf(String msgId) {
		for (Notification n : notifications()) {
			if (msgId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msgId"))) {
				return n;
			}
		}
		throw new AssertionError("no notification of message " + msgId);
	}

	/** A tap on the notification: Android starts its intent (the splash). */
	private static AppsSplashActivity tap(Notification n) {
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class, intent).setup().get();
		AppStart.idle();
		return splash;
	}

	/** The tap when no main screen runs: the splash starts it with the message's id. */
	private void coldStart(Notification n) {
		Intent next = shadowOf(tap(n)).getNextStartedActivity();
		main = Robolectric.buildActivity(BottomControlFragmentActivity.class, next).setup().get();
	}

	private boolean shownDetail(String content) {
		TextView view = (TextView) tabView(main, R.id.msg_detail_content_txt);
		return shown(view) && content.equals(view.getText().toString());
	}

	/** Registers a user with password secret1 through the server; returns its id. */
	private String register(String phone) throws Exception {
		JSONObject sent = post("/Home/User/sendmsg", "user_phone", phone);
		return post("/Home/User/register/", "user_phone", phone, "captcha", server.lastSmsCode(phone),
				"user_pwd", "secret1", "session_id", sent.getString("session_id")).getString("id");
	}

	private JSONObject post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
