/*
 * Request for a share image of one excerpt that sends the excerpt id together with the share link.
 * Both strings are stored as given.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/excerpt/image")
public class ShareUrlMessage extends BaseMessage {
    private String excerptId; //对话id 对话分享专用

    private String shareLink;


    public ShareUrlMessage(String excerptId, String shareLink){
        this.excerptId = excerptId;
        this.shareLink = shareLink;
    }
}
