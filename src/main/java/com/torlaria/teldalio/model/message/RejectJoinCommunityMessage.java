/*
 * Builds the request that rejects an import into a community, carrying a postscript and the ID of
 * the message being answered.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 备忘录拒绝导入到社区的接口
 */
@RequestInfo(path = "http://app.example/appserver/community/reject")
public class RejectJoinCommunityMessage extends BaseMessage{
    private String postscript;
    private String messageId;

    /**
     * The postscript comes first and the message ID second, and both are stored without a check.
     */
    public RejectJoinCommunityMessage(String postscript, String messageId) {
        this.postscript = postscript;
        this.messageId = messageId;
    }
}
