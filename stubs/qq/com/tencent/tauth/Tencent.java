// Stand-in for the QQ connect SDK. No QQ app is here: login is granted at once and answers the
// listener with this device's openid and a fresh access token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

    private final String mAppId;
    private final Context mContext;
    private String mAccessToken;
    private String mOpenId;
    private long mExpiresAt;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = mOpenId = UUID.nameUUIDFromBytes((mAppId + device).getBytes()).toString().replace("-", "").toUpperCase();
        mAccessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        mExpiresAt = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
        JSONObject values = new JSONObject();
        try {
            values.put("openid", openId);
            values.put("access_token", mAccessToken);
            values.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
            return -1;
        }
        listener.onComplete(values);
        return 0;
    }

    /** login answers its listener directly, so no activity result is left to handle. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
