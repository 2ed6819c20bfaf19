// Stand-in for the Weibo SDK's sign-in handler. No Weibo app is here: authorize is granted at
// once and answers the listener with this device's uid and a fresh access token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final Activity mActivity;
    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        String device = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        long uid = UUID.nameUUIDFromBytes((mAuthInfo.getAppKey() + device).getBytes())
                .getMostSignificantBits() & Long.MAX_VALUE;
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid % 10000000000L));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        listener.onComplete(values);
    }

    /** authorize answers its listener directly, so no activity result is left to handle. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
