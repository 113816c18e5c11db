/*
 * Shared steps for the screen tests. Some steps talk to the stub server directly over HTTP,
 * bypassing the app, to register users or claim coupons as another client would. Others run a
 * service the app queued, or tap, type and read views inside the visible tab through AppStart's
 * lookups. loginAs writes the same preferences a real login would, so the app sees a logged-in
 * user without going through its login screen. The waits turn a timeout into an assertion failure
 * that names the resource entry.
 */
package com.ixraria;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' shared steps: calls to the stand-in server past the app (a form POST, registering a
 * user, a stored login), the service the app started, and the tab screens' taps, texts and toasts.
 */
public final class ServerCalls {

	private ServerCalls() {
	}

	/** POSTs the form (name, value, name, value...) to the server's path; returns its JSON answer. */
	public static JSONObject post(StubServer server, String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields come in name/value pairs at even/odd indexes, and only the values are
		// URL-encoded. For example, ("user_phone", "13800000001") gives the body
		// user_phone=13800000001.
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		// The address comes from the server object rather than the system property, so tests that
		// redirect the app still reach the real server here.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// The answer is read only on success, because HttpURLConnection throws on an error status
		// and that fails the calling test.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** Registers a user through the server (SMS code, then register); returns its id. */
	public static String register(StubServer server, String phone, String password) throws Exception {
		// The server records the SMS code it issued, and lastSmsCode reads it back, so
		// registration needs no real message.
		JSONObject sent = post(server, "/Home/User/sendmsg", "user_phone", phone);
		return post(server, "/Home/User/register/", "user_phone", phone, "captcha", server.lastSmsCode(phone),
				"user_pwd", password, "session_id", sent.getString("session_id")).getString("id");
	}

	/** Registers a user through the server and stores the login as MemberLoginFragment does; returns its id. */
	public static String loginAs(StubServer server, String phone, String password) throws Exception {
		String id = register(server, phone, password);
		// These three preferences together are what the app checks for a logged-in user.
		AppPreferences.putLoginPhone(phone);
		AppPreferences.putIsLogin(true);
		AppPreferences.putUserID(id);
		return id;
	}

	/** Runs the service of this class that the app started, as Android would. */
	public static <T extends Service> ServiceController<T> runStartedService(Class<T> type) {
		Intent started;
		// Intents for other service classes are taken off the queue and dropped until the wanted
		// class appears.
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!type.getName().equals(started.getComponent().getClassName()));
		// The service gets the same first-start calls that AppStart.runStartedServices uses.
		return Robolectric.buildService(type, started).create().startCommand(0, 1);
	}

	/** Opens the 我的 tab and waits for the member home. */
	public static void openMemberTab(Activity main) {
		main.findViewById(R.id.third_tab_layout).performClick();
		// The view waited for belongs to the logged-in member home, so the wait fails while the
		// tab still shows something else.
		waitShown(main, R.id.member_my_coupons_ll);
	}

	/** Waits (5 s at most) until the shown tab's view shows; returns it. */
	public static View waitShown(Activity main, int id) {
		// The message names the id's resource entry, for example member_my_coupons_ll, rather than
		// a bare integer.
		assertTrue("not shown: " + main.getResources().getResourceEntryName(id),
				waitUntil(() -> shown(tabView(main, id)), 5000));
		return tabView(main, id);
	}

	public static void tap(Activity main, int id) {
		View view = tabView(main, id);
		assertNotNull("no view " + main.getResources().getResourceEntryName(id), view);
		view.performClick();
		// Idling after the click runs whatever the click posted to the main thread.
		AppStart.idle();
	}

	public static void type(Activity main, int id, String text) {
		((EditText) tabView(main, id)).setText(text);
	}

	/** The text of the shown tab's TextView, null while there is none. */
	public static String tabText(Activity main, int id) {
		View view = tabView(main, id);
		// The cast assumes the id names a TextView or one of its subclasses.
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/** Waits for this toast (a server's answer comes later than a local check). */
	public static void assertToast(String expected) {
		// The wait's result is ignored; the assertEquals below reports any mismatch along with the
		// actual text.
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** The text of the latest toast, plain or the app's own toast view. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's own toast layout carries its text in toast_title; a plain toast has no such
		// view and falls back to the shadow's text.
		View title = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_title);
		return title != null ? ((TextView) title).getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
