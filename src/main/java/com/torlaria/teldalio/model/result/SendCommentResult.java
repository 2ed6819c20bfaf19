package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * A posted comment.
 */
public class SendCommentResult extends ProcessResult {

    /** id of the new comment */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
