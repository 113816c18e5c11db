/*
 * Stand-in for the Baidu map SDK: a picture for the map (a marker icon or an info window).
 * Made from a drawable resource or from a view; the view is kept so an info window can show it live.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptor {

	final int resId;
	final View view;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	/** The picture, decoded or drawn on first use; null when it cannot be had. */
	public Bitmap getBitmap(Context context) {
		if (bitmap == null) {
			if (view != null) {
				bitmap = draw(view);
			} else if (context != null && resId != 0) {
				try {
					bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				} catch (RuntimeException e) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	private static Bitmap draw(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(spec, spec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap result = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(result));
		return result;
	}
}
