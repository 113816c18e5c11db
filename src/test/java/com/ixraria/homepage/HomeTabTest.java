/*
 * Tests of the coupon tab against a fresh stub server for each test. They cover paging, the
 * banner, the filter panels, claiming online, offline and logged out, the booking offer, row
 * expansion, the map, and reloads after a claim or a return. Each test launches through AppStart,
 * and openHome waits until the list holds server rows. Helpers drive the list as a user would: row
 * scrolls a position into view before reading it, scrollToEnd drags at the end to ask for the next
 * page, and choose clicks a row of a panel's adapter. waitFor advances the looper's clock, so
 * delayed posts fire during a wait; CityPickerTest also uses it.
 */
package com.ixraria.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BookingServiceActivity;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.coupon.Area;
import com.ixraria.coupon.Coupon;
import com.ixraria.coupon.ServiceClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.shownPage;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.ServerCalls.loginAs;
import static com.ixraria.ServerCalls.post;
import static com.ixraria.ServerCalls.tabText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 优惠 tab as a user meets it, against the stand-in server: the coupon list with its banner
 * and paging, the filters, claiming, a coupon row and the store map.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private StubServer server;
	private BottomControlFragmentActivity main;

	@Before
	public void startServer() {
		server = AppStart.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void listShowsPageOneOfTheCityWithItsBannerAndPagesToTheEnd() {
		ListView list = openHome();
		// The default city is 广州市, and its first page holds 5 coupons.
		assertEquals("广州市", tabText(main, R.id.city_text));
		assertEquals(Arrays.asList("早茶8.5折", "烧味套餐抵用券", "观影立减券", "面部护理预约券", "双皮奶买一送一"), names(list));
		// A footer view is present only while more pages remain.
		assertEquals("more pages: the footer shows", 1, list.getFooterViewsCount());

		scrollToEnd(list);
		// The second page adds 5 rows, making 10.
		assertTrue(waitFor(() -> names(list).size() == 10));
		assertEquals(1, list.getFooterViewsCount());
		scrollToEnd(list);
		assertTrue("the last page drops the footer", waitFor(() -> list.getFooterViewsCount() == 0));
		// The third page holds 1 row, making 11 in all, and drops the footer.
		assertEquals(11, names(list).size());
		scrollToEnd(list);
		// A condition that never holds drives the looper for 500 ms, during which no further page
		// may arrive.
		waitFor(() -> false, 500);
		assertEquals("no request past the last page", 11, names(list).size());

		// The banner is the first child of its container.
		ViewPager banner = (ViewPager) ((ViewGroup) tabView(main, R.id.pager_container)).getChildAt(0);
		assertEquals(3, banner.getAdapter().getCount());
		// The list goes back to the top so that the banner in its header is laid out.
		list.setSelection(0);
		banner.setCurrentItem(0, false);
		waitFor(() -> false, 200);
		shownPage(banner).performClick();
		assertTrue("a shop banner opens its store", waitFor(() -> "粤香茶餐厅".equals(tabText(main, R.id.pplei_bigTitleText))));
	}

	@Test
	public void filtersReloadPageOneWithTheFilterAndChangeTheirLabel() {
		ListView list = openHome();
		ListView panel = (ListView) tabView(main, R.id.filter_list);
		tabView(main, R.id.area_panel_btn).performClick();
		assertTrue(shown(panel));
		assertEquals("row 4 is the fourth area", "番禺区", ((Area) panel.getItemAtPosition(4)).getName());
		// An open panel turns its arrow by 180 degrees.
		assertEquals(180f, tabView(main, R.id.area_arrow).getRotation(), 0f);
		tabView(main, R.id.goods_panel_btn).performClick();
		// Opening the class panel closes the area panel, and its arrow turns back to 0.
		assertEquals("one panel at a time", 0f, tabView(main, R.id.area_arrow).getRotation(), 0f);
		assertEquals(180f, tabView(main, R.id.goods_arrow).getRotation(), 0f);
		assertEquals(5, panel.getCount());
		assertEquals("row 4 is the fourth class", "购物", ((ServiceClass) panel.getItemAtPosition(4)).getClass_name());
		// Row 1 is the first real class, 美食, since row 0 means all classes.
		choose(panel, 1);
		assertFalse(shown(panel));
		assertEquals("美食", tabText(main, R.id.goods_text));
		// The filtered first page starts again from page one with 4 coupons.
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("早茶8.5折", "烧味套餐抵用券", "双皮奶买一送一", "生日蛋糕返现"))));

		tabView(main, R.id.couponType).performClick();
		// The coupon-type filter opens as a popup window, not as the shared panel list.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(180f, tabView(main, R.id.couponType_arrow).getRotation(), 0f);
		// Row 2 of the popup is 抵用券; choosing it closes the popup and turns the arrow back.
		choose((ListView) popup.getContentView().findViewById(R.id.coupontype_list), 2);
		assertEquals("抵用券", tabText(main, R.id.couponType));
		assertEquals(0f, tabView(main, R.id.couponType_arrow).getRotation(), 0f);
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("烧味套餐抵用券"))));

		tabView(main, R.id.goods_panel_btn).performClick();
		choose(panel, 0);
		assertEquals("the all row clears the class", "全部分类", tabText(main, R.id.goods_text));
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("烧味套餐抵用券", "观影立减券", "百货满减券", "烫染预约立减"))));
		// 4 results fit on one page, so no footer is added.
		assertEquals("a single page has no footer", 0, list.getFooterViewsCount());

		tabView(main, R.id.sort_panel_btn).performClick();
		// Row 2 of the sort panel is 最新发布, newest first.
		choose(panel, 2);
		assertEquals("最新发布", tabText(main, R.id.sort_text));
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("烫染预约立减", "观影立减券", "烧味套餐抵用券", "百货满减券"))));
	}

	@Test
	public void claimIsRefusedLoggedOutOrOfflineAndRecordedOnceLoggedIn() throws Exception {
		ListView list = openHome();
		// Row 1 is the first coupon, since the list header takes position 0.
		row(list, 1).findViewById(R.id.couponButton).performClick();
		// The login check is local, so its toast shows without any wait.
		assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());

		String userId = loginAs(server, "13800000001", "secret1");
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// A null active network makes the app report no connection.
		shadowOf(net).setActiveNetworkInfo(null);
		row(list, 1).findViewById(R.id.couponButton).performClick();
		assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		shadowOf(net).setActiveNetworkInfo(online);

		row(list, 1).findViewById(R.id.couponButton).performClick();
		assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
		// The row's remaining stock drops by one after a successful claim.
		assertTrue("the stock lowers", waitFor(() -> "限量99张".equals(rowText(list, 1, R.id.couponCount))));
		assertEquals("已领取", rowText(list, 1, R.id.couponButton));

		// the same user claims coupon 2 elsewhere; this list still offers it
		assertEquals(1, post(server, "/Home/Coupon/get", "user_id", userId, "coupon_id", "2").getInt("status"));
		row(list, 2).findViewById(R.id.couponButton).performClick();
		// The server refuses a second claim of the same coupon by the same user, even though this
		// list still offers it.
		assertTrue("a second claim is refused", waitFor(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void aCouponThatNeedsBookingOffersTheBookingScreen() throws Exception {
		ListView list = openHome();
		loginAs(server, "13800000001", "secret1");
		// Row 4's coupon needs a booking, so claiming it brings up a dialog instead of a claim.
		row(list, 4).findViewById(R.id.couponButton).performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's go_subscribe button closes it and starts the booking screen with the
		// coupon's id and content.
		dialog.findViewById(R.id.go_subscribe).performClick();
		assertFalse(dialog.isShowing());
		Intent booking = shadowOf(main).getNextStartedActivity();
		assertEquals(BookingServiceActivity.class.getName(), booking.getComponent().getClassName());
		assertNotNull(booking.getExtras().getString("getId"));
		assertEquals("面部深层护理一次", booking.getExtras().getString("content"));
	}

	@Test
	public void couponRowExpandsAndFoldsAndOpensItsStoreAndMap() {
		ListView list = openHome();
		// Tapping the image opens the row's panel, and a second tap folds it.
		row(list, 1).findViewById(R.id.couponImage).performClick();
		View panel = row(list, 1).findViewById(R.id.expandPanel);
		assertTrue(shown(panel));
		assertTrue(visibleTexts(panel).containsAll(Arrays.asList("粤香茶餐厅", "折扣券", "广州市天河区体育西路101号")));
		row(list, 1).findViewById(R.id.couponImage).performClick();
		assertFalse(shown(row(list, 1).findViewById(R.id.expandPanel)));

		row(list, 1).findViewById(R.id.couponImage).performClick();
		row(list, 1).findViewById(R.id.couponStoreNameTextView).performClick();
		assertTrue(waitFor(() -> "粤香茶餐厅".equals(tabText(main, R.id.pplei_bigTitleText))));
		// back_layout returns to the coupon tab; waitForList picks up the list view again after
		// the return.
		tabView(main, R.id.back_layout).performClick();
		ListView back = waitForList();
		row(back, 1).findViewById(R.id.couponImage).performClick();
		row(back, 1).findViewById(R.id.couponAddressTextView).performClick();
		// The address text opens the map screen.
		assertTrue(waitFor(() -> shown(tabView(main, R.id.found_map))));
	}

	@Test
	public void mapShowsTheStoreAndMyPlaceAndNavigatesFromTheInfoWindow() {
		ListView list = openHome();
		row(list, 1).findViewById(R.id.couponImage).performClick();
		row(list, 1).findViewById(R.id.couponAddressTextView).performClick();
		assertTrue(waitFor(() -> tabView(main, R.id.found_map) != null));
		MapView mapView = (MapView) tabView(main, R.id.found_map);
		BaiduMap map = mapView.getMap();
		assertTrue("my place from the location stand-in", waitFor(() -> map.getMyLocationData() != null));
		assertEquals(23.13, map.getMyLocationData().latitude, 1e-6);
		assertEquals(113.26, map.getMyLocationData().longitude, 1e-6);
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		// One marker sits at the store's coordinates from the server.
		assertEquals(23.1360, markers.get(0).getPosition().latitude, 1e-4);
		assertEquals(113.3271, markers.get(0).getPosition().longitude, 1e-4);
		View info = mapView.findViewById(R.id.store_name);
		assertEquals("粤香茶餐厅", ((TextView) info).getText().toString());

		((View) info.getParent()).performClick();
		Intent navigate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		assertEquals("geo:23.1360,113.3271?q=广州市天河区体育西路101号", navigate.getData().toString());
	}

	@Test
	public void reloadsAfterAClaimOrAReturnStartAgainFromPageOne() throws Exception {
		ListView list = openHome();
		loginAs(server, "13800000001", "secret1");
		scrollToEnd(list);
		assertTrue(waitFor(() -> names(list).size() == 10));
		// Row 9 is the fourth coupon of page 2, rows 6 to 10.
		row(list, 9).findViewById(R.id.couponImage).performClick();
		row(list, 9).findViewById(R.id.couponStoreNameTextView).performClick();
		assertTrue(waitFor(() -> "番禺美发沙龙".equals(tabText(main, R.id.pplei_bigTitleText))));
		tabView(main, R.id.back_layout).performClick();
		ListView back = waitForList();
		// Coming back from a store reloads from page one: 5 rows, with 早茶8.5折 first.
		assertTrue("back from a store", waitFor(() -> names(back).size() == 5 && "早茶8.5折".equals(names(back).get(0))));
		assertEquals(1, back.getFooterViewsCount());

		scrollToEnd(back);
		assertTrue(waitFor(() -> names(back).size() == 10));
		// A claim on page 2 also reloads from page one.
		row(back, 8).findViewById(R.id.couponButton).performClick();
		assertTrue(waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue("after a claim on page 2", waitFor(() -> names(back).size() == 5 && "早茶8.5折".equals(names(back).get(0))));
		scrollToEnd(back);
		assertTrue(waitFor(() -> names(back).size() == 10));
		// The claimed state survives the reload and paging again.
		assertEquals("已领取", rowText(back, 8, R.id.couponButton));
	}

	@Test
	public void aNextPageThatFailsOrFindsNoNetworkIsAskedForAgain() {
		ListView list = openHome();
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Without a network, reaching the end only toasts and requests nothing.
		shadowOf(net).setActiveNetworkInfo(null);
		scrollToEnd(list);
		assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
		shadowOf(net).setActiveNetworkInfo(online);

		String base = System.getProperty(StubServer.BASE_PROPERTY);
		// The app builds the next request from this property, so the extra path makes the page
		// request fail.
		System.setProperty(StubServer.BASE_PROPERTY, base + "/gone");
		scrollToEnd(list);
		waitFor(() -> false, 1000);
		System.setProperty(StubServer.BASE_PROPERTY, base);
		// The failed request adds no rows, and the next scroll asks for page 2 again.
		assertEquals(5, names(list).size());
		scrollToEnd(list);
		assertTrue("page 2 comes after all", waitFor(() -> names(list).size() == 10));
	}

	@Test
	public void aReloadedListShowsItsNewRowsClosed() throws Exception {
		ListView list = openHome();
		loginAs(server, "13800000001", "secret1");
		tabView(main, R.id.sort_panel_btn).performClick();
		// Row 3 of the sort panel orders the list by claim count.
		choose((ListView) tabView(main, R.id.filter_list), 3);	// 人气最高: the most claimed first
		assertTrue(waitFor(() -> names(list).equals(Arrays.asList("欢唱三小时8折", "早茶8.5折", "烧味套餐抵用券", "观影立减券", "面部护理预约券"))));
		row(list, 2).findViewById(R.id.couponImage).performClick();
		assertTrue(shown(row(list, 2).findViewById(R.id.expandPanel)));

		row(list, 3).findViewById(R.id.couponButton).performClick();
		// Claiming row 3 raises its claim count, so the reloaded list puts it at index 1, which is
		// row 2.
		assertTrue("the claimed coupon moves up", waitFor(() -> "烧味套餐抵用券".equals(names(list).get(1))));
		// The expanded state belonged to the old row 2 and does not carry over to the coupon that
		// now takes that place.
		assertFalse("it does not take the open panel", shown(row(list, 2).findViewById(R.id.expandPanel)));
	}

	// ---------------------------------------------------------------- helpers

	private ListView openHome() {
		main = AppStart.launch();
		return waitForList();
	}

	private ListView waitForList() {
		assertTrue(waitFor(() -> tabView(main, R.id.homepage_list) != null
				&& ((ListView) tabView(main, R.id.homepage_list)).getCount() > 1));
		return (ListView) tabView(main, R.id.homepage_list);
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	static boolean waitFor(BooleanSupplier condition) {
		// The default wait is 10 s.
		return waitFor(condition, 10000);
	}

	static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Unlike AppStart.waitUntil, idleFor moves the looper's clock on by 50 ms at a time,
			// so delayed posts and animations fire during the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The coupon names the list holds now. */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header and footer are left out. For example, a count of 7 with 1 header and 1 footer
		// reads positions 1 to 5.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((Coupon) list.getItemAtPosition(i)).getCoupon_name());
		}
		return out;
	}

	/** The row at a list position (the header is 0), scrolled into view. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		// Drives the looper for 100 ms so the list lays out the selection before the child is
		// read.
		waitFor(() -> false, 100);
		// Children are indexed from the first visible position; position 4 with first visible 2 is
		// child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Shows the list's end and lets go of a short drag there, as a finger would. */
	private static void scrollToEnd(ListView list) {
		// The last position, footer included, comes on screen before the drag.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> false, 100);
		long t = SystemClock.uptimeMillis();
		// The finger moves up 30 pixels five times, 150 in all, starting from the list's centre.
		int x = list.getWidth() / 2, y = list.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 150, 0));
		waitFor(() -> false, 100);
	}

	private static void choose(ListView list, int position) {
		// A fresh row view from the adapter stands in as the clicked view, and the position also
		// serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
