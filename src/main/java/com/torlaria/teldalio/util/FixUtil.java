/*
 * Overwrites, by reflection, the private urlstring field of a short-URL or long-URL helper so it
 * points at the Weibo shorten or expand endpoint, with the helper's own source URL appended in
 * UTF-8 URL-encoded form. Any failure is printed and leaves the object unchanged.
 */
package com.torlaria.teldalio.util;

import com.torlaria.android.agent.shorturl.LongUrlUtil;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

public class FixUtil {

	public static void fixShortUrlUtilBug(ShortUrlUtil shortUrlUtil) {
		Class<? extends ShortUrlUtil> shortUrlUtilClass = shortUrlUtil.getClass();
		try {
			// getDeclaredField looks only at the runtime class itself, so if the field sits in a
			// superclass the lookup fails and the object keeps its old URL.
			Field field = shortUrlUtilClass.getDeclaredField("urlstring");
			field.setAccessible(true);
			// The source URL is read once here, so a later change to it does not reach urlstring.
			field.set(shortUrlUtil, "https://api.weibo.com/2/short_url/shorten.json?source=YOUR_WEIBO_APP_KEY&url_long=" +
					URLEncoder.encode(shortUrlUtil.getUrlsource(), "UTF-8"));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void fixLongUrlUtilBug(LongUrlUtil longUrlUtil) {
		Class<? extends LongUrlUtil> shortUrlUtilClass = longUrlUtil.getClass();
		try {
			Field field = shortUrlUtilClass.getDeclaredField("urlstring");
			field.setAccessible(true);
			field.set(longUrlUtil, "https://api.weibo.com/2/short_url/expand.json?source=YOUR_WEIBO_APP_KEY&url_long=" +
					URLEncoder.encode(longUrlUtil.getUrlsource(), "UTF-8"));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
