/*
 * Identifies a community only by its id string, not by a CommunityItem as the join and create
 * events do.
 */
package com.torlaria.teldalio.bus.event;

public class BusQuitCommunityEvent extends BaseEvent {

    private String communityId;

    public BusQuitCommunityEvent(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityId() {
        return communityId;
    }
}
