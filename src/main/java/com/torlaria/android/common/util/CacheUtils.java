package com.torlaria.android.common.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

	/**
	 * The named folder in the app's external cache dir, made if missing; "" gives the cache dir
	 * itself. Null when external storage is unavailable or the folder cannot be made.
	 */
	public static File getCacheFileDirectory(Context context, String name) {
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir == null)
			return null;
		File dir = new File(cacheDir, name);
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		return dir;
	}
}
