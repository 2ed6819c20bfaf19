/*
 * Request for the excerpt/favorite path with maxRetries = 1, carrying only a page cursor that the
 * constructor stores as given.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/excerpt/favorite")
public class GetFavoriteExcerptListMessage extends BaseMessage{

    private String pagecursor;

    public GetFavoriteExcerptListMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
