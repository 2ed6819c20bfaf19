/*
 * Request for the book/show path, with maxRetries left at its default, keyed only by a user ID.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/book/show")
public class GetReadBooksMessage extends BaseMessage{

    private String userId;

    public GetReadBooksMessage(String userId) {
        this.userId = userId;
    }
}
