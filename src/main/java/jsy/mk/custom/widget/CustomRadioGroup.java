/*
 * LinearLayout that registers itself as the change listener of each direct CustomRadioButton
 * child. It passes a clicked button's viewId, together with itself, on to its
 * OnCheckedChangeListener. It doesn't check or uncheck any button, so that listener has to update
 * the buttons' checked states.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CustomRadioGroup extends LinearLayout implements OnValueChangedListener {
	private OnCheckedChangeListener listener;

	public CustomRadioGroup(Context context) {
		super(context);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void addView(View view, int index, ViewGroup.LayoutParams params) {
		// Every addView overload, and the inflation of children declared in XML, ends here. Every
		// call rewires all CustomRadioButton children, not only the new view.
		super.addView(view, index, params);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only direct children are wired; a button nested inside another layout is not.
			if (child instanceof CustomRadioButton) {
				((CustomRadioButton) child).setOnCustomRadioButtonChangeListener(this);
			}
		}
	}

	@Override
	public final void onChanged(int viewId) {
		if (listener != null) {
			// viewId is the value that was given to that button's setId.
			listener.onCheckedChanged(this, viewId);
		}
	}

	public final void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
}
