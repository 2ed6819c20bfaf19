/*
 * Request for the message/show path with maxRetries = 1, holding one page cursor that can be read
 * and replaced after construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/message/show")
public class GetMsgListMessage extends BaseMessage{

    private String pagecursor;//	1	消息推送这里使用的是定位方法

    public GetMsgListMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }


    public String getPagecursor() {
        return pagecursor;
    }

    /**
     * Replacing the cursor lets the same instance carry a new page position.
     */
    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
