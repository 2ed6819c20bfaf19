package com.torlaria.android.media.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.torlaria.android.common.util.CacheUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.android.media.JPEGTool;
import com.torlaria.android.media.ParseBitmapException;

import java.io.File;
import java.io.IOException;

public class Utils {

	/**
	 * Saves the bitmap as a JPEG in the external cache's "image" folder, where other apps can read
	 * it. Returns its path, or null when it could not be saved.
	 */
	public static String saveMyBitmap(Context context, Bitmap bitmap, int quality) {
		File dir = CacheUtils.getCacheFileDirectory(context, "image");
		if (dir == null)
			return null;
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			JPEGTool.compress(bitmap, quality, file.getAbsolutePath());
			return file.getAbsolutePath();
		} catch (ParseBitmapException | IOException e) {
			Logger.e("Utils", "saveMyBitmap", e);
			file.delete();
			return null;
		}
	}
}
