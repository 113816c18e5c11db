/*
 * Robolectric shadow that makes Environment.getExternalStorageState report MEDIA_MOUNTED.
 */
package com.ixraria.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part: the external storage is mounted, as on a phone that runs this app. Robolectric
 * reports it removed, which turns the camera down and puts the image cache in the working folder.
 */
@Implements(Environment.class)
public class MountedStorage extends ShadowEnvironment {

	@Implementation
	protected static String getExternalStorageState() {
		// Always the mounted state, whatever the sandbox's storage holds, so every storage-state
		// check in the app sees usable external storage.
		return Environment.MEDIA_MOUNTED;
	}
}
