/*
 * Start request for a reading activity, tied to one book and one community.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/activityStart")
public class SendStartLetReadEventMessage extends BaseMessage {

    private String readActivityId; // 活动Id
    private String bookId; // 书籍Id
    private String communityId; // 社区Id

    /**
     * readActivityId comes first in the argument list but is assigned last. Only the argument
     * order matters to callers, not the order of assignment.
     */
    public SendStartLetReadEventMessage(String readActivityId, String bookId, String communityId) {
        this.bookId = bookId;
        this.communityId = communityId;
        this.readActivityId = readActivityId;
    }
}
