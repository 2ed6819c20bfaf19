/*
 * Keeps one cached state of selected excerpts: the SelectPost list, a last cursor and a page
 * cursor. For tag pages it also keeps the tag id the list was loaded for. It only stores what
 * callers set, and no paging logic lives here.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 精选片段缓存，包括下一页的游标，最后一次的游标等。
 *
 */
public class CacheBestExcerptList {
    /**
     * Both cursors are opaque strings stored as given; this class never compares or advances them.
     */
    private String lastCursor;
    private String pageCursor;
    private List<SelectPost> postList;
    /** 如果当前的页面是标签分类页面，则用此参数判断是否是用一个标签 */
    private String tagId;

    public List<SelectPost> getPostList() {
        return postList;
    }

    public void setPostList(List<SelectPost> postList) {
        this.postList = postList;
    }

    public String getLastCursor() {
        return lastCursor;
    }

    public void setLastCursor(String lastCursor) {
        this.lastCursor = lastCursor;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
