/*
 * Describes one section of a discover page: a title, the posts it shows, a layout code in
 * formType, and paging and display settings. The class only stores values. Nothing here checks
 * formType against BIG through RECTANGLE, or showHistory against HIDE_HISTORY and SHOW_HISTORY.
 */
package com.torlaria.teldalio.model;

import java.util.List;

public class DiscoverBlock {

    /** 大图*/
    public static final int BIG = 1;
    /** 方图*/
    public static final int SQUARE = 2;
    /** 画廊*/
    public static final int GALLERY = 3;
    /** 矩形*/
    public static final int RECTANGLE = 4;

    /** 不显示历史记录*/
    public static final int HIDE_HISTORY = 0;
    /** 显示历史记录*/
    public static final int SHOW_HISTORY = 1;

    /**
     * Stored as an int flag whose meaning is left to callers; it is 0 until set.
     */
    private int isTitleRemove;
    /**
     * Paging cursor kept as an opaque string and returned unchanged by the getter.
     */
    private String pagecursor;

    private String title;
    private List<DiscoverPost> discoverPostList;
    private int formType;

    /**
     * A long value kept exactly as given; it starts at 0.
     */
    private long switchTime;
    private int showHistory;

    public int getIsTitleRemove() {
        return isTitleRemove;
    }

    public void setIsTitleRemove(int isTitleRemove) {
        this.isTitleRemove = isTitleRemove;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiscoverPost> getDiscoverPostList() {
        return discoverPostList;
    }

    public void setDiscoverPostList(List<DiscoverPost> discoverPostList) {
        this.discoverPostList = discoverPostList;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public long getSwitchTime() {
        return switchTime;
    }

    public void setSwitchTime(long switchTime) {
        this.switchTime = switchTime;
    }

    public int getShowHistory() {
        return showHistory;
    }

    public void setShowHistory(int showHistory) {
        this.showHistory = showHistory;
    }
}
