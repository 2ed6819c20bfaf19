// Stand-in for the Evernote API's user error.
package com.evernote.edam.error;

public class EDAMUserException extends Exception {

    private final EDAMErrorCode mErrorCode;

    public EDAMUserException(EDAMErrorCode errorCode) {
        super(errorCode.name());
        mErrorCode = errorCode;
    }

    public EDAMErrorCode getErrorCode() {
        return mErrorCode;
    }

    /** The stand-in raises only errors that name no parameter. */
    public String getParameter() {
        return null;
    }
}
