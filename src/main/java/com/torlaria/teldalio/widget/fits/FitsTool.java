package com.torlaria.teldalio.widget.fits;

import android.graphics.Paint;

/**
 * Shared helper of the fits layouts.
 */
class FitsTool {

	/**
	 * A solid fill paint for the status-bar band.
	 */
	static Paint getPaint(int color) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		return paint;
	}
}
