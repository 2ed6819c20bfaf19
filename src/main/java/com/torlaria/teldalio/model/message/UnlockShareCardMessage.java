/*
 * Request message reporting that a card was unlocked by sharing, carrying the share platform as
 * one of the PLATFORM_ codes.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 分享解锁卡片。
 */
@RequestInfo(path="http://app.example/appserver/excerpt/shareUnlockBG")
public class UnlockShareCardMessage extends BaseMessage{

    /**
     * 微信朋友圈
     */
    public static final int PLATFORM_MOMENTS = 4;

    /**
     * 微博
     */
    public static final int PLATFORM_WEIBO = 5;

    /**
     * QQ空间
     */
    public static final int PLATFORM_QZONE = 2;

    /**
     * Zero stands for no platform; the named codes are 2, 4 and 5, with no constant for 1 or 3.
     */
    public static final int PLATFORM_NONE = 0;
    
    private int sharePlatform;

    /**
     * The value is stored as given; nothing here checks it against the PLATFORM_ constants.
     */
    public UnlockShareCardMessage(int sharePlatform) {
        this.sharePlatform = sharePlatform;
    }
}
