package com.torlaria.teldalio.model.result;

import java.util.List;

/**
 * Unlocked cards.
 */
public class UnlockCardResult extends StateResult {

    /** ids of the unlocked cards */
    private List<Integer> unlockBgIdList;
    /** card counting down to unlock, -1 or 0 when none */
    private int currentUnlockBgId;
    /** time left on the countdown */
    private long remainTime;

    public List<Integer> getUnlockBgIdList() {
        return unlockBgIdList;
    }

    public void setUnlockBgIdList(List<Integer> unlockBgIdList) {
        this.unlockBgIdList = unlockBgIdList;
    }

    public int getCurrentUnlockBgId() {
        return currentUnlockBgId;
    }

    public void setCurrentUnlockBgId(int currentUnlockBgId) {
        this.currentUnlockBgId = currentUnlockBgId;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}
