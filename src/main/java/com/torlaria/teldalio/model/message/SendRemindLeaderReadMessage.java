/*
 * Reminder request that pairs activityTipId with readActivityId. The constructor requires both ids
 * and stores them unchanged.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/remind")
public class SendRemindLeaderReadMessage extends BaseMessage {

    private String activityTipId;
    private String readActivityId;

    public SendRemindLeaderReadMessage(String activityTipId, String readActivityId) {
        this.activityTipId = activityTipId;
        this.readActivityId = readActivityId;
    }
}
