/*
 * Request for the recommend/bookSet path, annotated with maxRetries = 1, whose only state is the
 * page cursor fixed at construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/recommend/bookSet")
public class GetCustomRecommendMessage extends BaseMessage {

    private String pagecursor;

    public GetCustomRecommendMessage (String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
