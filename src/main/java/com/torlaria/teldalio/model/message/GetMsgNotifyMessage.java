/*
 * Request for the message/notify path with maxRetries = 1, carrying only a page cursor fixed when
 * the instance is built.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/message/notify")
public class GetMsgNotifyMessage extends BaseMessage{

    private String pagecursor;//	1	消息推送这里使用的是定位方法

    public GetMsgNotifyMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
