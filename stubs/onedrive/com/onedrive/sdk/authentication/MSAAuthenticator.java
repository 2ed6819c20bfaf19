// Stand-in for the OneDrive SDK's Microsoft account authenticator. No account service is here:
// signing in grants a fresh token at once.
package com.onedrive.sdk.authentication;

import com.onedrive.sdk.concurrency.ICallback;

public abstract class MSAAuthenticator {

    private MSAAccountInfo mAccountInfo;

    public abstract String getClientId();

    public abstract String[] getScopes();

    public MSAAccountInfo login() {
        mAccountInfo = new MSAAccountInfo();
        return mAccountInfo;
    }

    public MSAAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void logout(ICallback<Void> callback) {
        mAccountInfo = null;
        callback.success(null);
    }
}
