/*
 * Request for the excerpt/list path with maxRetries = 1, holding two cursors, pagecursor and
 * lastcursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/excerpt/list")
public class GetFocusExcerptsMessage extends BaseMessage {

    private String pagecursor;
    private String lastcursor;

    /**
     * Both cursors are Strings in field order, so swapping them compiles but stores them reversed.
     */
    public GetFocusExcerptsMessage(String pagecursor,String lastcursor) {
        this.pagecursor = pagecursor;
        this.lastcursor = lastcursor;
    }
}
