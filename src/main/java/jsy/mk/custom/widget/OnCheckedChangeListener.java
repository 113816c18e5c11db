/*
 * Callback taking a CustomRadioGroup and the checked id it reports.
 */
package jsy.mk.custom.widget;

public interface OnCheckedChangeListener
{
	void onCheckedChanged(final CustomRadioGroup group, final int checkedId);
}
