/*
 * Callback taking the changed text plus start, before and count integers.
 */
package jsy.mk.custom.widget;

public interface OnTextChangedListener
{
	void onTextChanged(final CharSequence text, final int start, final int before, final int count);
}
