// Stand-in for the OneDrive SDK's signed-in account: an access token valid for an hour.
package com.onedrive.sdk.authentication;

import java.util.UUID;

public class MSAAccountInfo {

    private static final long LIFETIME_MILLIS = 3600 * 1000;

    private String mAccessToken;
    private long mExpiresAt;

    MSAAccountInfo() {
        refresh();
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpiresAt;
    }

    public void refresh() {
        mAccessToken = UUID.randomUUID().toString();
        mExpiresAt = System.currentTimeMillis() + LIFETIME_MILLIS;
    }
}
