/*
 * Request for the recommend/newFriend path with maxRetries = 1 that carries no fields of its own.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/recommend/newFriend")
public class GetNewFriendRemindMessage extends BaseMessage {

    public GetNewFriendRemindMessage() {
    }
}
