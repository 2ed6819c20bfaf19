package com.torlaria.android.media;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class JPEGTool {

	/**
	 * Writes the bitmap as a JPEG file at path, quality 0 to 100.
	 */
	public static void compress(Bitmap bitmap, int quality, String path) throws ParseBitmapException, IOException {
		if (bitmap == null || bitmap.isRecycled())
			throw new ParseBitmapException("no bitmap to compress");
		FileOutputStream out = new FileOutputStream(path);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out))
				throw new ParseBitmapException("JPEG encoding failed");
		} finally {
			out.close();
		}
	}
}
