package com.torlaria.teldalio.util;

import android.content.Context;

public class DisplayUtil {

	/** dp转px, 四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
