/*
 * Holds a purchase reply: the state fields from StateResult, a recognition count and the ids of
 * unlocked backgrounds.
 */
package com.torlaria.teldalio.model.result;

import java.util.List;

/**
 * 消费
 */
public class GetBuyGoodsResult extends StateResult{

    /**
     * 次数
     */
    private int recognizeNum;

    /**
     * 已解锁的背景ID列表
     */
    private List<Integer> unlockBgIdList;

    public int getRecognizeNum(){
        return recognizeNum;
    }

    public void setRecognizeNum(int recognizeNum){
        this.recognizeNum = recognizeNum;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<Integer> getUnlockBgIdList(){
        return unlockBgIdList;
    }

    public void setUnlockBgIdList(List<Integer> unlockBgIdList){
        this.unlockBgIdList = unlockBgIdList;
    }
}
