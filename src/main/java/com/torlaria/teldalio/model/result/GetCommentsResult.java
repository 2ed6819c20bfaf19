package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommentText;

import java.util.List;

/**
 * One page of comments.
 */
public class GetCommentsResult extends ProcessResult {

    private List<CommentText> commentTexts;
    private String pagecursor;

    public List<CommentText> getCommentTexts() {
        return commentTexts;
    }

    public void setCommentTexts(List<CommentText> commentTexts) {
        this.commentTexts = commentTexts;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
