/*
 * ISBN lookup request. The two constants give type the values 0 for a plain book search and 1 for
 * a read-event book.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/book/isbn")
public class SendISBNCodeMessage extends BaseMessage {

    public static final int TYPE_ISBN_SEARCH_BOOK = 0;
    public static final int TYPE_READ_EVENT_BOOK = 1;

    private String isbn;
    private int type;

    public SendISBNCodeMessage(String isbn, int type) {
        this.isbn = isbn;
        this.type = type;
    }
}
