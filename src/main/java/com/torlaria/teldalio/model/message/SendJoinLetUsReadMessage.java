/*
 * Join request for a reading activity, identified by readActivityId and sent to the joinActivity
 * path. Only the constructor sets the id.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/joinActivity")
public class SendJoinLetUsReadMessage extends BaseMessage {

    private String readActivityId;

    public SendJoinLetUsReadMessage(String readActivityId) {
        this.readActivityId = readActivityId;
    }
}
