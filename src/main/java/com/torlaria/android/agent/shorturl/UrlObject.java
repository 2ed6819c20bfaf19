package com.torlaria.android.agent.shorturl;

/**
 * One shortened link.
 */
public class UrlObject {

	private String url_short;

	UrlObject(String urlShort) {
		this.url_short = urlShort;
	}

	public String getUrl_short() {
		return url_short;
	}
}
