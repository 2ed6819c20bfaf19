package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

import java.util.List;

/**
 * One page of popular community tags.
 */
public class GetHotCommunityTagResult extends ProcessResult {

    private List<String> tagList;
    private String pagecursor;

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
