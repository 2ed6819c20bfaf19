/*
 * Request for the excerpt/info path with maxRetries = 1, identified by a single excerpt ID set in
 * the constructor, with no setter in this class.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/excerpt/info")
public class GetExcerptInfoMessage extends BaseMessage {

    private String excerptId;//	1	谁的id

    public GetExcerptInfoMessage(String excerptId) {
        this.excerptId = excerptId;
    }
}
