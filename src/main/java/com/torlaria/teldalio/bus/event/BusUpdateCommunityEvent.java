/*
 * Carries an updated CommunityItem with two int flags that tell receivers whether to sync it into
 * member or personal excerpt headers.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.CommunityItem;

public class BusUpdateCommunityEvent extends BaseEvent {

    private CommunityItem communityItem;
    //                 该标识的作用是：如果更改社群简介后，把信息同步到MyExcerptFragment或者CommunityExcerptFragment的头部
    private int syncMemberExcerpt;  //1 同步     0 不同步
    private int syncMyExcerpt;      //1 同步     0 不同步

    /**
     * The flags are plain ints, stored unchecked. The member flag comes before the my flag, so
     * swapped arguments compile silently.
     */
    public BusUpdateCommunityEvent(CommunityItem communityItem, int syncMemberExcerpt, int syncMyExcerpt) {
        this.communityItem = communityItem;
        this.syncMemberExcerpt = syncMemberExcerpt;
        this.syncMyExcerpt = syncMyExcerpt;
    }

    public CommunityItem getCommunityItem() {
        return communityItem;
    }

    public int getSyncMemberExcerpt() {
        return syncMemberExcerpt;
    }

    public int getSyncMyExcerpt() {
        return syncMyExcerpt;
    }
}
