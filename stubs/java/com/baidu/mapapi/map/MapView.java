/*
 * Stand-in for the Baidu map SDK: the map view (a renderer). It draws a plain map: a flat background,
 * the markers' icons and the device's position placed by a web-mercator projection around the map's
 * centre, and it holds the shown info window's view as a child, above its point; a tap on that view
 * calls the window's listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

	private static final int BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private View infoView;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(BACKGROUND);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/** The SDK's lifecycle calls; this plain view has nothing to pause, resume or free. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	void showInfoWindow(final InfoWindow window) {
		if (infoView != null) {
			removeView(infoView);
			infoView = null;
		}
		if (window == null) {
			return;
		}
		View view = window.bitmapDescriptor.view;
		if (view == null || view.getParent() != null) {
			ImageView image = new ImageView(getContext());
			image.setImageBitmap(window.bitmapDescriptor.getBitmap(getContext()));
			view = image;
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		infoView = view;
		addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.getInfoWindow();
		if (infoView != null && window != null) {
			PointF p = toScreen(window.position);
			int w = infoView.getMeasuredWidth();
			int h = infoView.getMeasuredHeight();
			int l = Math.round(p.x - w / 2f);
			int b = Math.round(p.y + window.yOffset);
			infoView.layout(l, b - h, l + w, b);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Marker> markers = new ArrayList<Marker>(map.getMarkers());
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.getZIndex() < b.getZIndex() ? -1 : (a.getZIndex() == b.getZIndex() ? 0 : 1);
			}
		});
		for (Marker marker : markers) {
			PointF p = toScreen(marker.getPosition());
			Bitmap icon = marker.getIcon().getBitmap(getContext());
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y, 12f, paint);
			}
		}
		MyLocationData me = map.getMyLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			PointF p = toScreen(new LatLng(me.latitude, me.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, Math.max(10f, metresToPixels(me.accuracy, me.latitude)), paint);
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, 10f, paint);
		}
	}

	/** Screen point of a position, the map's centre being the middle of the view. */
	private PointF toScreen(LatLng position) {
		LatLng centre = map.getMapStatus().target;
		if (centre == null) {
			centre = position;
		}
		double scale = worldSize();
		double x = (position.longitude - centre.longitude) / 360.0 * scale;
		double y = (mercatorY(centre.latitude) - mercatorY(position.latitude)) * scale;
		return new PointF((float) (getWidth() / 2.0 + x), (float) (getHeight() / 2.0 + y));
	}

	private float metresToPixels(float metres, double latitude) {
		double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSize();
		return (float) (metres / metresPerPixel);
	}

	/** Pixels across the whole world at the current zoom. */
	private double worldSize() {
		return 256.0 * Math.pow(2, map.getMapStatus().zoom) * getResources().getDisplayMetrics().density;
	}

	/** Latitude as a fraction of the world's height (web mercator). */
	private static double mercatorY(double latitude) {
		double lat = Math.max(-85.0, Math.min(85.0, latitude));
		double s = Math.sin(Math.toRadians(lat));
		return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
