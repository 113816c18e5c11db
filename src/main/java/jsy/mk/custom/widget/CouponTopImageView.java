/*
 * ImageView that clips its drawing to a rounded rectangle whose bottom edge lies radius pixels
 * below the view, so only the top corners show rounded by the radius given to setRadius.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class CouponTopImageView extends ImageView {
	/**
	 * Set once on the first draw from the size and radius at that time; later size or radius
	 * changes don't move its edges.
	 */
	private RectF bounds;
	private Path clipPath;
	private float radius = 0.0F;

	public CouponTopImageView(Context context) {
		super(context);
		initPath();
	}

	public CouponTopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPath();
	}

	public CouponTopImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPath();
	}

	private void initPath() {
		clipPath = new Path();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (bounds == null) {
			int width = getWidth();
			int height = getHeight();
			// Extend past the bottom edge so only the top corners are rounded
			bounds = new RectF(0.0F, 0.0F, width, height + radius);
		}

		if (bounds != null) {
			// Example: a 200x100 view with radius 8 gets the rect 0,0,200,108, so its bottom
			// rounded corners fall outside the view.
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures exactly as ImageView does.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}
}
