/*
 * Request for the discover/excerptList path with maxRetries = 1, holding a list ID and a page
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/discover/excerptList")
public class GetDiscoverExcerptListMessage extends BaseMessage{

    private String excerptListId;
    private String pagecursor;

    /**
     * Both arguments are Strings, so swapping them compiles; the list ID comes first.
     */
    public GetDiscoverExcerptListMessage(String excerptListId, String pagecursor) {
        this.excerptListId = excerptListId;
        this.pagecursor = pagecursor;
    }
}
