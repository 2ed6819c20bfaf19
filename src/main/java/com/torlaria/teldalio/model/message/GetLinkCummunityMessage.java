/*
 * Request for the connect/community path with maxRetries = 1, holding an excerpt ID and a page
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/connect/community")
public class GetLinkCummunityMessage extends BaseMessage{

    private String excerptId;
    private String pagecursor;

    /**
     * Excerpt ID first, cursor second; both stored as given.
     */
    public GetLinkCummunityMessage(String excerptId, String pagecursor) {
        this.excerptId = excerptId;
        this.pagecursor = pagecursor;
    }
}
