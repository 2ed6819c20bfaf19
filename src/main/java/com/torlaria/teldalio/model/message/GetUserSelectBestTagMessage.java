/*
 * Builds the request for an excerpt tag list, paged by a single cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/user/excerptTagList", maxRetries = 1)
public class GetUserSelectBestTagMessage extends BaseMessage {
    private String pagecursor;				//分页（上拉加载）


    /**
     * The cursor is stored without a check, and this message carries no user ID.
     */
    public GetUserSelectBestTagMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
