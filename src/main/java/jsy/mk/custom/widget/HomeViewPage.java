/*
 * ViewPager that reports touch gestures to an OnTouchActionListener without changing its own
 * paging. It reports each move, a release that moved little, and each release that reaches
 * onTouchEvent. Horizontal movement is measured in raw screen X and summed from the down event
 * onward.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeViewPage extends ViewPager {
	float lastRawX = 0.0F;
	/**
	 * Signed sum of the raw X steps since the last down, so moving right and then back cancels
	 * out.
	 */
	float moveDistance = 0.0F;
	float rawX = 0.0F;

	private OnTouchActionListener listener;

	public HomeViewPage(Context context) {
		super(context);
	}

	public HomeViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetAppsHomeViewPageListener(OnTouchActionListener listener) {
		this.listener = listener;
	}

	public void setNoParentViewScoll(boolean flag) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moveDistance = 0.0F;
				rawX = event.getRawX();
				lastRawX = event.getRawX();
				break;

			case MotionEvent.ACTION_MOVE:
				rawX = event.getRawX();
				// Example: steps of +30 and then -25 leave 5, which still counts as a click on
				// release.
				moveDistance = moveDistance + (rawX - lastRawX);
				lastRawX = rawX;
				listener.onTouchEventACTION_ACTION_MOVE();
				break;

			case MotionEvent.ACTION_UP:
				// A release after little horizontal movement counts as a click
				if (Math.abs(moveDistance) <= 10.0F) {
					listener.onTouchEventACTION_ACTION_Click();
				}
				break;
		}
		// The pager's own decision on interception is kept.
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once the pager has intercepted, later events of the gesture arrive here instead of in
		// onInterceptTouchEvent.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				listener.onTouchEventACTION_ACTION_UP();
				break;
		}
		return super.onTouchEvent(event);
	}
}
