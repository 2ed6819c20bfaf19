// Stand-in for the OneDrive SDK's log levels.
package com.onedrive.sdk.logger;

public enum LoggerLevel {
    Error,
    Debug
}
