/*
 * Request message for deleting books. It carries one bookListId string, fixed by the constructor
 * and readable through no accessor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除书.
 *
 */
@RequestInfo(path = "http://api.example/appserver/book/delete")
public class DeleteBooksMessage extends BaseMessage {

    private String bookListId;

    public DeleteBooksMessage(String bookListId) {
        super();
        this.bookListId = bookListId;
    }
}
