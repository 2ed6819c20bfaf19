/*
 * Wraps one clipboard text string for the clipboard path. The constructor stores the content
 * unchanged.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/message/clipboard")
public class SendClipboardTextMessage extends BaseMessage {
    private String content;

    public SendClipboardTextMessage(String content){
        this.content = content;
    }
}
