/*
 * Cancel request for one reading activity, identified only by readActivityId, which the
 * constructor sets once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/cancelActivity")
public class SendWithdrawApplyMessage extends BaseMessage {

    private String readActivityId; // 活动Id

    public SendWithdrawApplyMessage(String readActivityId) {
        this.readActivityId = readActivityId;
    }
}
