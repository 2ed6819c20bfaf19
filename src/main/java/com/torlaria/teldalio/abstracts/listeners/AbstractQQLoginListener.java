/*
 * Handles the result of a QQ authorization. A non-null, non-empty JSON response is read for
 * access_token and openid, which reach the subclass through userAuthorSuccess. Null or empty
 * responses, errors and cancellation are only logged.
 */
package com.torlaria.teldalio.abstracts.listeners;

import android.os.SystemClock;

import com.torlaria.android.log.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractQQLoginListener implements IUiListener {

	public static final String TAG = "AbstractQQLoginListener";

    @Override
    public void onComplete(Object o) {
        if ( o == null ) {
        	Logger.i(TAG, "数据为空，QQ授权失败");
            return;
        }
        // The cast assumes the SDK returns a JSONObject, and any other type throws
        // ClassCastException here.
        JSONObject response = (JSONObject) o;
        if (response.length() == 0) {
        	Logger.i(TAG, "数据为空，QQ授权失败");
            return;
        }
        doComplete(response);
    }

    protected void doComplete(JSONObject values) {
        Logger.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        String accessToken = null;
        String openId = null;
        // If access_token is missing, the exception also skips openid, and userAuthorSuccess still
        // runs with null for whichever values were not read.
        try {
            accessToken = values.getString("access_token");
            openId = values.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userAuthorSuccess(accessToken, openId);
    }

    @Override
    public void onError(UiError e) {
    	Logger.i(TAG, "QQ授权失败, onError:" + e.errorDetail);
    }

    @Override
    public void onCancel() {
        Logger.i(TAG, "取消QQ授权");
    }

    protected abstract void userAuthorSuccess(String accessToken, String openId);

}
