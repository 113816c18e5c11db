/*
 * Robolectric shadow for MediaStore whose scanFile answers a file: Uri made directly from the
 * scanned file, instead of going through a media provider.
 */
package com.ixraria.host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The host's part: the phone's media scanner takes the camera's output file and answers a link to
 * it, as Android does when an app below SDK 30 hands the camera a file link. Robolectric has no
 * media provider, so the scan throws and the camera never seems to start.
 */
@Implements(MediaStore.class)
public class MediaScanner extends ShadowMediaStore {

	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		// The resolver is never used, and getPath() on this Uri gives the file's own path back.
		return Uri.fromFile(file);
	}
}
