/*
 * Carries a list of CardInfo to append. The list reference is stored as passed, so later changes
 * by the sender are visible to receivers.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.CardInfo;

import java.util.List;

public class BusLockCardListAppendEvent extends BaseEvent {

    private List<CardInfo> cardInfoList;

    public BusLockCardListAppendEvent(List<CardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    public List<CardInfo> getCardInfoList() {
        return cardInfoList;
    }
}
