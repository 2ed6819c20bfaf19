package com.torlaria.android.framework;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.DeviceInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base Application: loads the cached login state and gives the device's details.
 */
public class AppContext extends Application {

	/** Shared pool for background work. */
	public static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

	private static AppContext sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		CacheBean.getInstance().init(this);
	}

	/**
	 * Read afresh on each call, so the screen size follows rotation.
	 */
	public static DeviceInfo getDeviceInfo() {
		DisplayMetrics dm = sInstance.getResources().getDisplayMetrics();
		String androidId = Settings.Secure.getString(sInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new DeviceInfo(md5(String.valueOf(androidId)), dm.widthPixels, dm.heightPixels,
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
