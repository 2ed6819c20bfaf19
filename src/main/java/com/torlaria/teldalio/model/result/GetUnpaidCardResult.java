/*
 * Response bean giving an int num, an int totalAmount and a list of background ids, each set on
 * its own.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

import java.util.List;

public class GetUnpaidCardResult extends ProcessResult {
    
    private int num;
    
    private int totalAmount;
    
    /**
     * The list length and num are set separately, so nothing here keeps them equal.
     */
    private List<Integer> bgIdList;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<Integer> getBgIdList() {
        return bgIdList;
    }

    public void setBgIdList(List<Integer> bgIdList) {
        this.bgIdList = bgIdList;
    }
}
