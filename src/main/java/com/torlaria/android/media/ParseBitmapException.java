package com.torlaria.android.media;

/**
 * A bitmap that could not be encoded.
 */
public class ParseBitmapException extends Exception {

	public ParseBitmapException(String msg) {
		super(msg);
	}
}
