/*
 * Request for the community/readActivity path with maxRetries = 1, holding a community ID, a page
 * cursor and an int type.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo( maxRetries = 1, path = "http://app.example/appserver/community/readActivity")
public class GetReadEventListMessage extends BaseMessage{

    /**
     * Named values for the type argument, 0 and 1.
     */
    public static final int LEADER_READ = 0;
    public static final int TOGETHER_READ = 1;

    private String communityId;//共读ID
    private String pagecursor;//翻页标识
    private int type;//	1	1：群共读；0：导读


    public GetReadEventListMessage(String communityId, String pagecursor, int type) {
        this.communityId = communityId;
        this.pagecursor = pagecursor;
        this.type = type;
    }
}
