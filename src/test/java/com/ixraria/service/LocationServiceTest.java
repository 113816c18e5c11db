/*
 * Checks LocationService end to end. The ixraria.location.* system properties set before each test
 * act as the fix and city the service reports, and tearDown clears them so other tests start
 * without them. The first test runs the service, waits for the fix in AppPreferences, then reads
 * it back through the store list's distance and the city picker. The second builds the service
 * directly, starts it twice, destroys it, and then advances the main looper clock to show that no
 * later fix overwrites the stored city.
 */
package com.ixraria.service;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.AppStart;
import com.ixraria.R;
import com.ixraria.base.activity.BottomControlFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import jsy.mk.cache.AppPreferences;
import stubs.server.StubServer;

import static com.ixraria.AppStart.tabView;
import static com.ixraria.AppStart.waitUntil;
import static com.ixraria.ServerCalls.runStartedService;
import static com.ixraria.ServerCalls.tabText;
import static com.ixraria.ServerCalls.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service the home tab starts: its fixes are stored and used by the lists and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	private StubServer server;

	@Before
	public void setUp() {
		// the device stands at the first store
		System.setProperty("ixraria.location.lat", "23.1360");
		System.setProperty("ixraria.location.long", "113.3271");
		System.setProperty("ixraria.location.city", "佛山市");
		server = AppStart.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("ixraria.location.lat");
		System.clearProperty("ixraria.location.long");
		System.clearProperty("ixraria.location.city");
	}

	@Test
	public void fixesAreStoredAndTheStoreListAndCityPickerUseThem() {
		BottomControlFragmentActivity main = AppStart.launch();
		runStartedService(LocationService.class); // the service the home tab started
		assertTrue(waitUntil(() -> "佛山市".equals(AppPreferences.getPositionCity()), 5000));
		// A 1e-4 tolerance because the coordinates come back as floats.
		assertEquals(23.1360f, AppPreferences.getLat(), 1e-4f);
		assertEquals(113.3271f, AppPreferences.getLon(), 1e-4f);

		main.findViewById(R.id.second_tab_layout).performClick();
		assertTrue(waitUntil(() -> tabView(main, R.id.fragment_shop_list) != null
				&& ((ListView) tabView(main, R.id.fragment_shop_list)).getChildCount() > 1, 5000));
		TextView distance = (TextView) ((ListView) tabView(main, R.id.fragment_shop_list)).getChildAt(0)
				.findViewById(R.id.item_pro_distance);
		// The device stands at the first listed store, so its distance formats as "0.0m".
		assertEquals("0.0m", distance.getText().toString());

		main.findViewById(R.id.first_tab_layout).performClick();
		waitShown(main, R.id.city_text);
		tabView(main, R.id.city_text).performClick();
		waitShown(main, R.id.homepage_city_locate_textview);
		// The city picker's located city comes from the same stored fix.
		assertEquals("佛山市", tabText(main, R.id.homepage_city_locate_textview));
	}

	@Test
	public void aServiceStartedTwiceTakesNoMoreFixesOnceDestroyed() {
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		// AppStart.idle runs the work queued by the two starts, so a fix is stored before the
		// check.
		AppStart.idle();
		assertEquals("佛山市", AppPreferences.getPositionCity());

		service.destroy();
		System.setProperty("ixraria.location.city", "深圳市");
		// Moves the paused main looper 12 seconds ahead, running delayed posts; a service still
		// taking fixes after destroy would store the new city.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals("佛山市", AppPreferences.getPositionCity());
	}
}
