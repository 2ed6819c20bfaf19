package com.torlaria.android.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts in SharedPreferences. The login user id and the session are
 * also held in memory; init loads them when the application starts.
 */
public class CacheBean {

	private static final String PREFS_NAME = "cache_bean";
	private static final String KEY_LOGIN_USER_ID = "login_user_id";
	private static final String KEY_SESSION = "session";
	/** Login user id when nobody is signed in. */
	private static final String NO_USER = "-1";

	private static final CacheBean sInstance = new CacheBean();

	private volatile String mLoginUserId = NO_USER;
	private volatile String mSession;

	public static CacheBean getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mLoginUserId = getString(context, KEY_LOGIN_USER_ID, NO_USER);
		mSession = getString(context, KEY_SESSION);
	}

	public String getLoginUserId() {
		return mLoginUserId;
	}

	public void setLoginUserId(Context context, String userId) {
		mLoginUserId = userId == null ? NO_USER : userId;
		putString(context, KEY_LOGIN_USER_ID, mLoginUserId);
	}

	String getSession() {
		return mSession;
	}

	public void setSession(Context context, String session) {
		mSession = session;
		putString(context, KEY_SESSION, session);
	}

	public String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
