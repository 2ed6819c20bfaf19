/*
 * Pre-activity request for a book inside a community. The constructor stores both ids in the order
 * it receives them.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/preActivity")
public class SendPreReadEventMessage extends BaseMessage {

    private String bookId; // 书籍Id
    private String communityId; // 社区Id

    public SendPreReadEventMessage(String bookId, String communityId) {
        this.bookId = bookId;
        this.communityId = communityId;
    }
}
