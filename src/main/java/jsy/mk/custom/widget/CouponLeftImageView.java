/*
 * ImageView that clips its drawing to a rounded rectangle extended radius pixels past its right
 * edge, so only its left corners show rounded by the radius given to setRadius.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class CouponLeftImageView extends ImageView {
	/**
	 * Set once on the first draw from the size and radius at that time; later size or radius
	 * changes don't move its edges.
	 */
	private RectF bounds;
	private Path clipPath;
	private float radius = 0.0F;

	public CouponLeftImageView(Context context) {
		super(context);
		initPath();
	}

	public CouponLeftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPath();
	}

	public CouponLeftImageView(Context context, AttributeSet attrs, int defStyle) {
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
			// Extend past the right edge so only the left corners are rounded
			bounds = new RectF(0.0F, 0.0F, width + radius, height);
		}

		if (bounds != null) {
			// With radius 0 the clip is the plain rectangle and nothing is rounded.
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}

		super.onDraw(canvas);
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}
}
