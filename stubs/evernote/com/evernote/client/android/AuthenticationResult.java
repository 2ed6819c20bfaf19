// Stand-in for the Evernote SDK's sign-in result.
package com.evernote.client.android;

public class AuthenticationResult {

    private final String mAuthToken;
    private final String mEvernoteHost;

    AuthenticationResult(String authToken, String evernoteHost) {
        mAuthToken = authToken;
        mEvernoteHost = evernoteHost;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getEvernoteHost() {
        return mEvernoteHost;
    }
}
