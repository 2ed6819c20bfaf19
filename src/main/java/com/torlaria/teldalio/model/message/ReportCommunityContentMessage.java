/*
 * Request for the graphic-excerpt report path in @RequestInfo. It carries one id, which the
 * constructor sets once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/graphicExcerpt/report")
public class ReportCommunityContentMessage extends BaseMessage {

    private String id;

    public ReportCommunityContentMessage(String id) {
        this.id = id;
    }
}
