/*
 * Carries the CommunityItem involved in a join, fixed at construction and read through a single
 * getter with no setter.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.CommunityItem;

public class BusJoinCommunityEvent extends BaseEvent {

    private CommunityItem communityItem;

    public BusJoinCommunityEvent(CommunityItem communityItem) {
        this.communityItem = communityItem;
    }

    public CommunityItem getCommunityItem() {
        return communityItem;
    }
}
