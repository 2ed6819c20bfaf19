/*
 * Request for the community/readInfo path with maxRetries = 1, holding a page cursor and a
 * read-activity ID.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/community/readInfo")
public class GetLeadReadInfoMessage extends BaseMessage{

    private String pagecursor;//	1	翻页标志
    private String readActivityId;//	1	共读活动ID

    /**
     * Cursor comes before the activity ID here, the reverse of GetReadEventMessage.
     */
    public GetLeadReadInfoMessage(String pagecursor, String readActivityId) {
        this.pagecursor = pagecursor;
        this.readActivityId = readActivityId;
    }
}
