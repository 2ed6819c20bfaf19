/*
 * Request for the connect/excerpt path with maxRetries = 1, holding an excerpt ID and a page
 * cursor set once by the constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/connect/excerpt")
public class GetLinkExcerptMessage extends BaseMessage{

    private String excerptId;//	1	获取关联摘录的ID
    private String pagecursor;//	1	翻页标识


    /**
     * Argument order matches field order, excerpt ID first.
     */
    public GetLinkExcerptMessage(String excerptId, String pagecursor) {
        this.excerptId = excerptId;
        this.pagecursor = pagecursor;
    }
}
