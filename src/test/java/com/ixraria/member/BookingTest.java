/*
 * Drives the coupon-use screens against a local StubServer under Robolectric. Each test logs in
 * one member who has claimed two coupons, then opens screens from My coupons or the 优惠 tab. It
 * takes the intent the app started and builds that activity by hand. A submitted booking starts
 * WXPayEntryActivity, which the test builds from that intent, and results are checked through
 * toasts, dialogs and further server calls. Data loads asynchronously, so every check on loaded
 * content waits with waitUntil rather than asserting at once.
 */
package com.ixraria.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BookingServiceActivity;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.base.activity.CouponImmediatelyActivity;
import com.ixraria.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.lastToast;
import static com.ixraria.ServerCalls.loginAs;
import static com.ixraria.ServerCalls.post;
import static com.ixraria.member.MyCouponsTest.claim;
import static com.ixraria.member.MyCouponsTest.openMyCoupons;
import static com.ixraria.member.MyCouponsTest.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Using a coupon from My coupons: at once (QR code with points) or by booking, paid through the
 * WeChat stand-in; and booking from the claim dialog of the 优惠 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * A fresh server for each test, stopped in tearDown; one test stops it early to make loading
	 * fail.
	 */
	private StubServer server;
	private BottomControlFragmentActivity main;
	private String userId;
	/**
	 * Ids returned by claim; tests compare them with the getId extra of started intents and with
	 * the QR text.
	 */
	private String breakfastId, facialId;

	/**
	 * The server starts before the app launches and the member logs in. Claiming both coupons
	 * leaves 60 available points (10 + 50), the balance several tests assert.
	 */
	@Before
	public void setUp() throws Exception {
		server = AppStart.startServer();
		main = AppStart.launch();
		userId = loginAs(server, "13800138002", "secret1");
		breakfastId = claim(server, userId, "1"); // +10 points
		facialId = claim(server, userId, "4"); // needs booking, 98 yuan, +50 points
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void useNowShowsTheCouponWithQrCodeAndPointsAtTheRatio() throws Exception {
		// openMyCoupons waits for two rows: row 0 is the facial coupon that needs booking, row 1
		// the breakfast coupon used at once.
		ListView list = openMyCoupons(main, 2);
		View row = list.getChildAt(1);
		assertEquals("立即使用", ((TextView) row.findViewById(R.id.status_btn)).getText().toString());
		row.findViewById(R.id.status_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		CouponImmediatelyActivity use = Robolectric.buildActivity(CouponImmediatelyActivity.class, intent).setup().get();
		TextView points = (TextView) use.findViewById(R.id.available_points);
		// Points come from the server after the screen opens, so the test waits for them.
		assertTrue(waitUntil(() -> points.getText().toString().equals("可用积分(60)"), 5000));
		assertEquals("早茶8.5折", text(use, R.id.coupon_name));
		ImageView qr = (ImageView) use.findViewById(R.id.coupon_qr_code);
		// The QR text is the coupon id, an ampersand, then the points to spend; it holds 0 while
		// points are switched off.
		assertEquals(breakfastId + "&0", qrText(qr));

		EditText input = (EditText) use.findViewById(R.id.points_input);
		assertFalse(input.isEnabled());
		use.findViewById(R.id.points_toggle_button).performClick();
		assertTrue(input.isEnabled());
		input.setText("50"); // ratio 100 points a yuan, from the server through the 我的 tab
		// 50 points at 100 points a yuan gives ￥0.5.
		assertEquals("可抵扣金额：￥0.5", text(use, R.id.coupon_amount));
		assertEquals(breakfastId + "&50", qrText(qr));
		// 61 is more than the 60 available, so a warning replaces the amount and the QR falls back
		// to 0 points.
		input.setText("61");
		assertEquals("可用积分不足", text(use, R.id.coupon_amount));
		assertEquals(breakfastId + "&0", qrText(qr));
		input.setText("");
		// An empty input shows a two-decimal zero, unlike the plain "0.5" shown for a value.
		assertEquals("可抵扣金额：￥0.00", text(use, R.id.coupon_amount));

		// Switching points off disables the input and resets the QR to 0 points, although 30 was
		// typed.
		input.setText("30");
		use.findViewById(R.id.points_toggle_button).performClick();
		assertFalse(input.isEnabled());
		assertEquals(breakfastId + "&0", qrText(qr));
		use.findViewById(R.id.coupon_close_button).performClick();
		assertTrue(use.isFinishing());
	}

	@Test
	public void bookingRefusesMissingContactAndAnUnpaidPaymentStaysOnTheForm() throws Exception {
		BookingServiceActivity booking = openBooking();
		assertEquals("面部深层护理一次", text(booking, R.id.usageView));
		assertEquals("98元", text(booking, R.id.priceView));
		assertEquals("可用积分(60)", text(booking, R.id.balanceView));
		// The mobile field starts with the phone number the member logged in with.
		assertEquals("13800138002", text(booking, R.id.mobileEdit));
		assertEquals("微信支付", text(booking, R.id.payTypeView));

		// Contact is checked before mobile, so the first empty-field toast is about the contact.
		booking.findViewById(R.id.submitView).performClick();
		assertEquals("请填写联系人", lastToast());
		((EditText) booking.findViewById(R.id.contactEdit)).setText("张三");
		((EditText) booking.findViewById(R.id.mobileEdit)).setText("");
		booking.findViewById(R.id.submitView).performClick();
		assertEquals("请填写联系电话", lastToast());
		// No payment screen is started while a field is missing.
		assertNull(shadowOf(booking).peekNextStartedActivity());

		((EditText) booking.findViewById(R.id.mobileEdit)).setText("13900001111");
		// WXAPIFactory.payNextForTest was not called, so the wallet's answer is a cancel.
		WXPayEntryActivity wallet = submitAndAnswer(booking);
		assertEquals("您已取消支付", lastToast());
		assertTrue(wallet.isFinishing());
		assertFalse(booking.isFinishing());
		// A cancelled payment saves no appointment on the server.
		assertEquals(0, post(server, "/Home/User/myappointment", "user_id", userId)
				.getJSONArray("appointment").length());

		// the next booking remembers the contact and mobile
		booking.findViewById(R.id.backView).performClick();
		assertTrue(booking.isFinishing());
		// Rebuilding the form from the same intent shows the contact and mobile typed on the
		// earlier attempt.
		BookingServiceActivity next = Robolectric.buildActivity(BookingServiceActivity.class,
				booking.getIntent()).setup().get();
		assertEquals("张三", text(next, R.id.contactEdit));
		assertEquals("13900001111", text(next, R.id.mobileEdit));
	}

	@Test
	public void bookingPickersSetDateTimeAndPayType() {
		BookingServiceActivity booking = openBooking();
		booking.findViewById(R.id.dateView).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		android.widget.DatePicker date = (android.widget.DatePicker) picker.findViewById(R.id.datePicker);
		assertFalse(shown(picker.findViewById(R.id.timePicker)));
		// DatePicker months count from 0, so month 0 is shown as 1 in "2030/1/2".
		date.updateDate(2030, 0, 2);
		picker.findViewById(R.id.doneView).performClick();
		assertEquals("2030/1/2", text(booking, R.id.dateView));

		booking.findViewById(R.id.timeView).performClick();
		picker = ShadowAlertDialog.getLatestAlertDialog();
		android.widget.TimePicker time = (android.widget.TimePicker) picker.findViewById(R.id.timePicker);
		// 14 and 5 show as "14:05", with the minutes padded to two digits.
		time.setCurrentHour(14);
		time.setCurrentMinute(5);
		picker.findViewById(R.id.doneView).performClick();
		assertEquals("14:05", text(booking, R.id.timeView));

		booking.findViewById(R.id.payTypeView).performClick();
		AlertDialog payTypes = ShadowAlertDialog.getLatestAlertDialog();
		jsy.mk.custom.widget.CustomRadioGroup group =
				(jsy.mk.custom.widget.CustomRadioGroup) payTypes.findViewById(R.id.checked_group);
		assertEquals(2, group.getChildCount());
		// Picking the second of the two pay types closes the dialog and shows the pay_type_pos
		// string.
		group.getChildAt(1).performClick();
		assertFalse(payTypes.isShowing());
		assertEquals(booking.getString(R.string.pay_type_pos), text(booking, R.id.payTypeView));
	}

	@Test
	public void paidBookingSavesTheAppointmentDeductsPointsAndReloadsMyCoupons() throws Exception {
		ListView list = openMyCoupons(main, 2);
		// Row 0 is the facial coupon, which opens the booking form.
		list.getChildAt(0).findViewById(R.id.status_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		BookingServiceActivity booking = Robolectric.buildActivity(BookingServiceActivity.class, intent).setup().get();
		assertTrue(waitUntil(() -> text(booking, R.id.priceView).length() > 0, 5000));
		((EditText) booking.findViewById(R.id.contactEdit)).setText("李四");
		((EditText) booking.findViewById(R.id.pointsEdit)).setText("20");

		// Makes the next wallet answer a success; without it the answer is a cancel, as the
		// contact test shows.
		com.tencent.mm.opensdk.openapi.WXAPIFactory.payNextForTest();
		WXPayEntryActivity wallet = submitAndAnswer(booking);
		// The success dialog appears only after the app has polled the server, so the wait runs up
		// to 10 seconds.
		assertTrue("the app polls the server", waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付成功", shadowOf(done).getMessage().toString());
		JSONObject appointments = post(server, "/Home/User/myappointment", "user_id", userId);
		assertEquals("李四", appointments.getJSONArray("appointment").getJSONObject(0).getString("appo_name"));
		// 60 available points less the 20 spent leaves 40.
		assertEquals("40", post(server, "/Home/User/points", "user_id", userId).getString("available_points"));

		// Closing the dialog ends both the wallet and the booking form, and the booking returns
		// RESULT_OK.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppStart.idle();
		assertTrue(wallet.isFinishing());
		assertTrue(booking.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(booking).getResultCode());
		// The booking's result is passed back to main by hand, and that result makes My coupons
		// reload.
		shadowOf(main).receiveResult(intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
		// After the reload row 0, the booked coupon, reads 已使用.
		assertTrue("My coupons reloads", waitUntil(() -> list.getChildCount() == 2 && "已使用".equals(
				((TextView) list.getChildAt(0).findViewById(R.id.status_btn)).getText().toString()), 5000));
	}

	@Test
	public void feeIsThePriceLessPointsAtTheRatioAndPointsAreCappedByTheBalance() throws Exception {
		BookingServiceActivity booking = openBooking();
		EditText points = (EditText) booking.findViewById(R.id.pointsEdit);
		points.setText("6");
		// Appending "1" would make 61, which is over the 60 available, so the field keeps "6".
		points.append("1"); // 61 > 60 available
		assertEquals("6", points.getText().toString());
		((EditText) booking.findViewById(R.id.contactEdit)).setText("张三");

		points.setText("");
		submitAndAnswer(booking);
		// With no points, the order fee is 98 yuan in fen: 9800.
		assertEquals(Integer.valueOf(9800), server.orderFee(lastOrder()));

		points.setText("25");
		submitAndAnswer(booking);
		// 25 points at 100 points a yuan is 25 fen, so 9800 − 25 = 9775.
		assertEquals(Integer.valueOf(9775), server.orderFee(lastOrder()));
	}

	@Test
	public void aSubmitBeforeTheBookingHasLoadedSaysSo() {
		// The intent is built by hand with the getId and content extras that My coupons would
		// pass. The load fails, so a submit gives "数据获取失败" and starts no payment.
		server.stop(); // the booking's data never comes
		BookingServiceActivity booking = Robolectric.buildActivity(BookingServiceActivity.class, new Intent(main,
				BookingServiceActivity.class).putExtra("getId", facialId).putExtra("content", "面部深层护理一次")).setup().get();
		AppStart.idle();
		((EditText) booking.findViewById(R.id.contactEdit)).setText("张三");
		booking.findViewById(R.id.submitView).performClick();
		assertEquals("数据获取失败", lastToast());
		assertNull(shadowOf(booking).peekNextStartedActivity());
	}

	@Test
	public void aSecondLoadingDialogReplacesTheFirst() {
		BookingServiceActivity booking = openBooking();
		// Two showLoading calls and one hideLoading must leave no dialog showing, including the
		// first one.
		booking.showLoading(booking);
		Dialog first = ShadowDialog.getLatestDialog();
		booking.showLoading(booking);
		booking.hideLoading();
		assertFalse(first.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void useNowWithoutACouponCloses() {
		// A null couponQRCode extra makes the screen finish itself at once.
		CouponImmediatelyActivity use = Robolectric.buildActivity(CouponImmediatelyActivity.class, new Intent(main,
				CouponImmediatelyActivity.class).putExtra("couponQRCode", (java.io.Serializable) null)).setup().get();
		assertTrue(use.isFinishing());
	}

	@Test
	public void aFailedPaymentSaysSoAndGoesBackToTheForm() {
		BookingServiceActivity booking = openBooking();
		// Builds the wallet's callback directly: a PayResp with errCode -1, written into the
		// intent extras as the entry activity reads them.
		com.tencent.mm.opensdk.modelpay.PayResp failed = new com.tencent.mm.opensdk.modelpay.PayResp();
		failed.errCode = -1;
		Bundle extras = new Bundle();
		failed.toBundle(extras);
		WXPayEntryActivity wallet = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(booking, WXPayEntryActivity.class).putExtras(extras)).setup().get();
		assertEquals("支付失败", lastToast());
		assertTrue(wallet.isFinishing());
		// On failure the wallet screen finishes, but the booking form stays open for another try.
		assertFalse(booking.isFinishing());
	}

	@Test
	public void theClaimDialogOfTheCouponTabOpensTheBooking() throws Exception {
		// A second member who has claimed nothing; the dialog's booking must use this member's own
		// coupon.
		String guestId = loginAs(server, "13800138003", "secret1");
		ListView list = (ListView) tabView(main, R.id.homepage_list);
		assertTrue(waitUntil(() -> list.getCount() > 5, 10000));
		// rowOf only sees laid-out rows, so the list is scrolled to bring the 面部护理预约券 row into
		// view.
		list.setSelection(4);
		assertTrue(waitUntil(() -> rowOf(list, "面部护理预约券") != null, 5000));
		rowOf(list, "面部护理预约券").findViewById(R.id.couponButton).performClick();
		assertTrue(waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.go_subscribe).performClick();

		// The list's context is the tab's activity, which is the one that started the booking.
		Activity tab = (Activity) list.getContext();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(BookingServiceActivity.class.getName(), intent.getComponent().getClassName());
		BookingServiceActivity booking = Robolectric.buildActivity(BookingServiceActivity.class, intent).setup().get();
		assertTrue(waitUntil(() -> text(booking, R.id.priceView).equals("98元"), 5000));
		assertEquals("面部深层护理一次", text(booking, R.id.usageView));
		assertEquals("可用积分(50)", text(booking, R.id.balanceView));
		// The getId extra equals the get_id the server lists for this member's coupons with
		// get_state 0.
		assertEquals(post(server, "/Home/User/get", "id", guestId, "get_state", "0")
				.getJSONArray("member_coupon").getJSONObject(0).getString("get_id"), intent.getStringExtra("getId"));
	}

	// ------------------------------------------------------------------ shared steps

	/** My coupons → 预约使用 of the coupon that needs booking; the form once the server has answered. */
	private BookingServiceActivity openBooking() {
		ListView list = openMyCoupons(main, 2);
		View row = list.getChildAt(0);
		assertEquals("预约使用", ((TextView) row.findViewById(R.id.status_btn)).getText().toString());
		row.findViewById(R.id.status_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(facialId, intent.getStringExtra("getId"));
		BookingServiceActivity booking = Robolectric.buildActivity(BookingServiceActivity.class, intent).setup().get();
		// A non-empty price means the server has answered and the form is filled in.
		assertTrue(waitUntil(() -> text(booking, R.id.priceView).length() > 0, 5000));
		return booking;
	}

	/** Submits the form; the server's order goes to the wallet stand-in, whose answer the app's entry activity gets. */
	private static WXPayEntryActivity submitAndAnswer(BookingServiceActivity booking) {
		booking.findViewById(R.id.submitView).performClick();
		// The order request is asynchronous, so the wallet intent appears some time after the
		// click.
		assertTrue(waitUntil(() -> shadowOf(booking).peekNextStartedActivity() != null, 5000));
		Intent answer = shadowOf(booking).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	private static String lastOrder() throws Exception {
		// Reads the order parameters the app stored in AppPreferences; StubServer.orderFee looks
		// the fee up by out_trade_no.
		return new JSONObject(AppPreferences.getOrderParam()).getString("out_trade_no");
	}

	private static View rowOf(ListView list, String couponName) {
		// Only rows currently laid out are searched; a row scrolled out of view gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.couponName);
			if (name != null && couponName.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		// The view must be a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
