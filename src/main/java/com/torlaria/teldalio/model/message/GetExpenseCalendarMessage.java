/*
 * Request for the purchase/history path with maxRetries = 1, carrying only a page cursor fixed
 * when the instance is built.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/purchase/history")
public class GetExpenseCalendarMessage extends BaseMessage {

    private String pagecursor;

    public GetExpenseCalendarMessage(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
