package com.torlaria.android.media;

/**
 * Audio files that could not be joined into one.
 */
public class JoinFileFailureException extends Exception {

	public JoinFileFailureException(String msg) {
		super(msg);
	}

	public JoinFileFailureException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
