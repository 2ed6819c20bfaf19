/*
 * Push setting for one community. Status is STATUS_OPEN (0) or STATUS_CLOSE (1), and the
 * constructor sets it together with communityId.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/push")
public class SetCommunityPushMessage extends BaseMessage {

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;

    private String communityId;
    private int status;

    public SetCommunityPushMessage(String communityId, int status) {
        this.communityId = communityId;
        this.status = status;
    }
}
