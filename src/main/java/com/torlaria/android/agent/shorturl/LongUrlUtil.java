package com.torlaria.android.agent.shorturl;

/**
 * The expand counterpart of ShortUrlUtil: holds the short URL and the service request that FixUtil
 * rewrites.
 */
public class LongUrlUtil {

	private String urlsource;
	private String urlstring;

	public LongUrlUtil(String urlsource) {
		this.urlsource = urlsource;
		this.urlstring = "https://api.weibo.com/2/short_url/expand.json?source=YOUR_WEIBO_APP_KEY&url_short=" + urlsource;
	}

	public String getUrlsource() {
		return urlsource;
	}
}
