package com.torlaria.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class UiHelper {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
