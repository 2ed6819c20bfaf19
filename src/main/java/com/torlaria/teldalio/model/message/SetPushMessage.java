/*
 * Push registration request that pairs a device token with a platform name, an on/off status and a
 * message type. The constructor takes every field except platformToken, which it fixes to
 * PLATFORM_TOKEN_ANDROID.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/push/create")
public class SetPushMessage extends BaseMessage {

    public static final String PLATFORM_GETUI = "getui";
    public static final String PLATFORM_TOKEN_ANDROID = "android";
    public static final String PLATFORM_HUAWEI = "huawei";
    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_MEIZU = "meizu";

    /**
     * The mapping is inverted: ON is 0 and OFF is 1.
     */
    public static final int OFF = 1;
    public static final int ON = 0;

    /**
     * Values for type, running from NONE (0) to ASSISTANT (4).
     */
    public static final int NONE = 0;
    public static final int NOFITY = 1;
    public static final int COMMENT = 2;
    public static final int CHAT = 3;
    public static final int ASSISTANT = 4;

    private String deviceToken;
    private String platform;
    private String platformToken;
    private int status;
    private int type;

    public SetPushMessage(String deviceToken, String platform, int status, int type) {
        this.deviceToken = deviceToken;
        this.platform = platform;
        // platformToken is always "android", whatever platform is passed in.
        this.platformToken = PLATFORM_TOKEN_ANDROID;
        this.status = status;
        this.type = type;
    }
}
