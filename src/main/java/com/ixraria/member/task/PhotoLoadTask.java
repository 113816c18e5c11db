/*
 * Loads the cropped avatar off the UI thread and sets it on the image view afterwards. A code-3
 * load writes the resolved path into the static AppConfig.appKey, and a code-4 load only reads
 * that shared field, so it depends on the field having been set earlier. Whichever branch runs, a
 * null result falls through to the Intent's thumbnail bitmap.
 */
package com.ixraria.member.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixraria.base.ui.UriPathResolver;
import com.ixraria.member.MemberBaseInfoFragment;
import com.ixraria.model.AppConfig;

import jsy.mk.util.ImageCache;
import jsy.mk.util.StringUtil;

/**
 * 读取裁剪后的头像并显示：3 相册裁剪（路径取自data，记入AppConfig.appKey），4 拍照裁剪（读AppConfig.appKey）
 */
public final class PhotoLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	private final MemberBaseInfoFragment fragment;
	private final ImageView imageView;
	private final Intent data;
	private final Context context;

	public PhotoLoadTask(MemberBaseInfoFragment fragment, ImageView imageView, Intent data) {
		this.fragment = fragment;
		this.imageView = imageView;
		this.data = data;
		// Requires the fragment to be attached; a null getActivity() here throws.
		this.context = fragment.getActivity().getApplicationContext();
	}

	@Override
	protected Bitmap doInBackground(Integer... codes) {
		// A missing or null code becomes 0, which matches neither branch and leaves only the
		// thumbnail fallback.
		int code = (codes != null && codes.length > 0 && codes[0] != null) ? codes[0] : 0;
		Bitmap bitmap = null;
		try {
			if (code == 3) {
				Uri uri = data == null ? null : data.getData();
				if (uri != null) {
					String path = UriPathResolver.getPath(context, uri);
					if (StringUtil.isNotEmpty(path)) {
						AppConfig.appKey = path;
						bitmap = ImageCache.getInstance(context).compressBitmap(path, context);
					}
				}
			} else if (code == 4) {
				if (StringUtil.isNotEmpty(AppConfig.appKey)) {
					bitmap = ImageCache.getInstance(context).compressBitmap(AppConfig.appKey, context);
				}
			}
			// 读不到文件时用裁剪返回的缩略图
			if (bitmap == null && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.get("data") instanceof Bitmap) {
					bitmap = (Bitmap) extras.get("data");
				}
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, and the bitmap found so far, possibly null, is
			// returned.
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A null result leaves the view showing its current image.
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
