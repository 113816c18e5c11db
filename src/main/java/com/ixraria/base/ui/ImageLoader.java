/*
 * Loads remote images into ImageViews off the main thread. imageload records the latest URL for
 * each view in PENDING, runs load on a three-thread pool, and posts the bitmap back to the main
 * thread, where it is applied only if that view's latest URL still matches. load tries the local
 * cache first, then downloads using HttpPostRequest's resolved address and timeouts, and saves
 * what it got. appContext is captured on the first imageload call, and getImageURI returns null
 * until then.
 */
package com.ixraria.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jsy.mk.util.ImageCache;

/**
 * 网络图片加载：后台读取本地缓存或下载（地址按 HttpPostRequest.resolveUrl 改写），在主线程设置图片。
 * 下载的图片经 ImageCache 存到本地缓存目录。
 */
public final class ImageLoader {

	/** 本地缓存目录（相对 ImageCache 根目录） */
	private static final String CACHE_DIR = "imagecache";

	/**
	 * At most three images are fetched at once; further requests wait in the queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	/** 每个 ImageView 最后请求的地址，复用的视图只显示最后一次请求的图片（仅主线程访问） */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private static Context appContext;

	private ImageLoader() {
	}

	public static void imageload(Context context, final ImageView imageView, final String url) {
		if (context == null || imageView == null || url == null || url.length() == 0) {
			return;
		}
		if (appContext == null) {
			// The application context is kept rather than the given context, so the static field
			// does not hold an activity alive.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		final ImageCache cache = ImageCache.getInstance(appContext);
		// A newer request for the same view overwrites this entry, so an older result that arrives
		// later fails the URL check below and is dropped.
		PENDING.put(imageView, url);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(cache, url);
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(PENDING.get(imageView))) {
							return;
						}
						// The entry is removed once handled. A failed load gives a null bitmap and
						// leaves the view's previous image in place.
						PENDING.remove(imageView);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * 已缓存图片的文件 Uri，未缓存时返回 null
	 */
	public static Uri getImageURI(String url) throws Exception {
		if (url == null || appContext == null) {
			return null;
		}
		String path = ImageCache.getInstance(appContext).getImagePathFromLocal(url, CACHE_DIR);
		return path == null ? null : Uri.fromFile(new File(path));
	}

	private static Bitmap load(ImageCache cache, String url) {
		try {
			Bitmap bitmap = cache.getImageFromLocal(url, CACHE_DIR);
			if (bitmap != null) {
				return bitmap;
			}
			bitmap = download(url);
			if (bitmap != null) {
				cache.saveImageToLocal(bitmap, url, CACHE_DIR);
			}
			return bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpPostRequest.resolveUrl(url)).openConnection();
		try {
			conn.setConnectTimeout(HttpPostRequest.CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpPostRequest.READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				byte[] data = HttpPostRequest.readAll(is);
				// decodeByteArray returns null for bytes that are not an image, and load then
				// caches nothing.
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
