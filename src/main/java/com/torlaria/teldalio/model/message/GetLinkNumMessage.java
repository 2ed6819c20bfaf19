/*
 * Request for the connect/num path with maxRetries = 1, keyed only by an excerpt ID given to the
 * constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/connect/num")
public class GetLinkNumMessage extends BaseMessage{

    private String excerptId;

    public GetLinkNumMessage(String excerptId) {
        this.excerptId = excerptId;
    }
}
