package com.torlaria.teldalio.bus.event;

/**
 * 社区成员被移出社区通知
 */
public class BusKickedOutCommunityMemberEvent extends BaseEvent {

    private String communityId;
    private String userId;

    public BusKickedOutCommunityMemberEvent(String communityId, String userId) {
        this.communityId = communityId;
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getUserId() {
        return userId;
    }
}
