/*
 * Carries a list of ExcerptMessage items. The constructor keeps the caller's list reference, so
 * receivers see the same list object the sender built.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.ExcerptMessage;

import java.util.List;

public class BusUpdateChatEvent extends BaseEvent {

    private List<ExcerptMessage> excerptMessageList;

    public BusUpdateChatEvent(List<ExcerptMessage> excerptMessageList) {
        this.excerptMessageList = excerptMessageList;
    }

    public List<ExcerptMessage> getExcerptMessageList() {
        return excerptMessageList;
    }
}
