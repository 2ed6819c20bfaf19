/*
 * Like request for one comment, identified by commentId. The constructor sets it once, and there
 * are no other fields.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/comment/like")
public class SendCommentLikeMessage extends BaseMessage {
    private String commentId;

    public SendCommentLikeMessage(String commentId) {
        this.commentId = commentId;
    }
}
