/*
 * Request for the friendship/followers path with maxRetries = 1, holding a user ID and a page
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/friendship/followers")
public class GetFansMessage extends BaseMessage {

    private String userId;// 	1,谁的粉丝
    private String pagecursor;

    /**
     * User ID first, cursor second; both are plain Strings stored as given.
     */
    public GetFansMessage(String userId, String pagecursor) {
        this.userId = userId;
        this.pagecursor = pagecursor;
    }
}
