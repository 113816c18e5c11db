/*
 * EditText that shows a clear icon in its right compound-drawable slot while it holds text, and on
 * focus changes only while it is focused. A release over that icon empties the field, which in
 * turn hides the icon through onTextChanged. The widget registers itself as its own focus and text
 * listener and passes text changes on to an optional OnTextChangedListener. setShakeAnimation
 * attaches a horizontal shake.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import jsy.mk.R;

public final class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearIcon;
	private OnTextChangedListener textChangeListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Slot 2 is the right drawable; one already set, for example from XML attributes, is kept
		// as the icon, otherwise the default resource is used.
		clearIcon = getCompoundDrawables()[2];
		
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.input_btn_clear);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
		// the icon has no size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		// A caller that sets its own focus listener replaces this one, and the icon then stops
		// reacting to focus.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable drawable = visible ? clearIcon : null;
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for any text change, including one made in code while unfocused, so the icon can
		// show without focus.
		setClearIconVisible(s.length() > 0);
		if (textChangeListener != null) {
			textChangeListener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The tap is only checked while the icon is showing.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Clear the text when the touch is released over the clear icon
				boolean touchable = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
						&& event.getX() < getWidth() - getPaddingRight();
				// Example: width 400, right padding 10 and an icon 40 wide mean a release at an x
				// between 350 and 390 clears the text.
				if (touchable) {
					setText("");
				}
			}
		}
		// The event still goes to the EditText, so focus and cursor handling carry on.
		return super.onTouchEvent(event);
	}

	/**
	 * Stores the listener that onTextChanged forwards to; null stops the forwarding.
	 */
	public final void setOnTextChandedListener(OnTextChangedListener listener) {
		this.textChangeListener = listener;
	}

	public final void setShakeAnimation() {
		Animation animation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
		// CycleInterpolator(5) swings the offset five times between -10 and +10 px over the 1000
		// ms.
		animation.setInterpolator(new CycleInterpolator(5.0F));
		animation.setDuration(1000L);
		setAnimation(animation);
	}
}
