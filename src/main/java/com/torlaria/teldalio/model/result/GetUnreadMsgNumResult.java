/*
 * Response bean carrying one int, the unread message count, which reads 0 until setUnReadNum is
 * called.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

public class GetUnreadMsgNumResult extends ProcessResult {
    
    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
