/*
 * CommunityContent holds one loaded community view: its info, separate lists of pinned and
 * ordinary posts, a member count and a page cursor string. It has no logic of its own; the getters
 * return the stored objects themselves, so changing a returned list changes this object.
 */
package com.torlaria.teldalio.model;

import java.util.List;

/**
 * 社区内容
 */
public class CommunityContent {

    /**
     * 社区信息
     */
    private CommunityInfo communityInfo;

    /**
     * 帖子列表（非顶帖）
     */
    private List<CommunityPost> communityPostList;

    /**
     * 帖子列表（顶帖）
     */
    private List<CommunityPost> communityTopList;

    /**
     * 社区成员数量
     */
    private int member;
    /**
     * Stored and returned verbatim; nothing in this class interprets the cursor.
     */
    private String pagecursor;

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(CommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<CommunityPost> getCommunityPostList() {
        return communityPostList;
    }

    public void setCommunityPostList(List<CommunityPost> communityPostList) {
        this.communityPostList = communityPostList;
    }

    public List<CommunityPost> getCommunityTopList() {
        return communityTopList;
    }

    public void setCommunityTopList(List<CommunityPost> communityTopList) {
        this.communityTopList = communityTopList;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
