package com.torlaria.android.agent.shorturl;

/**
 * Receives a ShortUrlUtil's result on the main thread; the UrlObject is null when shortening
 * failed.
 */
public interface ShortUrlInterface {
	void handleResult(ShortUrlUtil shortUrlUtil, UrlObject urlObject);
}
