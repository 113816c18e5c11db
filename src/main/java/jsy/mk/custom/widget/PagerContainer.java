/*
 * A FrameLayout that turns off child clipping and finds its first ViewPager child, caching it
 * after inflation.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the carousel's ViewPager (a HomeViewPage in custom_view_pager) and lets its pages draw
 * outside the pager's bounds.
 */
public class PagerContainer extends FrameLayout {
	private ViewPager pager;

	public PagerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With clipping off, pages beside the current one can stay visible beyond the pager's
		// edges.
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		pager = findPager();
	}

	private ViewPager findPager() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ViewPager) {
				return (ViewPager) child;
			}
		}
		return null;
	}

	/**
	 * The ViewPager child of this container, or null if it has none.
	 */
	public ViewPager getViewPager() {
		// Searches again when inflation found no pager, for example when one is added later in
		// code.
		if (pager == null) {
			pager = findPager();
		}
		return pager;
	}
}
