/*
 * Reminder request for the auditor of a reading activity. It carries only readActivityId, which
 * the constructor sets once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/remindAuditor")
public class SendRemindAuditMessage extends BaseMessage {

    private String readActivityId; // 活动Id

    public SendRemindAuditMessage(String readActivityId) {
        this.readActivityId = readActivityId;
    }
}
