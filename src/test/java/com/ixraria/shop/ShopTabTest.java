/*
 * Robolectric tests of the shop tab's store list, run against a StubServer that start() creates
 * before each test and stop() shuts down after it. Every test begins with openShopTab, which
 * launches the app, runs the location service, switches to the second tab and waits for the first
 * rows, then stores that screen in main for the helpers. The helpers read store names through the
 * list's adapter, send end-of-list scrolls that page in more stores, tap rows and pick hot cities.
 * The tests compare the names shown after paging, a city change, failed page loads, a keyword
 * search and each filter.
 */
package com.ixraria.shop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.runStartedService;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 店铺 tab's list: city, paging, keyword search and the three filters. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

	/**
	 * A fresh server per test; the paging test points the StubServer.BASE_PROPERTY system property
	 * elsewhere to make requests fail, and restores it before the test ends.
	 */
	private StubServer server;
	/**
	 * Set by each test from openShopTab; shops, text, names and pickHotCity all look their views
	 * up in it, so they are only usable after that assignment.
	 */
	private BottomControlFragmentActivity main;

	@Before
	public void start() {
		server = AppStart.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Launches the app, lets the system run the location service it starts, opens the 店铺 tab. */
	static BottomControlFragmentActivity openShopTab() {
		// A new process: an earlier test's main screen is gone (else the splash skips its setup).
		BottomControlFragmentActivity.instance = null;
		BottomControlFragmentActivity main = AppStart.launch();
		runStartedService(LocationService.class);
		main.findViewById(R.id.second_tab_layout).performClick();
		// The wait needs both the list view and at least one laid-out row, so the first page must
		// have arrived; if that takes longer than the 10000 budget, assertTrue fails the test.
		assertTrue(waitUntil(() -> tabView(main, R.id.fragment_shop_list) != null
				&& ((ListView) tabView(main, R.id.fragment_shop_list)).getChildCount() > 0, 10000));
		return main;
	}

	private ListView shops() {
		return (ListView) tabView(main, R.id.fragment_shop_list);
	}

	private TextView text(int id) {
		return (TextView) tabView(main, id);
	}

	/** Store names of the list's rows, the footer left out. */
	private List<String> names() {
		ListView list = shops();
		List<String> out = new ArrayList<String>();
		// The null checks let names() return an empty list while the tab is not built yet, so
		// waitUntil conditions built on it just stay false instead of throwing. The count comes
		// from the list's adapter, which includes the footer row whenever one is added.
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row for each position, so rows
			// scrolled off screen are read too, not only the visible children.
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.item_pro_name) != null) {
				out.add(((TextView) row.findViewById(R.id.item_pro_name)).getText().toString());
			}
		}
		return out;
	}

	private boolean listIs(String... expected) {
		// Order and length both count: a list with one extra row or the same rows reordered does
		// not match.
		return names().equals(java.util.Arrays.asList(expected));
	}

	/** Scrolls to the list's end and reports it to the list's own scroll listener, as a fling ends. */
	static void scrollToEnd(ListView list) {
		// setSelection alone reports no scroll-state change, so the idle state is sent by hand
		// below; the wait's result is ignored, and the listener is called even if the last row
		// never became visible.
		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 3000);
		// mOnScrollListener is the ListView's private field holding the listener the app set, read
		// here by reflection.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void tapRow(AdapterView<?> list, int position) {
		// performItemClick needs the row as a child view, and the child index equals the adapter
		// position only while the list shows its first row at the top; the position is also passed
		// as the item id.
		assertTrue(waitUntil(() -> list.getChildCount() > position, 5000));
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private void pickHotCity(int opener, String city) {
		tabView(main, opener).performClick();
		assertTrue(waitUntil(() -> tabView(main, R.id.city_hot_item_grid) != null
				&& ((GridView) tabView(main, R.id.city_hot_item_grid)).getChildCount() > 3, 10000));
		GridView grid = (GridView) tabView(main, R.id.city_hot_item_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each cell is matched by any visible text inside it; the first match is clicked and
			// the method returns, otherwise the AssertionError below names the missing city.
			if (AppStart.visibleTexts(grid.getChildAt(i)).contains(city)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError(city + " not among the hot cities");
	}

	@Test
	public void storesOfTheChosenCityWithDistanceAndPages() {
		main = openShopTab();
		// The starting city equals LocationClient's DEFAULT_CITY.
		assertEquals("广州市", text(R.id.fragment_shop_city).getText().toString());
		assertEquals(5, names().size());
		assertEquals("粤香茶餐厅", names().get(0));
		// The distance text is digits and dots followed by m or km, so "850m" and "1.2km" both
		// pass.
		assertTrue(((TextView) shops().getChildAt(0).findViewById(R.id.item_pro_distance)).getText().toString()
				.matches("[0-9.]+k?m"));
		// Page one holds five stores plus a footer; after the end scroll the list holds ten and
		// the footer is gone, so page two is the last.
		assertEquals("more pages remain", 1, shops().getFooterViewsCount());

		scrollToEnd(shops());
		assertTrue(waitUntil(() -> names().size() == 10, 5000));
		assertEquals("珠江夜游码头", names().get(9));
		assertEquals("the last page", 0, shops().getFooterViewsCount());

		// Picking a city reloads from page one: the two stores replace all ten rows rather than
		// being appended.
		pickHotCity(R.id.fragment_shop_city, "深圳市");
		assertTrue(waitUntil(() -> listIs("南山海鲜酒家", "福田健身中心"), 10000));
		assertEquals("深圳市", text(R.id.fragment_shop_city).getText().toString());

		// The GPS button opens the same hot-city picker; going back without a choice must leave
		// the list as it was.
		tabView(main, R.id.fragment_shop_gps).performClick();
		waitShown(main, R.id.city_hot_item_grid);
		tabView(main, R.id.back_layout).performClick();
		waitShown(main, R.id.fragment_shop_list);
		assertTrue("back without a new city keeps the list", listIs("南山海鲜酒家", "福田健身中心"));
	}

	@Test
	public void aNextPageThatFailsOrFindsNoNetworkIsAskedForAgain() {
		main = openShopTab();
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network, the load started by the next end scroll finds no connection; the
		// network is put back straight after, so only that attempt is affected.
		shadowOf(net).setActiveNetworkInfo(null);
		scrollToEnd(shops());
		shadowOf(net).setActiveNetworkInfo(online);

		String base = System.getProperty(StubServer.BASE_PROPERTY);
		// Requests now go to a path under the server that does not exist, so the second end
		// scroll's page request fails.
		System.setProperty(StubServer.BASE_PROPERTY, base + "/gone");
		scrollToEnd(shops());
		// The condition never holds, so this only lets about a second pass for the failing request
		// to finish before the address is restored.
		waitUntil(() -> false, 1000);
		System.setProperty(StubServer.BASE_PROPERTY, base);
		// Neither attempt added rows; the third scroll still loading page two shows that neither
		// failure advanced the page number or stopped further loading.
		assertEquals(5, names().size());
		scrollToEnd(shops());
		assertTrue("page 2 comes after all", waitUntil(() -> names().size() == 10, 5000));
	}

	@Test
	public void hotWordSearchReloadsWithTheKeyword() {
		main = openShopTab();
		tabView(main, R.id.fragment_shop_search).performClick();
		// The search opens a PopupWindow rather than a new screen, so it is found through the
		// application's shadow as the most recent popup.
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		GridView hot = (GridView) content.findViewById(R.id.pop_search_grid);
		assertEquals(5, hot.getAdapter().getCount());
		tapRow(hot, 0);
		EditText key = (EditText) content.findViewById(R.id.pop_search_key);
		// Tapping the first of the five hot words copies it into the key field.
		assertEquals("茶餐厅", key.getText().toString());

		// Even cancel closes the popup with the keyword applied: the list reloads to the one store
		// whose name contains it, and the search bar shows the keyword.
		content.findViewById(R.id.pop_search_cancel).performClick();
		assertFalse(popup.isShowing());
		assertTrue(waitUntil(() -> listIs("粤香茶餐厅"), 10000));
		assertEquals("茶餐厅", text(R.id.fragment_shop_search).getText().toString());
	}

	@Test
	public void filtersOpenOneAtATimeAndReloadThePage() {
		main = openShopTab();
		// One dropdown list and one mask serve all three filters; each arrow is turned 180 degrees
		// while its filter is open.
		ListView dropdown = (ListView) tabView(main, R.id.fragment_shop_list_dropdown);
		View mask = tabView(main, R.id.fragment_shop_menu_mask);
		View areaArrow = tabView(main, R.id.fragment_shop_bussArrow);
		View classArrow = tabView(main, R.id.fragment_shop_goodsArrow);

		tabView(main, R.id.fragment_shop_buss).performClick();
		assertTrue(shown(dropdown) && shown(mask));
		assertEquals(180f, areaArrow.getRotation(), 0f);
		assertEquals("all and four areas", 5, dropdown.getAdapter().getCount());
		// Opening the class filter while the area filter is open switches over: the area arrow
		// resets and the dropdown stays up, now for the class filter.
		tabView(main, R.id.fragment_shop_goods).performClick();
		assertEquals(0f, areaArrow.getRotation(), 0f);
		assertEquals(180f, classArrow.getRotation(), 0f);
		assertTrue(shown(dropdown) && shown(mask));

		// Choosing a row closes dropdown and mask, resets the arrow, writes the choice into the
		// filter's label and reloads the list.
		tapRow(dropdown, 1);	// 美食
		assertFalse(shown(dropdown) || shown(mask));
		assertEquals(0f, classArrow.getRotation(), 0f);
		assertEquals("美食", text(R.id.fragment_shop_goodsNameText).getText().toString());
		assertTrue(waitUntil(() -> listIs("粤香茶餐厅", "北京路小吃坊", "海珠烘焙工坊"), 10000));

		// Filters combine: the area choice narrows the 美食 result to one store, and clearing the
		// class afterwards keeps the area, giving three stores.
		tabView(main, R.id.fragment_shop_buss).performClick();
		tapRow(dropdown, 2);	// 越秀区
		assertEquals("越秀区", text(R.id.fragment_shop_bussNameText).getText().toString());
		assertTrue(waitUntil(() -> listIs("北京路小吃坊"), 10000));

		tabView(main, R.id.fragment_shop_goods).performClick();
		tapRow(dropdown, 0);	// 全部
		assertEquals("全部分类", text(R.id.fragment_shop_goodsNameText).getText().toString());
		assertTrue(waitUntil(() -> listIs("北京路小吃坊", "越秀百货", "珠江夜游码头"), 10000));

		tabView(main, R.id.fragment_shop_sort).performClick();
		// Sorting by distance keeps the same three stores and only reorders them.
		tapRow(dropdown, 1);	// 离我最近
		assertEquals("离我最近", text(R.id.fragment_shop_sortNameText).getText().toString());
		assertTrue(waitUntil(() -> listIs("越秀百货", "北京路小吃坊", "珠江夜游码头"), 10000));
	}
}
