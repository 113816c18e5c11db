/*
 * Vertical index bar that draws each entry of the shared letters array in an equal slice of its
 * height and maps touches to those slices. While a finger is down, entering a new slice highlights
 * that letter in white, shows it in the optional TextView and reports it to the listener.
 * Releasing clears the highlight and hides the TextView. onDraw and dispatchTouchEvent both divide
 * by letters.length, so drawing and hit-testing stay aligned.
 */
package jsy.mk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jsy.mk.R;

public final class SideBar extends View {
	/**
	 * Static and public, so every SideBar shares this array and any change to it affects all of
	 * them; its 27 entries give 27 slices.
	 */
	public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();
	/**
	 * -1 means no letter is highlighted, and onDraw then matches none.
	 */
	private int selectedIndex = -1;
	private TextView textView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int previousIndex = this.selectedIndex;
		// Map the touch position to the letter under it
		int index = (int) (y / getHeight() * letters.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
				setBackgroundResource(android.R.color.transparent);
				// Resetting to -1 lets the next touch on the same letter fire again.
				this.selectedIndex = -1;
				invalidate();
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				setBackgroundResource(R.color.half_alpha);
				// Fires only on entering a different slice. A touch above or below the bar gives
				// an index outside 0..26 and is ignored, though the background still turns
				// translucent. Example: height 540 and y 100 give 100 / 540 * 27 = 5, so "F".
				if (previousIndex != index && index >= 0 && index < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[index]);
					}
					if (textView != null) {
						textView.setText(letters[index]);
						textView.setVisibility(View.VISIBLE);
					}
					selectedIndex = index;
					invalidate();
				}
				break;
		}
		// Consuming every event keeps the bar receiving the whole gesture.
		return true;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slice height: with a height of 540, each of the 27 slices is 20 px.
		int itemHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor("#76b4ff"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(24F);

			if (i == selectedIndex) {
				paint.setColor(Color.WHITE);
				paint.setFakeBoldText(true);
			}
			float x = width / 2 - paint.measureText(letters[i]) / 2.0F;
			// The baseline sits at the bottom of slice i, so with 20 px slices index 0 draws at y
			// 20.
			canvas.drawText(letters[i], x, itemHeight * i + itemHeight, paint);
			// Reset so the white colour and fake bold of the selected letter don't carry over to
			// the next one.
			paint.reset();
		}
	}

	public final void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		listener = onTouchingLetterChangedListener;
	}

	public final void setTextView(TextView textView) {
		this.textView = textView;
	}
}
