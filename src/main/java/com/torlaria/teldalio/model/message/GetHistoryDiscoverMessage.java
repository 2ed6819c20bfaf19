/*
 * Request for the discover/postList path with maxRetries = 1, holding a block ID, an int
 * discoverType and a page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/discover/postList")
public class GetHistoryDiscoverMessage extends BaseMessage {

    private String blockId;// 	1	对象ID
    private int discoverType;// 	1	0:精选，1:历史
    private String pagecursor;

    /**
     * discoverType sits between the two Strings and is stored without a range check.
     */
    public GetHistoryDiscoverMessage(String blockId, int discoverType, String pagecursor) {
        this.blockId = blockId;
        this.discoverType = discoverType;
        this.pagecursor = pagecursor;
    }
}
