/*
 * Application for a reading activity on a book in a community. Carrot is an integer amount that
 * the constructor passes through unchanged.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/community/applyActivity")
public class SendStartTogetherReadEventMessage extends BaseMessage {

    private String bookId; // 书籍Id
    private String communityId; // 社区Id
    private int carrot; // 月萝卜

    public SendStartTogetherReadEventMessage(String bookId, String communityId, int carrot) {
        this.bookId = bookId;
        this.communityId = communityId;
        this.carrot = carrot;
    }
}
