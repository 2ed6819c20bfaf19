/*
 * Request for the graphicExcerpt/info path with maxRetries = 1, identified by a single
 * graphic-excerpt ID given to the constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/graphicExcerpt/info")
public class GetGraphicExcerptInfoMessage extends BaseMessage {

    private String graphicExcerptId;//	1	谁的id

    public GetGraphicExcerptInfoMessage(String graphicExcerptId) {
        this.graphicExcerptId = graphicExcerptId;
    }
}
