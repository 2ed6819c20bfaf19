/*
 * Top-pin request for a community. It holds the community id plus an excerpt id and a graphic
 * excerpt id, all three from the constructor, and nothing here checks which of the last two is
 * null.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/setToTop")
public class SetCommunityToTopMessage extends BaseMessage {


    private String communityId; // 社区ID
    private String excerptId;       // 对话ID
    private String graphicExcerptId;//病句ID

    public SetCommunityToTopMessage(String communityId, String excerptId, String graphicExcerptId) {
        this.communityId = communityId;
        this.excerptId = excerptId;
        this.graphicExcerptId = graphicExcerptId;
    }
}
