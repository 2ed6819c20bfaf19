/*
 * Carries one CommunityItem fixed at construction. There is no setter, so receivers see the same
 * reference that was posted.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.CommunityItem;

public class BusCreateCommunityEvent extends BaseEvent{

    private CommunityItem communityItem;

    public BusCreateCommunityEvent(CommunityItem communityItem) {
        this.communityItem = communityItem;
    }

    public CommunityItem getCommunityItem() {
        return communityItem;
    }
}
