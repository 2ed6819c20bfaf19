/*
 * Sends text together with the logged-in user's id to the classify path. Both values are fixed
 * when the object is built.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/message/classify")
public class SendChatMessage extends BaseMessage {
    private String loginUserId; //登录用户id
    private String content;

    public SendChatMessage(String loginUserId, String content){
        this.loginUserId = loginUserId;
        this.content = content;
    }
}
