/*
 * Robolectric tests that drive the library's widgets directly with hand-made touch events on a
 * bare Activity: the home pager's click detection, the crop view's touch handling, the popup's
 * show callback, the pull-to-refresh list, the radio group's click relay and the toast. Listener
 * callbacks record into the calls array. JUnit builds a new instance for each test, so every test
 * starts with a fresh activity and zeroed counters.
 */
package jsy.mk.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jsy.mk.R;

/** The library's widgets as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class CustomWidgetsTest {

    /**
     * setup() takes the activity through create, start and resume, so views given to
     * setContentView are attached to a window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * calls[0] counts clicks, shows or refreshes, or holds the checked id, depending on the test;
     * calls[1] counts popup hides.
     */
    private final int[] calls = new int[2];

    private static MotionEvent event(int action, float x, float y) {
        // Only the action and position vary; down time, event time and meta state are always 0.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void homePagerCountsOnlyATapAsAClickNotASwipeEitherWay() {
        HomeViewPage pager = new HomeViewPage(activity);
        pager.SetAppsHomeViewPageListener(new OnTouchActionListener() {
            public void onTouchEventACTION_DOWN() {}
            public void onTouchEventACTION_ACTION_UP() {}
            public void onTouchEventACTION_ACTION_MOVE() {}
            public void onTouchEventACTION_ACTION_Click() { calls[0]++; }
        });
        // Each gesture goes down at x = g[0], then moves and lifts at g[1] on y = 50, so the
        // swipes travel 200 pixels each way and the tap does not move at all; only the tap may
        // raise calls[0].
        float[][] gestures = {{300, 100}, {100, 300}, {200, 200}}; // left swipe, right swipe, tap
        for (float[] g : gestures) {
            // Events go straight to onInterceptTouchEvent, bypassing dispatchTouchEvent and
            // onTouchEvent.
            pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, g[0], 50));
            pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, g[1], 50));
            pager.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, g[1], 50));
        }
        assertEquals(1, calls[0]);
    }

    @Test
    public void cropViewTakesADragAfterClear() {
        RotateCropZoomInOutImageView view = new RotateCropZoomInOutImageView(activity);
        view.setSourcesAndXY(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), new Point(480, 800), 1);
        // clear(activity) runs after setSourcesAndXY and before any touch; both the down and the
        // move must then be consumed.
        view.clear(activity);
        assertTrue(view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100)));
        assertTrue(view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 160, 140)));
    }

    @Test
    public void dropDownAtTheAnchorReportsOneShowing() {
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        StatePopupWindow popup = new StatePopupWindow(200, 200);
        popup.setContentView(new TextView(activity));
        popup.setOnStateCallback(new PopupStateCallback() {
            public void show(PopupWindow popupWindow) { calls[0]++; }
            public void hide(PopupWindow popupWindow) { calls[1]++; }
        });
        // showAsDropDown alone must fire the show callback exactly once; the hide count is not
        // checked.
        popup.showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        assertEquals(1, calls[0]);
    }

    @Test
    public void pullPastTheHeaderRefreshesShowingItAndAPullAfterATouchDuringTheRefreshRefreshesAgain() {
        PullDownRefreshListView list = new PullDownRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        list.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() { calls[0]++; }
        });
        activity.setContentView(list);
        // Running the main looper lets pending main-thread work finish before the header is looked
        // up.
        ShadowLooper.idleMainLooper();
        // The header is the grandparent of its tips text view.
        View header = (View) activity.findViewById(R.id.lv_header_tips_tv).getParent().getParent();
        int pull = 1500; // well over three times the header's height

        // One move from y = 10 to 1510, then a release; this must start one refresh that shows the
        // whole header (top padding 0), the progress bar and the refreshing text.
        pull(list, 10, 10 + pull);
        assertEquals(1, calls[0]);
        assertEquals(0, header.getPaddingTop());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_header_progressbar).getVisibility());
        assertEquals("正在刷新…", ((TextView) activity.findViewById(R.id.lv_header_tips_tv)).getText().toString());

        // A tap while refreshing, then onRefreshComplete; the second pull must still count,
        // bringing calls[0] to 2.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 10 + pull + 100));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 10 + pull + 100));
        list.onRefreshComplete();
        pull(list, 10, 10 + pull);
        assertEquals(2, calls[0]);
    }

    private static void pull(View list, float fromY, float toY) {
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, fromY));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, toY));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, toY));
    }

    @Test
    public void radioButtonAddedWithLayoutParamsAsInflationDoesRelaysItsClick() {
        CustomRadioGroup group = new CustomRadioGroup(activity);
        group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CustomRadioGroup g, int checkedId) { calls[0] = checkedId; }
        });
        CustomRadioButton button = new CustomRadioButton(activity);
        button.setId(7);
        // MATCH_PARENT width and WRAP_CONTENT height, passed through the addView(View,
        // LayoutParams) overload that inflation uses; the button's click must reach the group's
        // listener with id 7.
        group.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        button.performClick();
        assertEquals(7, calls[0]);
    }

    @Test
    public void toastFromTheApplicationShowsItsText() {
        // Built from the application context, not an activity; the text set must appear in the
        // toast view's toast_title.
        CustomToast toast = new CustomToast(RuntimeEnvironment.getApplication());
        toast.setText("已保存");
        toast.show();
        TextView title = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title);
        assertEquals("已保存", title.getText().toString());
    }
}
