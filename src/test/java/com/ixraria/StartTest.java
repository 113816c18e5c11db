/*
 * Checks the start-up path and the main screen's tab behaviour against a fresh stub server for
 * each test. The first test walks the guide pager, waits for the splash to start the main
 * activity, reads the three tab titles, waits for the server's coupon list and switches tabs. The
 * other tests launch through AppStart and check hiding the tab bar and a pushed page that pops
 * itself.
 */
package com.ixraria;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraria.base.activity.AppsFragmentActivity;
import com.ixraria.base.activity.AppsSplashActivity;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.base.fragment.AppsFragment;
import com.ixraria.homepage.HomePageCityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

import static com.ixraria.AppStart.idle;
import static com.ixraria.AppStart.shown;
import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer server;

	@Before
	public void startServer() {
		server = AppStart.startServer();
		// The static instance is cleared so that each test builds its own main screen instead of
		// finding one left by an earlier test.
		BottomControlFragmentActivity.instance = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void firstRunGuideThenSplashThenMainScreenWithItsTabs() {
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_pager);
		// The first run shows three guide pages, indexes 0 to 2.
		assertEquals(3, pager.getAdapter().getCount());
		AppStart.shownPage(pager).performClick();
		idle();
		// A tap on page 0 must start nothing, since only the last page moves on.
		assertNull("only the last guide page goes on", shadowOf(splash).peekNextStartedActivity());

		// Index 2 is the last of the three pages; false skips the smooth scroll so that the page
		// is placed at once.
		pager.setCurrentItem(2, false);
		idle();
		AppStart.shownPage(pager).performClick();
		// The splash layout shows right after the last tap, before the next activity starts.
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_layout).getVisibility());
		assertTrue(waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BottomControlFragmentActivity.class.getName(), next.getComponent().getClassName());

		BottomControlFragmentActivity main = Robolectric.buildActivity(BottomControlFragmentActivity.class, next)
				.setup().get();
		assertEquals("优惠", ((TextView) main.findViewById(R.id.first_tab_title)).getText().toString());
		assertEquals("店铺", ((TextView) main.findViewById(R.id.second_tab_title)).getText().toString());
		assertEquals("我的", ((TextView) main.findViewById(R.id.third_tab_title)).getText().toString());
		// More than one item means rows arrived from the server beyond the header.
		assertTrue("the coupon list comes from the server",
				waitUntil(() -> tabView(main, R.id.homepage_list) != null
						&& ((ListView) tabView(main, R.id.homepage_list)).getCount() > 1, 10000));

		// Each tab tap is checked by a view that only that tab's screen shows.
		main.findViewById(R.id.second_tab_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.fragment_shop_list)), 5000));
		main.findViewById(R.id.third_tab_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.member_user_login_tv)), 5000));
		main.findViewById(R.id.first_tab_layout).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.homepage_list)), 5000));
	}

	@Test
	public void theOnlineStateZeroHidesTheTabBar() {
		BottomControlFragmentActivity main = AppStart.launch();
		// The online state "0" hides the bar by giving its container a negative bottom margin,
		// which pushes it below the screen.
		main.showTabOnline("0");
		assertTrue(main.tabBarHidden);
		assertTrue(((RelativeLayout.LayoutParams) main.findViewById(R.id.tab_container).getLayoutParams()).bottomMargin < 0);
	}

	@Test
	public void aPageThatPopsItselfGoesBack() {
		BottomControlFragmentActivity main = AppStart.launch();
		assertTrue(waitUntil(() -> tabView(main, R.id.city_text) != null, 10000));
		tabView(main, R.id.city_text).performClick();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.city_list_view)), 10000));
		// A view inside a tab has that tab's activity as its context, which gives access to the
		// fragment stack.
		AppsFragmentActivity tab = (AppsFragmentActivity) tabView(main, R.id.city_list_view).getContext();
		AppsFragment city = tab.appsFragmentGetCurrentFragment(null);
		assertTrue(city instanceof HomePageCityFragment);
		// The fragment removes itself, and the tab must show the coupon list again.
		city.pop();
		assertTrue(waitUntil(() -> shown(tabView(main, R.id.homepage_list)), 5000));
	}
}
