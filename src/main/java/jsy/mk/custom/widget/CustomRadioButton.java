/*
 * Horizontal row of an icon and a label that acts as a radio button inside CustomRadioGroup. The
 * icon comes from checkResId or unCheckResId according to the checked flag, and each setter for
 * those three values re-applies it. A click doesn't change the checked state; it only reports
 * viewId to the registered OnValueChangedListener, so whoever listens must call setChecked. getId
 * and setId work on viewId rather than on the View's own id.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsy.mk.util.DensityUtil;

public final class CustomRadioButton extends LinearLayout implements View.OnClickListener {
	private boolean checked = false;
	private int checkResId;
	private OnValueChangedListener listener;
	private TextView textView;
	private String title;
	private ImageView imageView;
	private int unCheckResId;
	private int viewId;

	public CustomRadioButton(Context context) {
		super(context);
		init(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Applies a height of DensityUtil.dip2px(context, 35) and vertical centring to the
		// existing params, or to new full-width ones when there are none.
		LayoutParams params = (LayoutParams) getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		params.height = DensityUtil.dip2px(context, 35.0F);
		params.gravity = Gravity.CENTER_VERTICAL;
		setLayoutParams(params);

		// One params object is shared by the image and the text, so changing it affects both.
		LayoutParams childParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childParams.gravity = Gravity.CENTER_VERTICAL;
		imageView = new ImageView(context);
		imageView.setLayoutParams(childParams);
		// Both resource ids are still 0 at this point; setCheckResId and setUnCheckResId supply
		// the real icons later.
		updateIcon(checked);
		addView(imageView);

		textView = new TextView(context);
		if (title != null) {
			textView.setText(title);
		}
		textView.setLayoutParams(childParams);
		addView(textView);
		setOnClickListener(this);
	}

	private void updateIcon(boolean check) {
		if (imageView != null) {
			// Picks checkResId when checked, otherwise unCheckResId.
			int unCheckResId = this.unCheckResId;
			if (check) {
				unCheckResId = checkResId;
			}
			imageView.setImageResource(unCheckResId);
		}
	}

	@Override
	public final int getId() {
		return viewId;
	}

	public final String getText() {
		// Null only before textView exists; after construction it returns the label text.
		return textView == null ? null : textView.getText().toString();
	}

	@Override
	public final void onClick(View view) {
		// Reports the click without toggling checked.
		if (listener != null) {
			listener.onChanged(viewId);
		}
	}

	public final void setCheckResId(int checkResId) {
		this.checkResId = checkResId;
		updateIcon(checked);
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
		updateIcon(this.checked);
	}

	@Override
	public final void setId(int id) {
		viewId = id;
	}

	public final void setOnCustomRadioButtonChangeListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	public final void setTextColor(int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	public final void setTextLeftPadding(int padding) {
		if (textView != null) {
			// Changes only the label's left padding and keeps its other paddings.
			textView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(),
					textView.getPaddingBottom());
		}
	}

	public final void setTitle(String title) {
		this.title = title;
		if (textView != null) {
			textView.setText(this.title);
		}
	}

	public final void setUnCheckResId(int unCheckResId) {
		this.unCheckResId = unCheckResId;
		updateIcon(checked);
	}
}
