/*
 * Report request for one excerpt, sent to the path in @RequestInfo. The excerpt id is fixed at
 * construction and never changed here.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/excerpt/report")
public class ReportMessage extends BaseMessage {

    private String excerptId; //对话Id

    public ReportMessage(String excerptId) {
        this.excerptId = excerptId;
    }
}
