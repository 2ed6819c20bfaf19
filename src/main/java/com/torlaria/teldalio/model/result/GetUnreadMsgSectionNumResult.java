/*
 * Response bean splitting an unread count into two ints, commentNum and notifyNum, each read and
 * written on its own and 0 until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

public class GetUnreadMsgSectionNumResult extends ProcessResult {
    
    private int commentNum;
    
    private int notifyNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getNotifyNum() {
        return notifyNum;
    }

    public void setNotifyNum(int notifyNum) {
        this.notifyNum = notifyNum;
    }
}
