/*
 * Carries one chat id string, set once in the constructor.
 */
package com.torlaria.teldalio.bus.event;

public class BusReadChatEvent extends BaseEvent {

    private String chatId;

    public BusReadChatEvent(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
