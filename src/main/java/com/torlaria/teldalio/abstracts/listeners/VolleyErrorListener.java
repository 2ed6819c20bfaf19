/*
 * Volley error listener that ignores every error, and subclasses override onErrorResponse to
 * react.
 */
package com.torlaria.teldalio.abstracts.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络监听
 */
public class VolleyErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
