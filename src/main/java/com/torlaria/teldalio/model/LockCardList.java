/*
 * Keeps the cards a user has unlocked, plus the one card currently being unlocked, each identified
 * by a background id. addUnlockCard appends finished cards with remaining time 0, and
 * addCurrentUnlockCard creates or updates the single in-progress card. getUnlockCardBgIdList
 * collects the background ids of list cards whose remaining time is 0. clone copies references
 * only, so a clone and its source share the same list and current card.
 */
package com.torlaria.teldalio.model;

import com.torlaria.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LockCardList implements Cloneable{
    
    /**
     * In the shown code this serves as the log tag when cloning fails.
     */
    public static final String CACHE_KEY = "LockCardList";
    
    private List<Card> cardArray;
    private Card currentCard;
    
    public LockCardList() {
        cardArray = new ArrayList<Card>();
    }

    public List<Card> getCardArray() {
        return cardArray;
    }
    public void setCardArray(List<Card> cardArray) {
        this.cardArray = cardArray;
    }

    /**
     * Does nothing when there is no current card; cards in the list are never marked here.
     */
    public void setCardClose() {
        if(currentCard != null) {
            currentCard.setClose(true);
        }
    }

    public void addUnlockCard(int backgroundId) {
        Card cardOne = new Card();
        cardOne.setBackgroundId(backgroundId);
        cardOne.setClose(false);
        cardOne.setRemainTime(0);
        cardArray.add(cardOne);
    }

    /**
     * 只清除已解锁的内容
     */
    public void clearUnlockCard() {
        // Leaves currentCard in place; clearAll is the call that also drops it.
        cardArray.clear();
    }
    
    /**
     * 清除所有数据
     */
    public void clearAll(){
        clearUnlockCard();
        currentCard = null;
    }
    
    /**
     * Filters on remaining time, not on the close flag, and keeps duplicates: adding background 5
     * twice yields [5, 5].
     */
    public List<Integer> getUnlockCardBgIdList(){
        List<Integer> unlockCardList = new ArrayList<Integer>();
        for (int i = 0; i < cardArray.size(); i++) {
            Card card = cardArray.get(i);
            if ( card.getRemainTime() == 0 ) {
                unlockCardList.add(card.getBackgroundId());
            }
        }
        return unlockCardList;
    }

    /**
     * A matching background id only updates the remaining time and keeps the existing close flag.
     * A different id replaces the card and resets close to false. E.g. with current id 3, calling
     * (3, 60) sets time 60 on the same card, while (4, 60) creates a new card with id 4.
     */
    public void addCurrentUnlockCard(int backgroundId,long remainTime){
        if(currentCard != null && currentCard.getBackgroundId() == backgroundId){
            currentCard.setRemainTime(remainTime);
        }else{
            currentCard = new Card();
            currentCard.setBackgroundId(backgroundId);
            currentCard.setClose(false);
            currentCard.setRemainTime(remainTime);
        }
    }

    public void setCurrentCard(Card currentCard) {
        this.currentCard = currentCard;
    }
    
    public Card getCurrentCard() {
        return currentCard;
    }
    @Override
    public LockCardList clone() {
        LockCardList lockCardList=null;
        try {
            lockCardList = (LockCardList) super.clone();
            lockCardList.cardArray=this.cardArray;
            lockCardList.currentCard=this.currentCard;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            Logger.e(CACHE_KEY, "CloneNotSupportedException");
        }
        return lockCardList;
    }

    /**
     * A remainTime of 0 is what getUnlockCardBgIdList counts as unlocked.
     */
    public static class Card{
        private int backgroundId;
        private long remainTime;
        private boolean isClose;

        public int getBackgroundId() {
            return backgroundId;
        }

        public void setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public boolean isClose() {
            return isClose;
        }

        public void setClose(boolean isClose) {
            this.isClose = isClose;
        }
    }

}
