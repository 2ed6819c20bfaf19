/*
 * Builds the tag list request, whose only parameter is a page cursor that the constructor stores
 * once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/excerpt/tagList", maxRetries = 1)
public class GetRecommedBestTagMessage extends BaseMessage{

    private String pagecursor;              //分页（上拉加载）

    /**
     * The cursor is stored without a check, so a null is passed through unchanged.
     */
    public GetRecommedBestTagMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
