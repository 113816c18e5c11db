/*
 * StatePopupWindow calls show after displaying itself and hide on dismiss, passing itself.
 */
package jsy.mk.custom.widget;

import android.widget.PopupWindow;

public interface PopupStateCallback
{
	void show(final PopupWindow popupWindow);
	void hide(final PopupWindow popupWindow);
}
