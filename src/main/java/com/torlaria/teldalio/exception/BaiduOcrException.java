/*
 * Checked exception offering the four usual Exception constructors, each passing its arguments
 * straight to the superclass.
 */
package com.torlaria.teldalio.exception;

/**
 * 百度ocr扫描异常
 */
public class BaiduOcrException extends Exception {
    public BaiduOcrException() {
        super();
    }

    public BaiduOcrException(String detailMessage) {
        super(detailMessage);
    }

    public BaiduOcrException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BaiduOcrException(Throwable throwable) {
        super(throwable);
    }
}
