/*
 * Replaces ImageView drawing entirely: onDraw never calls super, so scaleType and padding play no
 * part. Each frame converts the drawable to a bitmap and works out the image radius as half the
 * smaller view side minus one thickness per drawn ring. It paints the bitmap into that circle
 * through a scaled BitmapShader, then strokes the rings outward from it. Bitmaps made from
 * non-bitmap drawables are cached, so each such drawable is rendered only once.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import jsy.mk.R;

/**
 * An ImageView that draws its image as a circle, centre-cropped, inside up to two rings of
 * border_thickness: border_inside_color next to the image and border_outside_color around it. A
 * ring whose colour is unset (0) is not drawn and takes no room.
 */
public class RoundImageView extends ImageView {
	private int borderThickness = 0;
	private int borderInsideColor = 0;
	private int borderOutsideColor = 0;
	/**
	 * FILTER_BITMAP_FLAG smooths the scaled bitmap; both paints are reused across draws.
	 */
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/**
	 * Bitmap made from a drawable that is not a BitmapDrawable, kept until the drawable changes.
	 */
	private Drawable convertedDrawable;
	private Bitmap convertedBitmap;

	public RoundImageView(Context context) {
		super(context);
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		borderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		borderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before layout gives a size, which also keeps toBitmap from sizing a
		// bitmap at 0.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return;
		}

		int thickness = Math.max(borderThickness, 0);
		boolean inside = borderInsideColor != 0 && thickness > 0;
		boolean outside = borderOutsideColor != 0 && thickness > 0;
		float cx = width / 2f;
		float cy = height / 2f;
		// Example: a 100 by 80 view with thickness 4 and both colours set gives radius 40 minus 8,
		// which is 32.
		float radius = Math.min(width, height) / 2f - ((inside ? 1 : 0) + (outside ? 1 : 0)) * thickness;
		if (radius <= 0) {
			return;
		}

		// Centre-crop the bitmap into the circle's square
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		// Example: a 200 by 100 bitmap and radius 32 give scale max(0.32, 0.64) = 0.64, so 128 by
		// 64, shifted so its centre meets the view's centre; the sides beyond the circle are cut
		// off.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		imagePaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, imagePaint);
		// The shader is cleared so the paint holds no bitmap between draws.
		imagePaint.setShader(null);

		borderPaint.setStrokeWidth(thickness);
		// Strokes are centred on their path, so the first ring sits half a thickness out. In the
		// example above it spans 32 to 36 and the outer ring 36 to 40, exactly the smaller
		// half-side.
		float ringRadius = radius + thickness / 2f;
		if (inside) {
			borderPaint.setColor(borderInsideColor);
			canvas.drawCircle(cx, cy, ringRadius, borderPaint);
			ringRadius += thickness;
		}
		if (outside) {
			borderPaint.setColor(borderOutsideColor);
			canvas.drawCircle(cx, cy, ringRadius, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable == convertedDrawable && convertedBitmap != null) {
			return convertedBitmap;
		}
		// Drawables with no intrinsic size, such as a plain colour, are rendered at the view's
		// size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		// The drawable's own bounds are restored, so the conversion leaves its layout unchanged.
		drawable.setBounds(bounds);
		convertedDrawable = drawable;
		convertedBitmap = bitmap;
		return bitmap;
	}
}
