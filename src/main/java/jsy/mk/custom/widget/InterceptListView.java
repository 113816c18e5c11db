/*
 * ListView that declines to intercept a gesture once its total horizontal movement exceeds its
 * total vertical movement, so a child that scrolls sideways keeps the gesture. Otherwise ListView
 * decides as usual.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public final class InterceptListView extends ListView {
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	public InterceptListView(Context context) {
		super(context);
	}

	public InterceptListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each down starts new totals.
				totalDy = 0.0F;
				totalDx = 0.0F;
				lastX = event.getX();
				lastY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();
				// Absolute steps are summed, so back-and-forth motion adds up rather than
				// cancelling. Example: steps of (5,2) and then (6,1) give dx 11 and dy 3, and the
				// event is not intercepted.
				totalDy += Math.abs(y - lastY);
				totalDx += Math.abs(x - lastX);
				lastX = x;
				lastY = y;
				// Leave mostly horizontal gestures to the children
				if (totalDx > totalDy) {
					return false;
				}
				break;

			case MotionEvent.ACTION_UP:
				break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
