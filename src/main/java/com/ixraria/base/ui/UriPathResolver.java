/*
 * Converts between file paths and Uris for images. getPath reads a file Uri's path directly or
 * looks up the DATA column of a content Uri. path2MediaUri looks for an image row with that DATA
 * path, inserts one if the file exists, and otherwise falls back to a file Uri from realPath2Uri.
 * All three return null for missing input.
 */
package com.ixraria.base.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件路径与 Uri 互转
 */
public final class UriPathResolver {

	private UriPathResolver() {
	}

	/**
	 * 文件路径转 file:// Uri，路径为空时返回 null
	 */
	public static Uri realPath2Uri(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		return Uri.fromFile(new File(path));
	}

	/**
	 * content:// 或 file:// Uri 对应的文件路径，取不到时返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain path.
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			Cursor cursor = null;
			try {
				String[] projection = { MediaStore.Images.Media.DATA };
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				// Only the first row is read. A provider that lacks the DATA column yields null.
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (index >= 0) {
						return cursor.getString(index);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * 文件路径转媒体库 Uri：已在媒体库中则返回其 Uri，否则登记后返回；都不成时返回文件 Uri
	 */
	public static Uri path2MediaUri(Context context, String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(base,
					new String[] { MediaStore.Images.Media._ID },
					MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is _ID, the only projected column, and it is appended to the external
				// images Uri.
				return ContentUris.withAppendedId(base, cursor.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			// The file is registered only if it exists on disk. An insert that throws or returns
			// null falls through to the file Uri.
			if (new File(path).exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				Uri uri = context.getContentResolver().insert(base, values);
				if (uri != null) {
					return uri;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return realPath2Uri(path);
	}
}
