/*
 * String response listener whose onStart and onResponse hooks do nothing until overridden.
 */
package com.torlaria.teldalio.abstracts.listeners;

import com.android.volley.Response;

/**
 * 网络代理
 */
public class VolleyResponseListener implements Response.Listener<String>{
	
	public void onStart() {
	}

	@Override
	public void onResponse(String response) {
		
	}

}
