/*
 * Process-wide singleton that rate-limits notification sound and vibration. Callers record when
 * each last happened, and canSound or canVibration allows another only after more than five
 * seconds have passed. Both timestamps start at zero, so the first check always passes.
 */
package com.torlaria.teldalio.app;

public class NotificationProperty {
	
	private static final NotificationProperty OUR_INSTANCE = new NotificationProperty();
	
	/**
	 * Five seconds in milliseconds; an event exactly 5000 ms after the last one is still refused
	 * because the comparison is strict.
	 */
	private static final long MINIMUM_RING_TIME = 1000 * 5;
	
	private long mLastVibrationTime;
	private long mLastSoundTime;
	
	public static NotificationProperty getInstance() {
		return OUR_INSTANCE;
	}
	
	private NotificationProperty(){}

	public long getLastVibrationTime() {
		return mLastVibrationTime;
	}

	public void setLastVibrationTime(long lastVibrationTime) {
		this.mLastVibrationTime = lastVibrationTime;
	}

	public long getLastSoundTime() {
		return mLastSoundTime;
	}

	public void setLastSoundTime(long lastSoundTime) {
		this.mLastSoundTime = lastSoundTime;
	}
	
	public boolean canSound(){
		// Example: last sound at 10000 ms and now 15001 ms gives 5001 > 5000, so a sound is
		// allowed.
		return System.currentTimeMillis() - mLastSoundTime > MINIMUM_RING_TIME;
	}
	
	public boolean canVibration(){
		return System.currentTimeMillis() - mLastVibrationTime > MINIMUM_RING_TIME;
	}
}
