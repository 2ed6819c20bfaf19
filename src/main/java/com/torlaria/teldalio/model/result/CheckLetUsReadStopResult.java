package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * Checked before a read-together event is stopped.
 */
public class CheckLetUsReadStopResult extends ProcessResult {

    /** excerpts posted in the event */
    private int postNum;

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }
}
