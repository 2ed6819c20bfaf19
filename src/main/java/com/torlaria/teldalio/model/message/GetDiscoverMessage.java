/*
 * Request for the discover/list path with maxRetries = 1, holding one page cursor that, unlike
 * most sibling requests, can be read and replaced after construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/discover/list")
public class GetDiscoverMessage extends BaseMessage{

    private String pagecursor;

    public GetDiscoverMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    /**
     * Replacing the cursor lets the same instance carry a different page position.
     */
    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
