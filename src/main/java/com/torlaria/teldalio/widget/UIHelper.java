package com.torlaria.teldalio.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shared set-up of the app's in-page web views.
 */
class UIHelper {

	/**
	 * Pages run their scripts, and content handed over as a string is read as UTF-8.
	 */
	static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}
}
