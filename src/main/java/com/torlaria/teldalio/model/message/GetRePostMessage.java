/*
 * Request for the user/repostList path, with maxRetries left at its default, holding an excerpt ID
 * and a page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/user/repostList")
public class GetRePostMessage extends BaseMessage{


    private String excerptId;
    private String pagecursor;

    public GetRePostMessage(String excerptId, String pagecursor) {
        this.excerptId = excerptId;
        this.pagecursor = pagecursor;
    }
}
