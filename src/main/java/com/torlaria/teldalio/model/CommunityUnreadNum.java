/*
 * Pairs a community id with its unread count; communityId is null and unReadNum is 0 until the
 * setters run.
 */
package com.torlaria.teldalio.model;

public class CommunityUnreadNum {

    /** 社区id*/
    private String communityId;
    /** 未读数*/
    private int unReadNum;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
