/*
 * Statistics event request that can only be built through static factories, because the
 * constructor is private. Each factory sets one id field and the matching type, and leaves the
 * other id null.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/statistic/count")
public class SendStatisticMessage extends BaseMessage {

    public static final int TYPE_AD_OPEN = 0;         // 打开广告
    public static final int TYPE_AD_COVER_CLICK = 1;  // 点击开屏广告封面
    public static final int TYPE_CHARACTER = 2;       // 字数统计
    public static final int TYPE_AD_SELECT_CLICK = 3; // 发现页点击广告统计

    private String splashId;
    private String feedsId;
    private int type;

    /**
     * Private, so every instance comes from a factory with a type that matches its id.
     */
    private SendStatisticMessage() {
    }

    /**
     * Splash click: sets splashId, sets type to 1, and leaves feedsId null.
     */
    public static SendStatisticMessage createClickSplashStatistic(String splashId) {
        SendStatisticMessage message = new SendStatisticMessage();
        message.splashId = splashId;
        message.type = TYPE_AD_COVER_CLICK;
        return message;
    }

    /**
     * Splash open: sets splashId and type 0.
     */
    public static SendStatisticMessage createOpenSplashStatistic(String splashId) {
        SendStatisticMessage message = new SendStatisticMessage();
        message.splashId = splashId;
        message.type = TYPE_AD_OPEN;
        return message;
    }

    /**
     * Feed click: sets feedsId and type 3, and leaves splashId null.
     */
    public static SendStatisticMessage createClickFeedsStatistic(String feedsId) {
        SendStatisticMessage message = new SendStatisticMessage();
        message.feedsId = feedsId;
        message.type = TYPE_AD_SELECT_CLICK;
        return message;
    }
}
