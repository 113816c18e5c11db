/*
 * Listener with four no-argument methods, named for down, up, move and click.
 */
package jsy.mk.custom.widget;

public interface OnTouchActionListener
{
	void onTouchEventACTION_DOWN		();
	void onTouchEventACTION_ACTION_UP	();
	void onTouchEventACTION_ACTION_MOVE	();
	void onTouchEventACTION_ACTION_Click();
}
