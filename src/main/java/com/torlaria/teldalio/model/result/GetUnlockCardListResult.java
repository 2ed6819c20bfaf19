/*
 * Response bean describing card unlocking: the id of the card now unlocked, a countdown held as a
 * long, a firstUnlock int and the list of unlocked background ids.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

import java.util.List;

public class GetUnlockCardListResult extends ProcessResult {
    
    /**
     * Value 0, equal to the default of any int field here that was never set.
     */
    public static final int FIRST = 0;
    
    /**
     * Value -1, which unlike 0 can be told apart from an int field left unset.
     */
    public static final int NO_UNLOCK = -1;
    
    // 当前解锁的卡即背景的bookid
    private int currentUnlockBgId;
    
    // 下一张将要解锁的倒计时时间
    private long remainTime;
    
    // 首次解锁
    private int firstUnlock;
    
    private List<Integer> unlockBgIdList;

    public int getCurrentUnlockBgId() {
        return currentUnlockBgId;
    }

    public void setCurrentUnlockBgId(int currentUnlockBgId) {
        this.currentUnlockBgId = currentUnlockBgId;
    }

    public int getFirstUnlock() {
        return firstUnlock;
    }

    public void setFirstUnlock(int firstUnlock) {
        this.firstUnlock = firstUnlock;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public List<Integer> getUnlockBgIdList() {
        return unlockBgIdList;
    }

    public void setUnlockBgIdList(List<Integer> unlockBgIdList) {
        this.unlockBgIdList = unlockBgIdList;
    }
    
}
