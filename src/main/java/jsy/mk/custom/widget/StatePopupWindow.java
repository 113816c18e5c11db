/*
 * A PopupWindow that reports visibility changes to one optional PopupStateCallback. Each show
 * override first displays through the superclass and then passes the window to callback.show.
 * dismiss closes first and then calls callback.hide. With no callback set it acts as a plain
 * PopupWindow.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public final class StatePopupWindow extends PopupWindow
{
	private PopupStateCallback callback;

	public StatePopupWindow(Context context) {
		super(context);
	}

	public StatePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public StatePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public StatePopupWindow(int width, int height) {
		super(width, height);
	}

	private void notifyShown() {
		if(callback != null) {
			callback.show(this);
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();

		// Runs on every dismiss call, even when the popup was already hidden.
		if(callback != null) {
			callback.hide(this);
		}
	}

	public final void setOnStateCallback(PopupStateCallback callback)
	{
		// Replaces any earlier callback; null turns the notifications off.
		this.callback = callback;
	}

	@Override
	public final void showAsDropDown(View anchor) {
		// The superclass's one-argument form goes through the offset overload below, which would
		// notify a second time; its offset form with 0, 0 shows the same without it.
		super.showAsDropDown(anchor, 0, 0);
		notifyShown();
	}

	@Override
	public final void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		notifyShown();
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		notifyShown();
	}
}
