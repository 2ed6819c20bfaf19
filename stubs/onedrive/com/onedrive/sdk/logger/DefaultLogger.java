// Stand-in for the OneDrive SDK's logger: debug lines go to logcat when the level is Debug.
package com.onedrive.sdk.logger;

import android.util.Log;

public class DefaultLogger {

    private LoggerLevel mLevel = LoggerLevel.Error;

    public void setLoggingLevel(LoggerLevel level) {
        mLevel = level;
    }

    public void logDebug(String message) {
        if (mLevel == LoggerLevel.Debug) {
            Log.d("OneDriveSDK", message);
        }
    }
}
