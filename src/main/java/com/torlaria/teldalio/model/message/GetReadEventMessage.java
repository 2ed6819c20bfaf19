/*
 * Request for the community/activityInfo path with maxRetries = 1, holding a read-activity ID and
 * a page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/community/activityInfo")
public class GetReadEventMessage extends BaseMessage{

    private String readActivityId;
    private String pagecursor;

    /**
     * Activity ID comes first here, the reverse of GetLeadReadInfoMessage.
     */
    public GetReadEventMessage(String readActivityId, String pagecursor) {
        this.readActivityId = readActivityId;
        this.pagecursor = pagecursor;
    }
}
