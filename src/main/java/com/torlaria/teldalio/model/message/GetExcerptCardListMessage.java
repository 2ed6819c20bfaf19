/*
 * Request for the excerpt/layout path with maxRetries = 1, holding one string, bgList, passed in
 * unchanged.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/excerpt/layout")
public class GetExcerptCardListMessage extends BaseMessage {

    private String bgList;// 	1	编辑状态下本地的列表，格式如text

    /**
     * bgList is stored exactly as given, with no parsing here.
     */
    public GetExcerptCardListMessage(String bgList) {
        this.bgList = bgList;
    }
}
