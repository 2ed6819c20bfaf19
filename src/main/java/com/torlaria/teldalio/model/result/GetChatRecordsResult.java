/*
 * Holds one page of chat history as two separate lists, RCChatMessage items and ChatMessage items,
 * each with its own getter and setter. It also carries a cursor that is null when no further page
 * exists.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ChatMessage;
import com.torlaria.teldalio.model.RCChatMessage;

import java.util.List;

public class GetChatRecordsResult extends ProcessResult {
    /**
     * 消息数据
     */
    private List<RCChatMessage> rongChatMessageList;

    /**
     * 消息数据
     */
    private List<ChatMessage> chatMessageList;

    /**
     * 页面更新标志。 null代表没有更多了
     */
    private String pagecursor;

    /**
     * Set independently of chatMessageList, so one list may be null while the other is filled.
     */
    public List<RCChatMessage> getRongChatMessageList() {
        return rongChatMessageList;
    }

    public void setRongChatMessageList(List<RCChatMessage> rongChatMessageList) {
        this.rongChatMessageList = rongChatMessageList;
    }

    public void setChatMessageList(List<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
