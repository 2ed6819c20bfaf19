/*
 * Follow request carrying one attentions string chosen by the caller. This class neither defines
 * nor checks its format.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/recommend/follow")
public class SendFollowRecommendMessage extends BaseMessage {
    private String attentions;

    public SendFollowRecommendMessage(String attentions) {
        this.attentions = attentions;
    }
}
