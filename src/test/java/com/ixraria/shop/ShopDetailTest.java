/*
 * Tests the store detail page reached from the 店铺 tab's store list. Each test starts a StubServer
 * and gets the main activity from ShopTabTest.openShopTab. openStore taps a store row and waits
 * for the detail's listView, which holds a header, the coupon rows and, while more pages remain, a
 * loading footer. row scrolls a position into sight and returns its child view, and couponRow
 * offsets by the header count. openFoshanStore picks a city whose single store has six coupons
 * over two pages. Logged-out taps go through opensLogin, and loginAs logs in on the server
 * mid-test before the taps are repeated.
 */
package com.ixraria.shop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jsy.mk.custom.widget.PagerContainer;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.assertToast;
import static com.ixraria.ServerCalls.loginAs;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's detail, opened from the 店铺 tab's list: header, coupons, favourite, claim, call, map, share. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * Expected colours of the collect icon's GradientDrawable when the store is a favourite and
	 * when it is not.
	 */
	private static final int COLLECTED = 0xFFFFB300;
	private static final int NOT_COLLECTED = 0xFFBDBDBD;

	private StubServer server;
	private BottomControlFragmentActivity main;

	@Before
	public void start() {
		server = AppStart.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Taps the store list's row and waits for the store's detail with its coupons. */
	private ListView openStore(int row) {
		// getCount must exceed row so the tapped position exists.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.fragment_shop_list))
				&& ((ListView) tabView(main, R.id.fragment_shop_list)).getCount() > row, 5000));
		ListView shops = (ListView) tabView(main, R.id.fragment_shop_list);
		shops.performItemClick(row(shops, row), row, row);
		// More than one child means coupon rows have arrived beside the header.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.listView))
				&& ((ListView) tabView(main, R.id.listView)).getChildCount() > 1, 10000));
		return (ListView) tabView(main, R.id.listView);
	}

	private int collectColour() {
		ImageView icon = (ImageView) tabView(main, R.id.pplei_bigTitleCollectButton);
		// Reads the default colour of the drawable's colour list; the cast assumes the icon is a
		// GradientDrawable.
		return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
	}

	/** The n-th coupon row's view (header left out), laid out by the list. */
	private View couponRow(ListView coupons, int n) {
		// Coupon n sits after the header rows, so with one header coupon 0 is list position 1.
		return row(coupons, coupons.getHeaderViewsCount() + n);
	}

	/** The view of the list's row at position, scrolled into sight. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		assertTrue(waitUntil(() -> list.getFirstVisiblePosition() <= position
				&& list.getLastVisiblePosition() >= position, 3000));
		// Children are indexed from the first visible position: position 6 with first visible 3
		// gives child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Logged out, the tap opens the login screen; back returns to the detail. */
	private void opensLogin(View tapped) {
		// Logged out, the tap must open the login screen; back must return to the detail list.
		tapped.performClick();
		waitShown(main, R.id.member_signin_tel_edit);
		tabView(main, R.id.back_layout).performClick();
		waitShown(main, R.id.listView);
	}

	@Test
	public void aTapOnAStoreRowOpensThatStore() {
		main = ShopTabTest.openShopTab();
		ListView coupons = openStore(1);
		assertEquals("星光影城", tabText(main, R.id.pplei_bigTitleText));
		assertTrue(visibleTexts(coupons).contains("观影立减券"));
	}

	/** Picks 佛山市 in the 店铺 tab's city list and opens its one store, 禅城美食广场 (6 coupons, 2 pages). */
	private ListView openFoshanStore() {
		main = ShopTabTest.openShopTab();
		tabView(main, R.id.fragment_shop_city).performClick();
		assertTrue(waitUntil(() -> tabView(main, R.id.city_list_view) != null
				&& ((ListView) tabView(main, R.id.city_list_view)).getCount() > 0, 10000));
		ListView cities = (ListView) tabView(main, R.id.city_list_view);
		ListAdapter adapter = cities.getAdapter();
		// Adapter views are built fresh with a null convertView; every row showing 佛山市 is clicked,
		// and the loop does not stop at the first match.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (visibleTexts(adapter.getView(i, null, cities)).contains("佛山市")) {
				cities.performItemClick(adapter.getView(i, null, cities), i, i);
			}
		}
		// That city holds exactly one store.
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.fragment_shop_list))
				&& ((ListView) tabView(main, R.id.fragment_shop_list)).getCount() == 1, 10000));
		return openStore(0);
	}

	private String buttonOf(ListView coupons, int n) {
		return ((TextView) couponRow(coupons, n).findViewById(R.id.button_get)).getText().toString();
	}

	@Test
	public void detailShowsTheStoreAndPagesItsCoupons() {
		ListView coupons = openFoshanStore();

		assertEquals("禅城美食广场", tabText(main, R.id.pplei_bigTitleText));
		PagerContainer banner = (PagerContainer) tabView(main, R.id.pager_container);
		assertEquals("store_multipic", 2, banner.getViewPager().getAdapter().getCount());
		assertEquals("佛山市禅城区祖庙路33号", tabText(main, R.id.address_view));
		assertEquals("0757-83330013", tabText(main, R.id.phone_view));
		TextView intro = (TextView) tabView(main, R.id.intro_view);
		assertTrue(intro.getText().toString().startsWith("二十余家档口"));
		// The intro starts folded to one line and expand_icon opens it to five.
		assertEquals(1, intro.getMaxLines());
		tabView(main, R.id.expand_icon).performClick();
		assertEquals(5, intro.getMaxLines());

		// One header, five coupons of page 1 and one footer give 7.
		assertEquals(1 + 5 + 1, coupons.getCount());
		ShopTabTest.scrollToEnd(coupons);
		// After scrolling, the footer is gone and one more coupon is added, so page 2 was the last
		// page.
		assertTrue("page 2, the last", waitUntil(() -> coupons.getFooterViewsCount() == 0
				&& coupons.getCount() == 1 + 6, 5000));
		assertEquals("夜宵满减券", ((TextView) couponRow(coupons, 5).findViewById(R.id.coupon_title)).getText().toString());

		// Scrolled back to the top, expand_icon must fold the intro that page 1 left expanded.
		coupons.setSelection(0);
		tabView(main, R.id.expand_icon).performClick();
		assertEquals("the shown intro folds again", 1, intro.getMaxLines());

		tabView(main, R.id.pplei_bigTitleLeftButton).performClick();
		waitShown(main, R.id.fragment_shop_list);
		// Leaving the detail keeps the chosen city in the store list.
		assertEquals("佛山市", tabText(main, R.id.fragment_shop_city));
	}

	@Test
	public void favouriteNeedsLoginThenTogglesAndShowsInMyFavourites() throws Exception {
		main = ShopTabTest.openShopTab();
		openStore(0);
		assertEquals(NOT_COLLECTED, collectColour());
		opensLogin(tabView(main, R.id.pplei_bigTitleCollectButton));

		loginAs(server, "13812340001", "secret1");
		// Logged in, the same tap favourites the store and turns the icon to COLLECTED.
		tabView(main, R.id.pplei_bigTitleCollectButton).performClick();
		assertToast("收藏成功");
		assertEquals(COLLECTED, collectColour());

		main.findViewById(R.id.third_tab_layout).performClick();
		waitShown(main, R.id.member_my_collection_ll);
		tabView(main, R.id.member_my_collection_ll).performClick();
		assertTrue(waitUntil(() -> tabView(main, R.id.collect_show_store_lv) != null
				&& visibleTexts(tabView(main, R.id.collect_show_store_lv)).contains("粤香茶餐厅"), 10000));

		// Back on the 店铺 tab the same detail page is still open, and a second tap removes the
		// favourite.
		main.findViewById(R.id.second_tab_layout).performClick();
		waitShown(main, R.id.pplei_bigTitleCollectButton);
		tabView(main, R.id.pplei_bigTitleCollectButton).performClick();
		assertToast("已取消收藏");
		assertEquals(NOT_COLLECTED, collectColour());
	}

	@Test
	public void addressOpensTheMapAfterAFavouriteToggle() throws Exception {
		main = ShopTabTest.openShopTab();
		openStore(0);
		loginAs(server, "13812340003", "secret1");
		tabView(main, R.id.pplei_bigTitleCollectButton).performClick();
		assertToast("收藏成功");
		// The map must still open after a favourite toggle.
		tabView(main, R.id.address_view).performClick();
		waitShown(main, R.id.found_map);
		assertTrue(visibleTexts(tabView(main, R.id.found_map)).contains("粤香茶餐厅"));
	}

	@Test
	public void claimOnThePageTwoReloadsFromPageOne() throws Exception {
		ListView coupons = openFoshanStore();
		loginAs(server, "13812340004", "secret1");
		ShopTabTest.scrollToEnd(coupons);
		assertTrue(waitUntil(() -> coupons.getFooterViewsCount() == 0 && coupons.getCount() == 1 + 6, 5000));
		// Claiming page 2's last coupon reloads the detail from page 1, so the footer is back and
		// the first coupon row is page 1's first.
		couponRow(coupons, 5).findViewById(R.id.button_get).performClick();
		assertToast("领取成功");
		assertTrue("page 1 again, with its footer", waitUntil(() -> coupons.getFooterViewsCount() == 1
				&& "顺德双皮奶8折".equals(((TextView) couponRow(coupons, 0).findViewById(R.id.coupon_title)).getText().toString()), 5000));
		ShopTabTest.scrollToEnd(coupons);
		// After paging again, the claimed coupon shows "已领取" while its neighbour still shows "领取".
		assertTrue(waitUntil(() -> coupons.getFooterViewsCount() == 0 && "已领取".equals(buttonOf(coupons, 5)), 5000));
		assertEquals("领取", buttonOf(coupons, 4));
	}

	@Test
	public void aFailedOrOfflinePageOrFavouriteLetsTheNextPageLoad() throws Exception {
		ListView coupons = openFoshanStore();
		loginAs(server, "13812340005", "secret1");
		String base = System.getProperty(StubServer.BASE_PROPERTY);
		// A base URL with "/gone" appended makes the favourite and page-2 requests fail;
		// waitUntil(() -> false, 1000) only waits a second, and its false result is ignored.
		System.setProperty(StubServer.BASE_PROPERTY, base + "/gone");
		tabView(main, R.id.pplei_bigTitleCollectButton).performClick();
		ShopTabTest.scrollToEnd(coupons);
		waitUntil(() -> false, 1000);
		System.setProperty(StubServer.BASE_PROPERTY, base);

		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// A null active network makes the same actions run offline; the saved network is restored
		// afterwards.
		shadowOf(net).setActiveNetworkInfo(null);
		tabView(main, R.id.pplei_bigTitleCollectButton).performClick();
		ShopTabTest.scrollToEnd(coupons);
		shadowOf(net).setActiveNetworkInfo(online);
		// Still 7 rows, so neither the failed nor the offline attempt appended a page.
		assertEquals(1 + 5 + 1, coupons.getCount());

		ShopTabTest.scrollToEnd(coupons);
		// Page 2 must still load once the server is reachable, and the icon stays NOT_COLLECTED
		// because neither favourite attempt took effect.
		assertTrue("page 2, as a page", waitUntil(() -> coupons.getFooterViewsCount() == 0 && coupons.getCount() == 1 + 6, 5000));
		assertEquals(NOT_COLLECTED, collectColour());
	}

	@Test
	public void claimNeedsLoginThenIsRecordedOrRefused() throws Exception {
		main = ShopTabTest.openShopTab();
		ListView coupons = openStore(0);
		opensLogin(couponRow(coupons, 0).findViewById(R.id.button_get));

		loginAs(server, "13812340002", "secret1");
		TextView get = (TextView) couponRow(coupons, 0).findViewById(R.id.button_get);
		assertEquals("领取", get.getText().toString());
		get.performClick();
		assertToast("领取成功");
		// After a claim the detail reloads and the button shows "已领取"; the intro must still expand
		// afterwards.
		assertTrue("the detail reloads", waitUntil(() -> "已领取".equals(buttonOf(coupons, 0)), 5000));
		coupons.setSelection(0);
		tabView(main, R.id.expand_icon).performClick();
		assertEquals("the shown intro still expands", 5, ((TextView) tabView(main, R.id.intro_view)).getMaxLines());

		tabView(main, R.id.pplei_bigTitleLeftButton).performClick();
		ListView other = openStore(4);	// 越秀百货: its coupon costs 30 points, a new member has none
		assertEquals("越秀百货", tabText(main, R.id.pplei_bigTitleText));
		couponRow(other, 0).findViewById(R.id.button_get).performClick();
		assertToast("领取失败");
	}

	@Test
	public void callNavigateAndShare() throws Exception {
		// Registers a dialer activity for ACTION_DIAL with a tel scheme, so the dial intent has an
		// activity to resolve to.
		ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		dial.addDataScheme("tel");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
		main = ShopTabTest.openShopTab();
		ListView coupons = openStore(0);

		tabView(main, R.id.call_phone).performClick();
		Intent call = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals(Uri.parse("tel:020-38880001"), call.getData());

		tabView(main, R.id.address_view).performClick();
		waitShown(main, R.id.found_map);
		assertTrue(visibleTexts(tabView(main, R.id.found_map)).contains("粤香茶餐厅"));
		tabView(main, R.id.back_layout).performClick();
		waitShown(main, R.id.listView);

		ImageView picture = (ImageView) couponRow(coupons, 0).findViewById(R.id.coupon_pic);
		// The share is tapped only once the coupon picture has loaded, since the shared stream
		// must be a file on disk.
		assertTrue("the coupon picture is in the image cache", waitUntil(() -> picture.getDrawable() != null, 5000));
		tabView(main, R.id.pplei_bigTitleRightButton).performClick();
		Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; its text joins the store and
		// coupon names with a colon.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("粤香茶餐厅:早茶8.5折", share.getStringExtra(Intent.EXTRA_TEXT));
		Uri picturePath = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(picturePath);
		assertTrue(new File(picturePath.getPath()).isFile());
	}
}
