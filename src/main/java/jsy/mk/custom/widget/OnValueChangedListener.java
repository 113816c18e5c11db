/*
 * Callback that receives a single int value through onChanged.
 */
package jsy.mk.custom.widget;

public interface OnValueChangedListener {
	void  onChanged(final int val);
}
