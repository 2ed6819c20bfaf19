/*
 * Request for the community/heatTag path with maxRetries = 1, carrying only a page cursor fixed
 * when the instance is built.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/community/heatTag")
public class GetHotCommunityTagMessage extends BaseMessage{

    private String pagecursor;

    public GetHotCommunityTagMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
