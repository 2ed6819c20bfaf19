package com.torlaria.android.bean;

/**
 * What AppContext.getDeviceInfo() reads from the device.
 */
public class DeviceInfo {

	private String mDeviceId;
	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mSdcard;

	public DeviceInfo(String deviceId, int screenWidth, int screenHeight, boolean sdcard) {
		mDeviceId = deviceId;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mSdcard = sdcard;
	}

	/**
	 * MD5 hex of the Android id.
	 */
	public String getDeviceId() {
		return mDeviceId;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * True when external storage is mounted.
	 */
	public boolean isSdcard() {
		return mSdcard;
	}
}
