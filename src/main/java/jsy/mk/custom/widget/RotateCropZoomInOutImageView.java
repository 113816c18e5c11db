/*
 * Displays a bitmap under a fixed crop frame, moves it with one finger and scales and rotates it
 * with two, then exports the framed part. setSourcesAndXY must run first: it takes the view size,
 * sizes the frame by frame type and fits the bitmap, and until then onDraw draws nothing. Each
 * touch move builds a candidate matrix from a snapshot taken at gesture start. The candidate is
 * committed to imageMatrix only when isOutOfBounds accepts it. getCropBitmap renders at view size
 * and cuts out cropArea; screenShot returns the uncut render.
 */
package jsy.mk.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class RotateCropZoomInOutImageView extends ImageView
{
	@SuppressWarnings({"UnusedDeclaration"})
	Context context;
	private float rotation;
	private float deltaY;
	/**
	 * Spacing ratio of the last pinch move, for example 1.5 when the fingers went from 200 to 300
	 * px apart.
	 */
	private float scale;
	/**
	 * Drag offsets of the last one-finger move, measured from the ACTION_DOWN point rather than
	 * from the previous event.
	 */
	private float deltaX;
	private float downX = 0, downY = 0;
	/**
	 * Pinch pivot, fixed at the pointers' midpoint at ACTION_POINTER_DOWN.
	 */
	private PointF midPoint = new PointF();
	private float startSpacing = 1f;
	private float startRotation = 0f;
	/**
	 * Matrix used by onDraw and both export methods; gestures change it only after a bounds check.
	 */
	private Matrix imageMatrix = new Matrix();
	/**
	 * Candidate matrix for the current move, tested before being copied into imageMatrix.
	 */
	private Matrix workMatrix = new Matrix();
	/**
	 * Snapshot of imageMatrix at gesture start; every move rebuilds from it, so offsets do not
	 * accumulate.
	 */
	private Matrix savedMatrix = new Matrix();
	// 초기 상태, 드래그, 확대/축소
	int touchMode = 0;
	boolean outOfBounds = false;
	/**
	 * View size for bounds checks and exports; it stays 480x800 until setSourcesAndXY sets it.
	 */
	private int viewWidth = 480;
	private int viewHeight = 800;
	private float strokeWidth = 2.0f;
	/**
	 * If nothing else holds the bitmap it can be reclaimed, after which drawing stops and every
	 * move is rejected.
	 */
	private SoftReference<Bitmap> sourceBitmap = null;
	/**
	 * Frame in view coordinates as sized by setSourcesAndXY, before the image matrix and padding
	 * are applied.
	 */
	private RectF cropRect = null;
	/**
	 * cropRect mapped through the image matrix and shifted by the bottom padding.
	 */
	private RectF imageRect = null;
	/**
	 * Frame that is drawn and cut out: a copy of imageRect, and empty after init.
	 */
	private RectF cropArea = null;
	private Paint borderPaint = null;
	private int offsetX = 0;
	private int offsetY = 0;
	boolean touchActive = false;
	boolean initialized = false;

	/**
	 * Half size of each corner handle, so the handles are 2x2 px squares.
	 */
	private static final float DEF_HANDLE_WIDTH = 1f;
	private static final float DEF_HANDLE_HEIGHT = 1f;

	private int activePointerId = -1;
	private boolean needsLayout = false;

	private RectF topLeftHandle = null;
	private RectF topRightHandle = null;
	private RectF bottomLeftHandle = null;
	private RectF bottomRightHandle = null;
	/**
	 * Created only in setSourcesAndXY; onDraw touches them only after that call, because
	 * sourceBitmap is also set there.
	 */
	private RectF leftShade = null;
	private RectF rightShade = null;
	private RectF topShade = null;
	private RectF bottomShade = null;

	private Paint shadePaint = null;

	public RotateCropZoomInOutImageView(Context context){
		super(context);
		init(context);
	}
	public RotateCropZoomInOutImageView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	public RotateCropZoomInOutImageView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init(context);
	}

	/**
	 * 두 손가락 사이 거리를 측정
	 */
	private static float spacing(MotionEvent event) {
		// Needs pointers 0 and 1; it is called only on pointer-down or in two-pointer mode, which
		// ACTION_POINTER_UP leaves.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Centers a handle square on each corner of cropArea; it must be rerun whenever cropArea
	 * changes.
	 */
	private void updateHandles() {
		topLeftHandle.set(cropArea.left - DEF_HANDLE_WIDTH, cropArea.top - DEF_HANDLE_HEIGHT, cropArea.left + DEF_HANDLE_WIDTH, cropArea.top + DEF_HANDLE_HEIGHT);
		bottomLeftHandle.set(cropArea.left - DEF_HANDLE_WIDTH, cropArea.bottom - DEF_HANDLE_HEIGHT, cropArea.left + DEF_HANDLE_WIDTH, cropArea.bottom + DEF_HANDLE_HEIGHT);
		topRightHandle.set(cropArea.right - DEF_HANDLE_WIDTH, cropArea.top - DEF_HANDLE_HEIGHT, cropArea.right + DEF_HANDLE_WIDTH, cropArea.top + DEF_HANDLE_HEIGHT);
		bottomRightHandle.set(cropArea.right - DEF_HANDLE_WIDTH, cropArea.bottom - DEF_HANDLE_HEIGHT, cropArea.right + DEF_HANDLE_WIDTH, cropArea.bottom + DEF_HANDLE_HEIGHT);
	}

	/**
	 * Shared by every constructor and by clear; it sets needsLayout so that the next
	 * setSourcesAndXY fits the frame and bitmap again.
	 */
	private void init(Context context) {
		this.context = context;
		imageMatrix = new Matrix();
		initialized = true;
		topLeftHandle = new RectF();
		bottomLeftHandle = new RectF();
		topRightHandle = new RectF();
		bottomRightHandle = new RectF();
		imageRect = new RectF();
		borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		cropArea = new RectF();
		// cropArea is still empty here, so all four handles sit at the origin.
		updateHandles();
		cropRect = null;
		needsLayout = true;
		shadePaint = new Paint();
		shadePaint.setColor(Color.RED);
		shadePaint.setStyle(Paint.Style.FILL);
		shadePaint.setAlpha(127);
	}

	/**
	 * 손가락에 의한 회전 각도 측정
	 */
	private static float rotationAngle(MotionEvent event) {
		// Angle of the vector from pointer 1 to pointer 0 in degrees, between -180 and 180; deltas
		// of 100 and 100 give 45.
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * 이미지 크기가 화면에 비해 너무 작거나 크거나, 화면 가장자리 밖으로 벗어난 경우 확인
	 */
	private boolean isOutOfBounds() {
		// Without a bitmap (after clear, or reclaimed) there is nothing to move: the move is rejected.
		if (sourceBitmap == null || sourceBitmap.get() == null) return true;

		// Maps the bitmap corners through workMatrix by hand: x' = v0*x + v1*y + v2 and y' = v3*x
		// + v4*y + v5.
		float[] values = new float[9];
		workMatrix.getValues(values);

		float x1 = values[0] * 0 + values[1] * 0 + values[2];
		float y1 = values[3] * 0 + values[4] * 0 + values[5];

		float x2 = values[0] * (sourceBitmap.get().getWidth()) + values[1] * 0 + values[2];
		float y2 = values[3] * (sourceBitmap.get().getWidth()) + values[4] * 0 + values[5];

		float x3 = values[0] * 0 + values[1] * (sourceBitmap.get().getHeight()) + values[2];
		float y3 = values[3] * 0 + values[4] * (sourceBitmap.get().getHeight()) + values[5];

		float x4 = values[0] * (sourceBitmap.get().getWidth()) + values[1] * (sourceBitmap.get().getHeight()) + values[2];
		float y4 = values[3] * (sourceBitmap.get().getWidth()) + values[4] * (sourceBitmap.get().getHeight()) + values[5];

		// Length of the mapped top edge, which is the bitmap width times the current scale. With
		// viewWidth 1080 it must stay between 360 and 3240 (integer division).
		double direction = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		if (direction < viewWidth / 3 || direction > viewWidth * 3) {
			return true;
		}

		// Rejects when all four corners lie in one outer band: all left of viewWidth/3, all right
		// of two thirds, or likewise above or below. With a width of 1080 the x limits are 360 and
		// 720.
		return (x1 < viewWidth / 3) && (x2 < viewWidth / 3) && (x3 < viewWidth / 3) && (x4 < viewWidth / 3)
				|| (x1 > viewWidth * 2 / 3) && (x2 > viewWidth * 2 / 3) && (x3 > viewWidth * 2 / 3) && (x4 > viewWidth * 2 / 3)
				|| (y1 < viewHeight / 3) && (y2 < viewHeight / 3) && (y3 < viewHeight / 3) && (y4 < viewHeight / 3)
				|| (y1 > viewHeight * 2 / 3) && (y2 > viewHeight * 2 / 3) && (y3 > viewHeight * 2 / 3) && (y4 > viewHeight * 2 / 3);
	}

	/**
	 * Drops the bitmap and rebuilds state through init, so nothing is drawn until setSourcesAndXY
	 * runs again, and sourceBitmap must already be set.
	 */
	public final void clear(Context context) {
		final Matrix matrix = getImageMatrix();
		matrix.reset();
		sourceBitmap.clear();
		init(context);
		invalidate();
	}//end of clear();

	/**
	 * Renders the bitmap with imageMatrix onto a view-sized canvas, then copies the cropArea
	 * region 1:1 into a frame-sized bitmap with its edges truncated to whole pixels. A live bitmap
	 * and a non-empty cropArea are needed.
	 */
	public final Bitmap getCropBitmap() {
		Bitmap src = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(src);
		canvas.drawBitmap(sourceBitmap.get(), imageMatrix, null);

		Bitmap dst = Bitmap.createBitmap((int) cropArea.width(), (int) cropArea.height(), Bitmap.Config.ARGB_8888);
		final Canvas newCanvas = new Canvas(dst);
		newCanvas.drawBitmap(src, new Rect((int)cropArea.left,(int)cropArea.top,(int)cropArea.right,(int)cropArea.bottom), new Rect(0,0,(int)cropArea.width(),(int)cropArea.height()), borderPaint);
		// Only dst leaves this method; the intermediate render is freed.
		src.recycle();
		return dst;
	}//end of getCropBitmap();

	@Override
	protected final void onDraw(Canvas canvas)
	{
		if (sourceBitmap == null || sourceBitmap.get() == null) return;

		canvas.save();

		canvas.drawBitmap(sourceBitmap.get(), imageMatrix, null);

		canvas.restore();

		// On the first draw after a layout the shades keep their zero size; later draws set them
		// to the bands of imageRect outside cropArea.
		if (needsLayout)
		{
			needsLayout = false;
			borderPaint.setColor(Color.WHITE);
		}
		else
		{
			leftShade.set(imageRect.left, imageRect.top, cropArea.left, imageRect.bottom);
			rightShade.set(cropArea.right, imageRect.top, imageRect.right,imageRect.bottom);
			topShade.set(cropArea.left, imageRect.top, cropArea.right, cropArea.top);
			bottomShade.set(cropArea.left, cropArea.bottom, cropArea.right, imageRect.bottom);

		}

		borderPaint.setStrokeWidth(strokeWidth);

		canvas.drawRect(cropArea, borderPaint );
		// Width 0 draws the handles as hairlines.
		borderPaint.setStrokeWidth(0.0f);

		borderPaint.setColor(Color.WHITE);
		canvas.drawRect(topLeftHandle, borderPaint);
		canvas.drawRect(bottomLeftHandle, borderPaint);
		canvas.drawRect(topRightHandle, borderPaint);
		canvas.drawRect(bottomRightHandle, borderPaint);

		borderPaint.setColor(Color.WHITE);
		canvas.drawRect(leftShade, shadePaint);
		canvas.drawRect(rightShade, shadePaint);
		canvas.drawRect(topShade, shadePaint);
		canvas.drawRect(bottomShade, shadePaint);

		// The opaque gray covers the canvas outside cropArea, leaving a window one pixel wider and
		// taller at the right and bottom.
		final RectF rect = cropArea;
		final int w = canvas.getWidth();
		final int h = canvas.getHeight();

		final Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		canvas.drawRect(0, 0, w, rect.top, paint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
		canvas.drawRect(rect.right + 1, rect.top, w, rect.bottom + 1, paint);
		canvas.drawRect(0, rect.bottom + 1, w, h, paint);

	}
	/**
	 * 두손가락 터치시 회전 및 확대/축소, 한손가락 터치시 이동
	 */

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// touchMode 0 is idle, 1 is a drag and 2 is a pinch; ACTION_MASK strips the pointer index
		// so that secondary-pointer actions match.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			// No break here, so lifting the last finger also resets touchMode to 0.
			case MotionEvent.ACTION_UP:
				activePointerId = -1;
				invalidate();
				touchActive = false;

			case MotionEvent.ACTION_POINTER_UP:
				// The finger left down does not drag until a new ACTION_DOWN.
				touchMode = 0;
				break;
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				downX = event.getX();
				downY = event.getY();

				savedMatrix.set(imageMatrix);

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger turns the drag into a pinch, and the new snapshot keeps whatever
				// the drag already committed.
				touchMode = 2;

				startSpacing = spacing(event);
				startRotation = rotationAngle(event);
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 2) {
					workMatrix.set(savedMatrix);

					// Going from 200 to 300 px apart and turning 30 degrees gives scale 1.5 and
					// rotation 30, both about midPoint.
					rotation = rotationAngle(event) - startRotation;
					scale = (spacing(event) / startSpacing);

					workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					workMatrix.postRotate(rotation, midPoint.x , midPoint.y );

					// A rejected move keeps the last accepted matrix; since each move restarts
					// from savedMatrix, the image may jump once the gesture comes back within
					// bounds.
					outOfBounds = isOutOfBounds();
					if (!outOfBounds) {
						imageMatrix.set(workMatrix);
						invalidate();
					}
				} else if (touchMode == 1) {
					workMatrix.set(savedMatrix);

					// Uses pointer 0's coordinates.
					deltaX = (event.getX() - downX);
					deltaY = (event.getY() - downY);

					workMatrix.postTranslate(deltaX , deltaY);

					outOfBounds = isOutOfBounds();
					if (!outOfBounds) {
						imageMatrix.set(workMatrix);
						invalidate();
					}
				}

				break;
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}

	/**
	 * 화면을 비트맵으로 변환 즉, 자름 영역이 설정된 후 완성본
	 */
	public final Bitmap screenShot() {
		// The whole view area is rendered without the frame, handles or overlay.
		Bitmap src = Bitmap.createBitmap(viewWidth, viewHeight,Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(src);
		canvas.drawBitmap(sourceBitmap.get(), imageMatrix, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return src;
	}

	/**
	 * 비트맵 설정 및 초기 IMAGEVIEW의 크기와 관련된 설정, 이때 기본 비트맵 크기가
	 * 설정된 사진의 크기와 다르기 때문에 이후 재조정
	 */
	public final void setSourcesAndXY(Bitmap bitmap, Point point, int nFrameType) {
		viewWidth = point.x;
		viewHeight = point.y;
		float cropWidth = 0;
		float cropHeight = 0;

		switch(nFrameType)
		{
			// point.x * 10 / 11 is integer division: 1080 gives 981, so the height is 981 / 16 * 9
			// = 551.8125.
			case 1:		//가로 16:9
				cropWidth = point.x * 10 / 11;
				cropHeight = (cropWidth / 16.0f) * 9.0f;
				break;
			case 2:		//세로 210 : 297
				cropWidth = point.x * 10 / 11;
				// A width of 981 gives about 1387.41 px of height.
				cropHeight = (float) ((double) cropWidth * 29.7 / 21.0);
				break;
			case 3:		//엽서 : 91:52
				// 1080 gives 840 wide and 480 high.
				cropWidth = point.x * 7 / 9;
				cropHeight = 52.0f * cropWidth / 91.0f;
				break;
			default:
				cropWidth = point.x * 10 / 11;
				cropHeight = (cropWidth / 16.0f) * 9.0f;
				break;
		}

		// The frame is centered horizontally and placed 50 px from the top: case 3 at 1080 gives
		// 120, 50, 960, 530.
		float cropHorizontalOffset = 50;
		float cropVerticalOffset = 50;
		float left = (point.x - cropWidth) / 2;
		float top = cropVerticalOffset;
		cropRect = new RectF(left, top, left+cropWidth, top+cropHeight);

		bottomShade = new RectF();
		leftShade = new RectF();
		rightShade = new RectF();
		topShade = new RectF();

		sourceBitmap = new SoftReference<>(bitmap);
		// Only the first call after init fits frame and bitmap; once onDraw clears needsLayout,
		// later calls swap the bitmap and rebuild cropRect but keep imageMatrix and cropArea.
		if (needsLayout)
		{
			imageMatrix = getImageMatrix();
			imageMatrix.mapRect(imageRect, cropRect);

			// The bottom padding is added to all four edges, shifting the frame without resizing
			// it.
			int padding = this.getPaddingBottom();
			imageRect.set(imageRect.left + padding, imageRect.top + padding,
					imageRect.right + padding, imageRect.bottom + padding);

			cropArea = new RectF(imageRect);
			updateHandles();

			//비트맵크기 재조정
			if(sourceBitmap.get()!=null && cropRect !=null)
			{
				float scaleWidth, scaleHeight;
				scaleHeight = cropRect.height() / sourceBitmap.get().getHeight();
				scaleWidth = cropRect.width() / sourceBitmap.get().getWidth();

				Matrix m = new Matrix();
				m.set(imageMatrix);
				// setTranslate discards the copied matrix, so the bitmap's corner sits 50 px right
				// of and below the frame's corner, and scaling about that point keeps it there.
				m.setTranslate(cropHorizontalOffset + cropRect.left, cropVerticalOffset + cropRect.top);
				// Landscape bitmaps fit the frame width and all others its height: 2000x1000 into
				// an 840 frame scales by 0.42, giving 840x420.
				if (sourceBitmap.get().getWidth() > sourceBitmap.get().getHeight()) {
					m.postScale(scaleWidth, scaleWidth, cropHorizontalOffset + cropRect.left, cropVerticalOffset + cropRect.top);
				} else {
					m.postScale(scaleHeight, scaleHeight, cropHorizontalOffset + cropRect.left, cropVerticalOffset + cropRect.top);
				}
				this.imageMatrix.set(m);
				invalidate();
			}
		}

		invalidate();
	}

	public final void setStrokeWidth(float strokeWidth)
	{
		// Takes effect on the next draw; this does not invalidate.
		this.strokeWidth = strokeWidth;
	}
}
