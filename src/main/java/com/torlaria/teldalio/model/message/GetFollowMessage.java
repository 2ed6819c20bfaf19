/*
 * Request for the friendship/friends path with maxRetries = 1, holding a user ID and a page
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/friendship/friends")
public class GetFollowMessage extends BaseMessage {

    private String userId;// 	1,谁的关注
    private String pagecursor;

    /**
     * User ID first, cursor second; both stored unchanged.
     */
    public GetFollowMessage(String userId, String pagecursor) {
        this.userId = userId;
        this.pagecursor = pagecursor;
    }
}
