/*
 * Report request for one user, posted to the user report path. The constructor sets userId once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/user/report")
public class ShieldUserMessage extends BaseMessage {

    private String userId; //用户Id

    public ShieldUserMessage(String userId) {
        this.userId = userId;
    }
}
