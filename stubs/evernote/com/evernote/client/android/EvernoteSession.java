// Stand-in for the Evernote SDK's session. It is logged in once EvernoteLoginActivity has granted
// a token, and serves one in-memory note store.
package com.evernote.client.android;

import android.content.Context;

import java.util.UUID;

public class EvernoteSession {

    public enum EvernoteService {
        PRODUCTION
    }

    private static EvernoteSession sInstance;

    private final EvernoteClientFactory mClientFactory = new EvernoteClientFactory(this);
    private AuthenticationResult mAuthenticationResult;

    public static EvernoteSession getInstance() {
        return sInstance;
    }

    public EvernoteSession asSingleton() {
        sInstance = this;
        return this;
    }

    /** Grants a fresh token on the given service host. */
    public void authenticate(String evernoteHost) {
        mAuthenticationResult = new AuthenticationResult(UUID.randomUUID().toString(), evernoteHost);
    }

    public boolean isLoggedIn() {
        return mAuthenticationResult != null;
    }

    public void logOut() {
        mAuthenticationResult = null;
    }

    public AuthenticationResult getAuthenticationResult() {
        return mAuthenticationResult;
    }

    public EvernoteClientFactory getEvernoteClientFactory() {
        return mClientFactory;
    }

    /** The stand-in serves a single store, so the service and linked-notebook choices change nothing. */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setEvernoteService(EvernoteService service) {
            return this;
        }

        public Builder setSupportAppLinkedNotebooks(boolean support) {
            return this;
        }

        public EvernoteSession build(String consumerKey, String consumerSecret) {
            return new EvernoteSession();
        }
    }
}
