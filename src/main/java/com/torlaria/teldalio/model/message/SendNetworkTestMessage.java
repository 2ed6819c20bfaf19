/*
 * Carries one content string to the networkTest path. The constructor stores it as given, without
 * checks.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 网络观察消息
 */
@RequestInfo(path = "http://api.reader.example/appserver/message/networkTest")
public class SendNetworkTestMessage extends BaseMessage {
    private String content;

    public SendNetworkTestMessage(String content){
        this.content = content;
    }
}
