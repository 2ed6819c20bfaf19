/*
 * Request for the search/closureActivity path with maxRetries = 1, holding a content string and a
 * page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/search/closureActivity")
public class GetReadCompleteMessage extends BaseMessage{

    private String content;
    private String pagecursor;

    /**
     * Content first, cursor second; both stored as given.
     */
    public GetReadCompleteMessage(String content, String pagecursor) {
        this.content = content;
        this.pagecursor = pagecursor;
    }
}
