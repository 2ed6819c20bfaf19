/*
 * Checked exception that passes another Throwable to Exception as its cause.
 */
package com.teldalio.easyim.exception;

public class CreateSSLContextException extends Exception {

    public CreateSSLContextException(Throwable e){
        super(e);
    }
}
