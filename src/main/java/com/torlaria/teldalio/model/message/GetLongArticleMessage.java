/*
 * Request for the discover/longArticle path with maxRetries = 1, holding an article ID and an int
 * named next.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/discover/longArticle")
public class GetLongArticleMessage extends BaseMessage{

    private String longArticleId;
    private int next; //前一天为0，后一天为1

    /**
     * next is stored as passed, with no range check.
     */
    public GetLongArticleMessage(String longArticleId, int next) {
        this.longArticleId = longArticleId;
        this.next = next;
    }
}
