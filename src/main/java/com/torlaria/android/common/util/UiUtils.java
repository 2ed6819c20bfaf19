package com.torlaria.android.common.util;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class UiUtils {

	/**
	 * Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15.
	 */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
