/*
 * Adds or removes one user tag. Operate takes ADD (0) or DELETE (1), tagId names the tag, and both
 * are fixed at construction.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/user/selectTag")
public class SendOperateBestTagMessage extends BaseMessage {

    public static final int ADD = 0;
    public static final int DELETE = 1;

    private String tagId;
    private int operate;

    public SendOperateBestTagMessage(String tagId, int operate) {
        this.tagId = tagId;
        this.operate = operate;
    }
}
