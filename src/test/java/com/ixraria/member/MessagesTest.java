/*
 * Tests the message service against the StubServer under Robolectric. setUp clears MsgDao, starts
 * the server, launches the main screen and runs MsgService, and tearDown undoes these. A poll is
 * forced by interrupting the service's waiting thread through reflection. Results are read from
 * the NotificationManager shadow and from MsgDao's stored and unread counts. A tap is replayed by
 * building AppsSplashActivity from the notification's saved intent. When no main screen runs, the
 * splash's next started intent builds a new main screen.
 */
package com.ixraria.member;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.AppsSplashActivity;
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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.register;
import static com.ixraria.ServerCalls.runStartedService;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.ServerCalls.type;
import static com.ixraria.ServerCalls.waitShown;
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

	/**
	 * The Robolectric application, used as the context for MsgDao and the notification manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private BottomControlFragmentActivity main;
	/**
	 * Kept so poll can reach the running service instance and tearDown can destroy it.
	 */
	private ServiceController<MsgService> service;

	@Before
	public void setUp() throws Exception {
		// a new process: no database left open by an earlier test
		MsgDao.relase(app);
		server = AppStart.startServer();
		main = AppStart.launch();
		service = runStartedService(MsgService.class); // the message service JSYApp started
	}

	@After
	public void tearDown() {
		service.destroy();
		server.stop();
		// Released again so the next test starts without an open database.
		MsgDao.relase(app);
	}

	@Test
	public void pollStoresNewMessagesUnreadAndNotifiesEachOnce() throws Exception {
		// The first poll stores two messages, both unread.
		pollAndWaitFor(2);
		assertEquals(2, MsgDao.findUnpressCount(app));
		assertEquals("欢迎使用", MsgDao.findAllMsg(app).get(0).getTitle());
		assertEquals("附近好券天天领，记得常来看看。", notificationOf("1001").tickerText.toString());

		poll();
		// A second poll with nothing new must not add notifications; the check expects no change
		// over 1.5 seconds.
		assertFalse("stored messages are not notified again", waitUntil(() -> notifications().size() > 2, 1500));
		// After the server's clock moves on five days, the poll brings a third message.
		server.advanceDays(5);
		pollAndWaitFor(3);
		assertEquals(3, MsgDao.findUnpressCount(app));
	}

	@Test
	public void tapOpensThatMessageInTheRunningMainScreenThroughLoginWhenLoggedOut() throws Exception {
		register(server, "13800138111", "secret1");
		pollAndWaitFor(2);
		// The member is logged out, so the tap leads through login to the message; reading it
		// leaves 1 of the 2 unread.
		tap(notificationOf("1002"));
		signIn("13800138111");
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));
		assertEquals(1, MsgDao.findUnpressCount(app));

		tabView(main, R.id.back_layout).performClick();
		// With main still running, this tap opens the other message directly, leaving no unread
		// ones.
		tap(notificationOf("1001"));
		assertTrue(waitUntil(() -> shownDetail("附近好券天天领，记得常来看看。"), 5000));
		assertEquals(0, MsgDao.findUnpressCount(app));
	}

	@Test
	public void tapWithNoMainScreenStartsItThroughTheSplashAtThatMessage() throws Exception {
		register(server, "13800138113", "secret1");
		pollAndWaitFor(2);
		// With main finished, the splash has to start a new main screen at the message.
		main.finish();
		coldStart(notificationOf("1001"));
		signIn("13800138113");
		assertTrue(waitUntil(() -> shownDetail("附近好券天天领，记得常来看看。"), 5000));

		main.finish();
		// The login from the first cold start still holds, so this tap shows the message without
		// signing in.
		coldStart(notificationOf("1002"));
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));
		assertEquals("周末特惠", tabText(main, R.id.msg_detail_title_txt));
		tabView(main, R.id.back_layout).performClick();
		waitShown(main, R.id.msg_fragment_listview);
	}

	@Test
	public void messageListMarksTheUnreadOnesAndTheBadgeCountsThem() throws Exception {
		pollAndWaitFor(2);
		// Logs in by writing AppPreferences directly instead of going through the sign-in screen.
		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID(register(server, "13800138112", "secret1"));
		main.findViewById(R.id.third_tab_layout).performClick();
		waitShown(main, R.id.member_news_tv);
		// The badge on the 我的 tab counts the two unread messages.
		assertEquals("2", tabText(main, R.id.member_news_tv));

		tabView(main, R.id.member_message_rl).performClick();
		ListView list = messageList();
		// The arrow marks a row as unread.
		assertTrue(shown(list.getChildAt(0).findViewById(R.id.arrow)));
		assertTrue(shown(list.getChildAt(1).findViewById(R.id.arrow)));
		// Opening row 1 marks that message read.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(waitUntil(() -> shownDetail("本周末多家商家折扣券上新，先到先得。"), 5000));

		tabView(main, R.id.back_layout).performClick();
		ListView again = messageList();
		assertTrue(shown(again.getChildAt(0).findViewById(R.id.arrow)));
		// Only row 1's arrow is gone after it was read.
		assertFalse(shown(again.getChildAt(1).findViewById(R.id.arrow)));
		tabView(main, R.id.back_layout).performClick();
		// Back on the 我的 tab the badge drops to 1.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_news_tv))
				&& "1".equals(tabText(main, R.id.member_news_tv)), 5000));
	}

	// ------------------------------------------------------------------ shared steps

	/** The service's hourly poll comes round (its thread wakes), then that many notifications show. */
	private void pollAndWaitFor(int count) throws Exception {
		poll();
		assertTrue(waitUntil(() -> notifications().size() == count, 5000));
	}

	private void poll() throws Exception {
		// Reads MsgService's private field named thread; interrupting it ends its wait so the poll
		// runs now, not on its hourly schedule.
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
			// A notification is matched by the msgId extra of the intent saved in its
			// contentIntent.
			if (msgId.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("msgId"))) {
				return n;
			}
		}
		// No match fails the test with the message id.
		throw new AssertionError("no notification of message " + msgId);
	}

	/** A tap on the notification: Android starts its intent (the splash). */
	private static AppsSplashActivity tap(Notification n) {
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class, intent).setup().get();
		// Runs pending work so whatever the splash starts has been requested before the caller
		// checks.
		AppStart.idle();
		return splash;
	}

	/** The tap when no main screen runs: the splash starts it with the message's id. */
	private void coldStart(Notification n) {
		// The splash's next started intent opens the main screen with the message's id.
		Intent next = shadowOf(tap(n)).getNextStartedActivity();
		main = Robolectric.buildActivity(BottomControlFragmentActivity.class, next).setup().get();
	}

	private boolean shownDetail(String content) {
		TextView view = (TextView) tabView(main, R.id.msg_detail_content_txt);
		// True only when the detail view is shown and holds exactly that content.
		return shown(view) && content.equals(view.getText().toString());
	}

	/** On the shown login screen, logs in with password secret1. */
	private void signIn(String phone) {
		waitShown(main, R.id.member_signin_btn);
		type(main, R.id.member_signin_tel_edit, phone);
		type(main, R.id.member_signin_pass_edit, "secret1");
		tabView(main, R.id.member_signin_btn).performClick();
	}

	/** The message list once it shows its two rows. */
	private ListView messageList() {
		// Waits until the list is shown and has both rows laid out.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.msg_fragment_listview))
				&& ((ListView) tabView(main, R.id.msg_fragment_listview)).getChildCount() == 2, 5000));
		return (ListView) tabView(main, R.id.msg_fragment_listview);
	}
}
