/*
 * Checked exception that carries only a detail message.
 */
package com.torlaria.teldalio.exception;

/**
 * 屏幕方向异常
 */
public class DisplayOrientationException extends Exception{

    public DisplayOrientationException(String detailMessage) {
        super(detailMessage);
    }

}
