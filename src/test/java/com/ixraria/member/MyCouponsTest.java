/*
 * Exercises the member tab's coupon list, favourites, points and appointments pages in Robolectric
 * against a StubServer. Every test begins from setUp: it starts the server, launches the main
 * activity, logs in, and claims coupons "1" and "4", so the coupon list opens with two rows. Tests
 * that need an overdue row also claim "8" and move the server clock forward. The static helpers
 * either drive the UI (openMyCoupons, buttonTexts, showingDialog, latestPopup) or post straight to
 * the server (claim, book, memberCoupons) to set up or verify state, and qrText reads back the QR
 * bitmap a popup shows. UI checks poll through waitUntil with a timeout because the pages fill in
 * from server replies.
 */
package com.ixraria.member;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.service.LocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.lastToast;
import static com.ixraria.ServerCalls.loginAs;
import static com.ixraria.ServerCalls.openMemberTab;
import static com.ixraria.ServerCalls.post;
import static com.ixraria.ServerCalls.runStartedService;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 tab's lists: my coupons (tabs, search, delete, map and store links), favourites, points
 * and appointments, each opened from the tab after a login, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

	/**
	 * Fresh server per test, started in setUp and stopped in tearDown; every direct post in the
	 * helpers goes to it.
	 */
	private StubServer server;
	private BottomControlFragmentActivity main;
	/**
	 * Id that loginAs returns; claim, book and memberCoupons pass it as the server's user_id or id
	 * parameter.
	 */
	private String userId;

	@Before
	public void setUp() throws Exception {
		server = AppStart.startServer();
		main = AppStart.launch();
		userId = loginAs(server, "13800138001", "secret1");
		// These two claims give the two-row list that most tests wait for with openMyCoupons(main,
		// 2).
		claim(server, userId, "1");
		claim(server, userId, "4");
	}

	@After
	public void tearDown() {
		// Stopped per test so the next setUp starts from the server's initial data again.
		server.stop();
	}

	@Test
	public void myCouponsTabsListTheClaimsOfEachState() throws Exception {
		// A third claim, then three server days, leaves one claim overdue; the all tab then shows
		// three rows whose status buttons read as asserted below.
		claim(server, userId, "8");
		server.advanceDays(3);
		ListView list = openMyCoupons(main, 3);
		assertEquals("[已过期, 预约使用, 立即使用]", buttonTexts(list).toString());

		tabView(main, R.id.member_coupon_tab_usable).performClick();
		// Both counts are checked: getCount is the adapter's item count and getChildCount the
		// laid-out rows, so the row views read next belong to the reloaded list.
		assertTrue(waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2, 5000));
		assertEquals("[预约使用, 立即使用]", buttonTexts(list).toString());
		// Only the chosen tab's indicator is shown; the all tab's indicator must hide when the
		// usable tab is picked.
		assertTrue(shown(tabView(main, R.id.member_coupon_tab_usable_indicator)));
		assertFalse(shown(tabView(main, R.id.member_coupon_tab_all_indicator)));

		tabView(main, R.id.member_coupon_tab_expired).performClick();
		assertTrue(waitUntil(() -> list.getCount() == 1 && list.getChildCount() == 1, 5000));
		assertEquals("生日蛋糕返现", ((TextView) list.getChildAt(0).findViewById(R.id.couponName)).getText().toString());
		// showingDialog returns null only when every dialog ever shown has closed, so a loading
		// dialog left open after the reloads fails here.
		assertEquals("no loading dialog is left over the list", null, showingDialog());
	}

	@Test
	public void aRecycledRowOfAnOverdueCouponUsesNothing() throws Exception {
		claim(server, userId, "8");
		server.advanceDays(3);
		ListView list = openMyCoupons(main, 3);
		// Passing the child at index 2 as convertView for position 0 makes the adapter rebind a
		// view that last showed a usable row; the assertions check that text and click follow
		// position 0's overdue state.
		View row = list.getAdapter().getView(0, list.getChildAt(2), list); // the 立即使用 row, recycled
		assertEquals("已过期", ((TextView) row.findViewById(R.id.status_btn)).getText().toString());
		row.findViewById(R.id.status_btn).performClick();
		// No started activity means the tap on the overdue button opened nothing, even though the
		// view came from a usable row.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void plusDialogSearchesByKeyword() {
		ListView list = openMyCoupons(main, 2);
		// remarks_add opens the keyword dialog; OK must close it and the list must narrow to the
		// single claim whose name matches the keyword.
		tabView(main, R.id.remarks_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.remarks_text)).setText("早茶");
		dialog.findViewById(R.id.remarks_ok).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(waitUntil(() -> list.getCount() == 1 && list.getChildCount() == 1, 5000));
		assertEquals("早茶8.5折", ((TextView) list.getChildAt(0).findViewById(R.id.couponName)).getText().toString());
	}

	@Test
	public void longPressAsksThenDeletesTheClaim() throws Exception {
		ListView list = openMyCoupons(main, 2);
		// Long press on the second row asks for confirmation; butLeft1 cancels and butRight1
		// confirms.
		list.getChildAt(1).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这张优惠券吗？", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
		assertEquals("取消", ((TextView) ask.findViewById(R.id.butLeft1)).getText().toString());
		ask.findViewById(R.id.butLeft1).performClick();
		assertFalse(ask.isShowing());
		// The server still holds both claims, so cancel sent no delete.
		assertEquals(2, memberCoupons(server, userId));

		list.getChildAt(1).performLongClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("确定", ((TextView) ask.findViewById(R.id.butRight1)).getText().toString());
		ask.findViewById(R.id.butRight1).performClick();
		assertTrue(waitUntil(() -> list.getCount() == 1, 5000));
		assertEquals("操作成功", lastToast());
		assertEquals("面部护理预约券", ((TextView) list.getChildAt(0).findViewById(R.id.couponName)).getText().toString());
		// Checked on the server too, not only in the list, so the delete really reached it.
		assertEquals(1, memberCoupons(server, userId));
		assertEquals(null, showingDialog());
	}

	@Test
	public void addressOpensTheMapAndStoreNameOpensTheStore() {
		ListView list = openMyCoupons(main, 2);
		View row = list.getChildAt(1);
		// Tapping leftImage shows the row's appointmentLayout before the address link is tapped.
		row.findViewById(R.id.leftImage).performClick();
		assertTrue(shown(row.findViewById(R.id.appointmentLayout)));
		row.findViewById(R.id.address).performClick();
		waitShown(main, R.id.found_map);

		// Back from the map must rebuild the coupon list; counting the page title below catches a
		// second copy of the page stacked over the first.
		tabView(main, R.id.back_layout).performClick();
		ListView again = (ListView) waitShown(main, R.id.member_coupon_list);
		assertTrue(waitUntil(() -> again.getChildCount() == 2, 5000));
		assertEquals("the page's title shows once", 1, java.util.Collections.frequency(
				visibleTexts(main.getWindow().getDecorView()), "我的优惠券"));
		// The rebuilt row is expanded again before its store name is tapped, which must open that
		// store's detail.
		again.getChildAt(1).findViewById(R.id.leftImage).performClick();
		again.getChildAt(1).findViewById(R.id.storeName).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.pplei_bigTitleText))
				&& visibleTexts(main.getWindow().getDecorView()).contains("粤香茶餐厅"), 5000));
	}

	@Test
	public void favouritesShowDistanceOpenTheStoreAndLongPressRemoves() throws Exception {
		// LocationService must store a fix before the favourites page can show distances; a
		// latitude of 0f is taken as no fix yet.
		runStartedService(LocationService.class); // the location service the home page started
		assertTrue(waitUntil(() -> AppPreferences.getLat() != 0f, 5000));
		// The favourites page below expects exactly these two stores, posted through storedetail
		// with click set.
		post(server, "/Home/Store/storedetail", "shop_id", "2", "user_id", userId, "page", "1", "click", "1");
		post(server, "/Home/Store/storedetail", "shop_id", "4", "user_id", userId, "page", "1", "click", "1");

		openMemberTab(main);
		tabView(main, R.id.member_my_collection_ll).performClick();
		ListView list = (ListView) waitShown(main, R.id.collect_show_store_lv);
		assertTrue(waitUntil(() -> list.getChildCount() == 2, 5000));
		String distance = ((TextView) list.getChildAt(0).findViewById(R.id.store_distance)).getText().toString();
		// Accepts digits and dots followed by m or km, for example "0.0m" or "1.2km".
		assertTrue(distance, distance.matches("[0-9.]+k?m"));

		// Confirming with butRight1 removes the second favourite; the list must drop to one row
		// and show the remaining store's name in store_ditu.
		list.getChildAt(1).performLongClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定", ((TextView) ask.findViewById(R.id.butRight1)).getText().toString());
		ask.findViewById(R.id.butRight1).performClick();
		assertTrue(waitUntil(() -> list.getCount() == 1 && list.getChildCount() == 1, 5000));
		assertEquals("北京路小吃坊", ((TextView) list.getChildAt(0).findViewById(R.id.store_ditu)).getText().toString());

		// An item click on the remaining row must open that store's detail page with its name
		// visible.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.pplei_bigTitleText))
				&& visibleTexts(main.getWindow().getDecorView()).contains("北京路小吃坊"), 5000));
	}

	@Test
	public void pointsAreGroupedByMonthWithSpentPointsMarked() throws Exception {
		// Forty days always cross at least one month boundary, so the claim's spend lands in a
		// different month from the earlier points entries.
		server.advanceDays(40);
		claim(server, userId, "6"); // needs 30 points
		openMemberTab(main);
		tabView(main, R.id.member_points_rl).performClick();
		ListView list = (ListView) waitShown(main, R.id.lvPoints);
		// Three rows: the newest (the 30-point spend), then two entries that share a month.
		assertTrue(waitUntil(() -> list.getChildCount() == 3, 5000));

		View spent = list.getChildAt(0);
		// The spent row carries a yyyy-MM month label and a red "-30".
		TextView nextMonth = (TextView) spent.findViewById(R.id.tx_disable);
		assertTrue(shown(nextMonth));
		assertTrue(nextMonth.getText().toString().matches("\\d{4}-\\d{2}"));
		assertEquals("-30", ((TextView) spent.findViewById(R.id.integral_text)).getText().toString());
		assertEquals(Color.parseColor("#FF5050"), ((TextView) spent.findViewById(R.id.integral_text)).getCurrentTextColor());

		// The second row is labelled "本月" and its "+50" is not drawn in the spend colour.
		TextView thisMonth = (TextView) list.getChildAt(1).findViewById(R.id.tx_disable);
		assertEquals("本月", thisMonth.getText().toString());
		assertEquals("+50", ((TextView) list.getChildAt(1).findViewById(R.id.integral_text)).getText().toString());
		assertNotEquals(Color.parseColor("#FF5050"),
				((TextView) list.getChildAt(1).findViewById(R.id.integral_text)).getCurrentTextColor());
		// The third row shares the second row's month, so its label stays hidden.
		assertFalse("one label a month", shown(list.getChildAt(2).findViewById(R.id.tx_disable)));
	}

	@Test
	public void appointmentsListOrEmptyThenPopupWithQrCodeAndClose() throws Exception {
		openMemberTab(main);
		tabView(main, R.id.member_appointment_rl).performClick();
		// With nothing booked the page shows appointment_not_info; back returns to the member page
		// before booking.
		waitShown(main, R.id.appointment_not_info);
		tabView(main, R.id.back_btn).performClick();
		waitShown(main, R.id.member_appointment_rl);

		// Booking goes straight to the server; reopening the page must then list that one booking
		// with the coupon name and booked contact.
		String getId = book(server, userId, "4");
		tabView(main, R.id.member_appointment_rl).performClick();
		ListView list = (ListView) waitShown(main, R.id.record_list);
		assertTrue(waitUntil(() -> list.getChildCount() == 1, 5000));
		View row = list.getChildAt(0);
		assertEquals("面部护理预约券", ((TextView) row.findViewById(R.id.name_content)).getText().toString());
		assertEquals("王五", ((TextView) row.findViewById(R.id.amount_content)).getText().toString());

		// queren_btn opens a popup with the store, the coupon and a QR code holding the claim's
		// get_id followed by "&0"; close must dismiss it.
		row.findViewById(R.id.queren_btn).performClick();
		assertTrue(waitUntil(() -> latestPopup() != null && latestPopup().isShowing(), 5000));
		PopupWindow popup = latestPopup();
		View content = popup.getContentView();
		assertEquals("悦颜美容会所", ((TextView) content.findViewById(R.id.popup_title)).getText().toString());
		assertEquals("面部护理预约券", ((TextView) content.findViewById(R.id.popup_subtitle)).getText().toString());
		assertEquals(getId + "&0", qrText((ImageView) content.findViewById(R.id.popup_qrcode_img)));
		content.findViewById(R.id.popup_close_btn).performClick();
		assertFalse(popup.isShowing());
	}

	// ------------------------------------------------------------------ shared steps

	/** From the 我的 tab, opens My coupons and waits for that many rows. */
	static ListView openMyCoupons(BottomControlFragmentActivity main, int rows) {
		// Opens the member tab first, so it works from any page of the main activity.
		openMemberTab(main);
		tabView(main, R.id.member_my_coupons_ll).performClick();
		// tabView can give null before the page is shown, hence the null check before the cast;
		// any row count other than rows keeps waiting until the 5000 ms timeout fails the assert.
		assertTrue(waitUntil(() -> tabView(main, R.id.member_coupon_list) != null
				&& ((ListView) tabView(main, R.id.member_coupon_list)).getChildCount() == rows, 5000));
		return (ListView) tabView(main, R.id.member_coupon_list);
	}

	/**
	 * Collects status_btn texts of laid-out children only, top to bottom; rows scrolled out of
	 * sight are not included.
	 */
	private static List<String> buttonTexts(ListView list) {
		List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.status_btn)).getText().toString());
		}
		return out;
	}

	private static Dialog showingDialog() {
		// ShadowDialog remembers every dialog shown during the test, so isShowing picks out one
		// still open; null when none is.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	private static PopupWindow latestPopup() {
		// Popup windows are tracked on the application's shadow, so the latest is read there
		// rather than from the activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Claims a coupon through the server; returns the claim's get_id. */
	static String claim(StubServer server, String userId, String couponId) throws Exception {
		JSONObject got = post(server, "/Home/Coupon/get", "user_id", userId, "coupon_id", couponId);
		// status must be 1; the whole reply is the failure message so a refused claim shows the
		// server's answer.
		assertEquals(got.toString(), 1, got.getInt("status"));
		return got.getString("get_id");
	}

	/** Books the user's claim of a coupon through the server's pay order and submit; returns its get_id. */
	private static String book(StubServer server, String userId, String couponId) throws Exception {
		// Stays null when the user holds no claim of couponId; with several, the last one in
		// member_coupon wins.
		String getId = null;
		JSONObject mine = post(server, "/Home/User/get", "id", userId, "get_state", "0");
		for (int i = 0; i < mine.getJSONArray("member_coupon").length(); i++) {
			JSONObject c = mine.getJSONArray("member_coupon").getJSONObject(i);
			if (c.getString("coupon_id").equals(couponId)) {
				getId = c.getString("get_id");
			}
		}
		// The pay order's out_trade_no is what appointment_submit is given, so the order has to be
		// created first.
		JSONObject order = post(server, "/Home/Pay/WxPayGetTurnuppayment", "body", "预约", "total_fee", "9800");
		JSONObject done = post(server, "/Home/Pay/appointment_submit", "get_id", getId, "use_points", "0",
				"appo_name", "王五", "appo_sex", "0", "appo_phone", "13900000000", "appo_time", "2030-01-02 10:00:00",
				"out_trade_no", order.getString("out_trade_no"));
		assertEquals(done.toString(), 1, done.getInt("status"));
		return getId;
	}

	private static int memberCoupons(StubServer server, String userId) throws Exception {
		// Counts the user's claims as the server lists them with get_state "0"; used to check
		// deletes on the server side.
		return post(server, "/Home/User/get", "id", userId, "get_state", "0").getJSONArray("member_coupon").length();
	}

	/** What the QR code an ImageView shows says. */
	static String qrText(ImageView view) throws Exception {
		// The cast assumes the QR image was set as a BitmapDrawable; any other drawable throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies ARGB pixels with the row stride equal to the width, the layout RGBLuminanceSource
		// expects.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
		// decode throws if no QR code is found, failing the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}
}
