/*
 * Request for the excerpt/favoriteFilter path with maxRetries = 1, holding a book ID, a page
 * cursor and an int flag named whole.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/excerpt/favoriteFilter")
public class GetFilterCollectionMessage extends BaseMessage{

    private String bookId;// 	1	书ID 当筛选全部的时候传０
    private String pagecursor;
    private int whole; //全部为１，ｎｕｌｌ是０

    /**
     * The constructor stores whole as given, with no check that it agrees with bookId.
     */
    public GetFilterCollectionMessage(String bookId, String pagecursor, int whole) {
        this.bookId = bookId;
        this.pagecursor = pagecursor;
        this.whole = whole;
    }
}
