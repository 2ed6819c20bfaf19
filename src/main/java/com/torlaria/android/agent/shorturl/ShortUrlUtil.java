package com.torlaria.android.agent.shorturl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.log.Logger;

/**
 * Turns a long URL into a short one through the short-URL service, which answers
 * {"urls":[{"url_short":…,"url_long":…}]}. The result goes to the ShortUrlInterface on the main
 * thread.
 */
public class ShortUrlUtil {

	private static final String TAG = "ShortUrlUtil";

	private String urlsource;
	/**
	 * The service request. The long URL goes in as it is, not encoded, so one holding '&' or '#'
	 * is cut short; FixUtil puts an encoded one here.
	 */
	private String urlstring;
	private ShortUrlInterface mShortUrlInterface;

	public ShortUrlUtil(String urlsource) {
		this.urlsource = urlsource;
		this.urlstring = "https://api.weibo.com/2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" + urlsource;
	}

	public String getUrlsource() {
		return urlsource;
	}

	public void setShortUrlInterface(ShortUrlInterface shortUrlInterface) {
		mShortUrlInterface = shortUrlInterface;
	}

	public void execute() {
		Volley.add(new StringRequest(urlstring, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				deliver(parse(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.w(TAG, "shorten %s failed: %s", urlsource, error);
				deliver(null);
			}
		}));
	}

	private static UrlObject parse(String response) {
		try {
			JSONObject root = JSON.parseObject(response);
			JSONArray urls = root == null ? null : root.getJSONArray("urls");
			JSONObject first = urls == null || urls.isEmpty() ? null : urls.getJSONObject(0);
			String urlShort = first == null ? null : first.getString("url_short");
			if (urlShort != null && urlShort.length() > 0)
				return new UrlObject(urlShort);
		} catch (JSONException e) {
			Logger.w(TAG, "bad answer: %s", response);
		}
		return null;
	}

	private void deliver(UrlObject urlObject) {
		if (mShortUrlInterface != null)
			mShortUrlInterface.handleResult(this, urlObject);
	}
}
