package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ExcerptMessage;

import java.util.List;

/**
 * One page of comment or notification messages.
 */
public class GetMsgListResult extends ProcessResult {

    private List<ExcerptMessage> messageList;
    private String pagecursor;

    public List<ExcerptMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<ExcerptMessage> messageList) {
        this.messageList = messageList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
