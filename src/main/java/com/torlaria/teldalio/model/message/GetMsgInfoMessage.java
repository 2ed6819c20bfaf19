/*
 * Request for the message/info path with maxRetries = 1, keyed only by a message ID given to the
 * constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/message/info")
public class GetMsgInfoMessage extends BaseMessage{

    private String messageId;

    public GetMsgInfoMessage(String messageId) {
        this.messageId = messageId;
    }
}
