/*
 * Request for the user/reportList path with maxRetries = 1, carrying only a page cursor fixed when
 * the instance is built.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/user/reportList")
public class GetMyShieldMessage extends BaseMessage{

    private String pagecursor;

    public GetMyShieldMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
