/*
 * Shared harness for the Robolectric tests. It starts the stub server and publishes its address
 * through a system property, so the app's first requests already reach it. It launches the splash
 * activity and drives it to the main tab activity, then runs the services the app queued. It also
 * offers looper-driven waits and view lookups scoped to the visible tab's window. Callers start
 * the server before launch, and launch resets static state left over from earlier tests in the
 * same JVM. At the end, visibleTexts and writePicture read the finished screen.
 */
package com.ixraria;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraria.base.activity.AppsSplashActivity;
import com.ixraria.base.activity.BottomControlFragmentActivity;
import com.ixraria.db.MsgDao;

import stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: launches the app as Android would (JSYApp, then the launcher
 * activity), passes the first-run guide and the splash, shows the main tab screen, prints its
 * visible texts and writes a picture of it to target/main-screen.png. The stand-in server is
 * started first, on a free port of this machine, and the app's requests go to it.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server must be up before launch, because the main screen asks for its list while it
		// is being built.
		StubServer server = startServer();
		BottomControlFragmentActivity main = launch();
		// Queued services run before the wait, so anything they post is already in the looper when
		// the list check starts.
		runStartedServices();
		// A count above one means rows have arrived beyond the list's fixed header row.
		waitUntil(() -> tabView(main, R.id.homepage_list) != null
				&& ((ListView) tabView(main, R.id.homepage_list)).getCount() > 1, 10000);
		List<String> texts = visibleTexts(main.getWindow().getDecorView());
		System.out.println("== main screen ==");
		for (String text : texts) {
			System.out.println(text);
		}
		// The system property ixraria.screen overrides the picture's path; otherwise it goes under
		// target.
		File png = new File(System.getProperty("ixraria.screen", "target/main-screen.png"));
		writePicture(main, png);
		System.out.println("== picture: " + png.getAbsolutePath());
		server.stop();
	}

	/** Runs the services that the app started (the message service, the location service), as Android would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws ClassNotFoundException {
		Intent started;
		// getNextStartedService takes each intent off the queue, so the loop ends once every
		// queued start has been run.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
			// Each service gets onCreate and then onStartCommand with flags 0 and start id 1, as a
			// first start would.
			Robolectric.buildService(type, started).create().startCommand(0, 1);
		}
		// Work that the services posted to the main thread runs here.
		idle();
	}

	/** Starts the stand-in server on a free port of this machine and points the app at it. */
	public static StubServer startServer() {
		StubServer server = new StubServer(new File("stubs/server/data/data.json"));
		// Port 0 lets the operating system choose a free port, and baseUrl() reports the one
		// chosen.
		server.start(0);
		// The app reads its base address from this property, so setting it here redirects all of
		// the app's requests.
		System.setProperty(StubServer.BASE_PROPERTY, server.baseUrl());
		return server;
	}

	/** Starts the launcher activity and follows it through the guide and the splash to the main screen. */
	public static BottomControlFragmentActivity launch() {
		// A new process: no main screen is running yet and no database is open (the classes stay
		// loaded between tests).
		BottomControlFragmentActivity.instance = null;
		showStatusBar();
		// Drops the database handle that MsgDao may still hold from an earlier test.
		MsgDao.relase(RuntimeEnvironment.getApplication());
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_pager);
		// A guide pager with an adapter must be clicked through from its last page. With 3 pages
		// that is index 2, since only the last page moves on.
		if (pager.getAdapter() != null) {
			int last = pager.getAdapter().getCount() - 1;
			pager.setCurrentItem(last, false);
			// Idling lays out the new page so that shownPage can find it by scroll position.
			idle();
			shownPage(pager).performClick();
		}
		// The splash starts the next activity only after its own delay, so the looper is driven
		// for up to 5 s.
		waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The main screen is built from the splash's own intent, so it receives the same extras
		// the app sent.
		BottomControlFragmentActivity main = Robolectric
				.buildActivity(BottomControlFragmentActivity.class, next).setup().get();
		idle();
		return main;
	}

	/**
	 * The phone's status bar: Robolectric leaves it out unless asked, and its system UI class is not
	 * public, so the host asks by reflection. A translucent status bar then gives the window its insets.
	 */
	private static void showStatusBar() {
		try {
			Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
			Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
			Field standard = systemUi.getDeclaredField("STANDARD_STATUS_BAR");
			Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior", standard.getType());
			forDisplay.setAccessible(true);
			standard.setAccessible(true);
			setBehavior.setAccessible(true);
			// Both reflective members are static, so they are invoked with a null receiver; the
			// first call yields the default display's system UI.
			setBehavior.invoke(forDisplay.invoke(null), standard.get(null));
		} catch (ReflectiveOperationException e) {
			// Any reflective lookup failure is rethrown unchecked, so callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		// The deadline is wall-clock time. Sleeping between checks lets background threads, such
		// as HTTP responses, post their results to the main looper.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as if time had run out.
				return false;
			}
		}
	}

	/**
	 * A view of the tab shown now. Each tab is an activity whose window stands in the tab
	 * content, and a window's views are looked up from its own root.
	 */
	public static View tabView(Activity main, int id) {
		// Each child of the TabHost's tabcontent is a tab activity's window root.
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.tabcontent);
		for (int i = 0; i < content.getChildCount(); i++) {
			View tab = content.getChildAt(i);
			// Hidden tabs are skipped, so an id that several tabs share resolves to the one on
			// screen.
			if (tab.getVisibility() == View.VISIBLE && tab.findViewById(id) != null) {
				return tab.findViewById(id);
			}
		}
		return null;
	}

	/** The view and each of its parents are visible. */
	public static boolean shown(View view) {
		if (view == null) {
			return false;
		}
		// The walk climbs getParent() until it reaches a parent that is not a View, such as the
		// view root, or null.
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (((View) v).getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** The page that the pager shows now. */
	public static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// A page whose left edge equals the pager's scroll offset is the one on screen. For
			// example, with 480-pixel pages, the page at left 960 shows when scrollX is 960.
			if (child.getLeft() == pager.getScrollX()) {
				return child;
			}
		}
		// Returns null when no page is aligned with the scroll offset, for example during a
		// scroll.
		return null;
	}

	public static void idle() {
		// Runs the main-thread tasks that are due now, without moving the looper's clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view hides its whole subtree, so none of its children is visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Whitespace-only texts are dropped and the rest are trimmed, so padding never changes
			// an expected list.
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, depth first, which gives layout order.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** A pushed screen's exit animation never runs through here: the leaving view is not drawn. */
	private static void clearDisappearing(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Views kept only for an exit animation are dropped here, so a screen being left is
			// not drawn over the one shown.
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				clearDisappearing(group.getChildAt(i));
			}
		}
	}

	public static void writePicture(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		clearDisappearing(decor);
		// Both sides are clamped to at least 1, because createBitmap rejects a zero width or
		// height from a decor view that has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
