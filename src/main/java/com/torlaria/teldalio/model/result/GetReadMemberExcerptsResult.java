package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Excerpt;

import java.util.List;

/**
 * One page of a read-together member's excerpts.
 */
public class GetReadMemberExcerptsResult extends ProcessResult {

    private List<Excerpt> excerptList;
    private String pagecursor;

    public List<Excerpt> getExcerptList() {
        return excerptList;
    }

    public void setExcerptList(List<Excerpt> excerptList) {
        this.excerptList = excerptList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
