/*
 * Tests for the city picker that opens from the city name on the coupon tab. openPicker launches
 * the main screen only when a test has not done so already, then waits for the city list.
 * touchLetter presses a side-bar letter at the centre of its band, and assertHomeListFor waits
 * until the coupon list shows the chosen city's name and coupons. Each test starts its own server,
 * since one of them serves a modified copy of the data file. The located city is passed in through
 * a system property that is cleared after every test.
 */
package com.ixraria.homepage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.coupon.CityItem;
import com.ixraria.service.LocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsy.mk.custom.view.SideBar;
import stubs.server.StubServer;

import static com.ixraria.AppStart.shownPage;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.visibleTexts;
import static com.ixraria.ServerCalls.runStartedService;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.homepage.HomeTabTest.names;
import static com.ixraria.homepage.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker of the 优惠 tab, opened from the city name, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private BottomControlFragmentActivity main;

	@After
	public void stop() {
		// The located-city property is cleared so that it cannot reach the next test.
		server.stop();
		System.clearProperty(LocationClient.PROP_CITY);
	}

	@Test
	public void citiesShowByLetterTheSideBarScrollsTypingFiltersAndAChoiceReloadsTheList() {
		server = AppStart.startServer();
		ListView cities = openPicker();
		assertEquals(Arrays.asList("北京市", "上海市", "广州市", "深圳市"),
				visibleTexts(tabView(main, R.id.city_hot_item_grid)));
		// The first row carries its section letter above the city name.
		assertEquals(Arrays.asList("B", "北京市"), visibleTexts(cities.getChildAt(0)));
		// Scrolling one row down puts Chengdu on top. The C header shows there, and Chongqing, in
		// the same section, shows no letter of its own.
		cities.setSelection(1);
		assertTrue("one letter header a section", waitFor(() -> visibleTexts(cities).size() >= 3
				&& visibleTexts(cities).subList(0, 3).equals(Arrays.asList("C", "成都市", "重庆市"))));

		touchLetter("G");
		// The touch scrolls the list so that the first city under G is at the top.
		assertEquals("广州市", ((CityItem) cities.getItemAtPosition(cities.getFirstVisiblePosition())).getName());

		EditText search = (EditText) tabView(main, R.id.base_header_search);
		search.setText("广");
		assertTrue(waitFor(() -> visibleTexts(cities).equals(Arrays.asList("G", "广州市"))));
		// A pinyin fragment filters as well as Chinese text does, since "shen" leaves only 深圳市.
		search.setText("shen");
		assertTrue(waitFor(() -> visibleTexts(cities).equals(Arrays.asList("S", "深圳市"))));
		// Row 0 is the only match left; picking it returns to the coupon list for that city.
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		assertHomeListFor("深圳市", "海鲜大餐8折", "健身月卡立减");

		ViewPager banner = (ViewPager) ((ViewGroup) tabView(main, R.id.pager_container)).getChildAt(0);
		banner.setCurrentItem(0, false);
		// A condition that never holds just drives the looper for 200 ms so the banner can settle.
		waitFor(() -> false, 200);
		shownPage(banner).performClick();
		assertTrue("the banner still opens the store it shows",
				waitFor(() -> "粤香茶餐厅".equals(tabText(main, R.id.pplei_bigTitleText))));
	}

	@Test
	public void theLocateRowTakesTheLocatedCityAndAHotCityItsOwn() {
		server = AppStart.startServer();
		// The located city comes from this property; LocationService, run below, delivers it to
		// the picker's locate row.
		System.setProperty(LocationClient.PROP_CITY, "深圳市");
		main = AppStart.launch();
		waitFor(() -> tabView(main, R.id.city_text) != null);
		runStartedService(LocationService.class);
		openPicker();
		TextView locate = (TextView) tabView(main, R.id.homepage_city_locate_textview);
		assertTrue(waitFor(() -> "深圳市".equals(locate.getText().toString())));
		locate.performClick();
		assertHomeListFor("深圳市", "海鲜大餐8折", "健身月卡立减");

		openPicker();
		GridView hot = (GridView) tabView(main, R.id.city_hot_item_grid);
		// Index 2 of the hot grid, whose order is 北京市, 上海市, 广州市, 深圳市, is 广州市.
		hot.performItemClick(hot.getChildAt(2), 2, 2);
		assertHomeListFor("广州市", "早茶8.5折", "烧味套餐抵用券", "观影立减券", "面部护理预约券", "双皮奶买一送一");
	}

	@Test
	public void citiesSortByPinyinLetterWithHashLast() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/data.json").toPath()),
				StandardCharsets.UTF_8));
		// Two cities are added: one whose name starts with a digit and 澳门, which sorts under A.
		data.getJSONArray("cities").put(new JSONObject().put("code", "0001").put("name", "1号港"))
				.put(new JSONObject().put("code", "0853").put("name", "澳门"));
		File file = folder.newFile("data.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		server = new StubServer(file);
		server.start(0);
		// The app is pointed at this server by hand, because AppStart.startServer would load the
		// default data file.
		System.setProperty(StubServer.BASE_PROPERTY, server.baseUrl());

		ListView cities = openPicker();
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < cities.getCount(); i++) {
			CityItem city = (CityItem) cities.getItemAtPosition(i);
			order.add(city.getSortLetters() + city.getName());
		}
		// The expected order: letters A to Z by pinyin, cities within a letter in data order, and
		// names that begin with no letter last under #.
		assertEquals(Arrays.asList("A澳门", "B北京市", "C成都市", "C重庆市", "D东莞市", "F佛山市", "G广州市", "H杭州市",
				"N南京市", "S上海市", "S深圳市", "W武汉市", "X厦门市", "#1号港"), order);
		touchLetter("#");
		// # is the last section, so its only city ends the list.
		assertEquals("1号港", ((CityItem) cities.getItemAtPosition(cities.getLastVisiblePosition())).getName());
	}

	@Test
	public void theSideBarBeforeTheCitiesHaveComeDoesNothing() {
		server = AppStart.startServer();
		main = AppStart.launch();
		assertTrue(waitFor(() -> tabView(main, R.id.city_text) != null));
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Going offline keeps the city request from being made, so the side bar is touched before
		// any cities exist.
		shadowOf(net).setActiveNetworkInfo(null);
		tabView(main, R.id.city_text).performClick();
		// The bar must be laid out with a height, or touchLetter would compute a y of 0.
		assertTrue(waitFor(() -> tabView(main, R.id.city_sidrbar) != null && tabView(main, R.id.city_sidrbar).getHeight() > 0));
		touchLetter("G");
		// The touch neither fails nor adds rows to the empty list.
		assertEquals(0, ((ListView) tabView(main, R.id.city_list_view)).getCount());
		shadowOf(net).setActiveNetworkInfo(online);
	}

	/** From the 优惠 tab (launched when not yet), taps the city name and waits for the city list. */
	private ListView openPicker() {
		if (main == null) {
			main = AppStart.launch();
		}
		assertTrue(waitFor(() -> tabView(main, R.id.city_text) != null));
		tabView(main, R.id.city_text).performClick();
		assertTrue(waitFor(() -> tabView(main, R.id.city_list_view) != null
				&& ((ListView) tabView(main, R.id.city_list_view)).getChildCount() > 0));
		return (ListView) tabView(main, R.id.city_list_view);
	}

	private void touchLetter(String letter) {
		SideBar bar = (SideBar) tabView(main, R.id.city_sidrbar);
		// The touch lands at the centre of the letter's band: height × (index + 0.5) / letter
		// count. For example, a 600-pixel bar with 30 letters gives y = 10 for index 0.
		float y = bar.getHeight() * (Arrays.asList(SideBar.letters).indexOf(letter) + 0.5f) / SideBar.letters.length;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The letter dialog shows the touched letter while the finger is down.
		assertEquals(letter, tabText(main, R.id.city_letter_dialog));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		// Drives the looper for 100 ms after the release so that the list's scroll completes.
		waitFor(() -> false, 100);
	}

	/** Back on the coupon list, with the city's name and its first coupons. */
	private void assertHomeListFor(String city, String... coupons) {
		// Both checks sit inside one condition, because the name and the rows arrive at different
		// times.
		assertTrue(waitFor(() -> city.equals(tabText(main, R.id.city_text))
				&& names((ListView) tabView(main, R.id.homepage_list)).equals(Arrays.asList(coupons))));
	}
}
