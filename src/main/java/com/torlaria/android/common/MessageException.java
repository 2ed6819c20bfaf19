/*
 * Checked exception that carries only a message text, no cause.
 */
package com.torlaria.android.common;

/**
 * 代码执行错误提示。
 *
 * 
 */
public class MessageException extends Exception {
	public MessageException(String msg) {
		super(msg);
	}
}
