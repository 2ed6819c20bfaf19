/*
 * Donation request for a community. The constructor fills every field at once, and type holds one
 * of the two constants below to pick between rewarding the manager or the members.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/purchase/donate")
public class RewardMessage extends BaseMessage {

    public static final int REWARD_COMMUNITY_MANAGER = 1;//圈主
    public static final int REWARD_COMMUNITY_MEMBERS = 2;//圈成员

    private String communityId; //社区Id
    private int amount;//金额
    private String postscript;//留言
    private String userId;//阅圈员用户ID
    private int type;//打赏类型，REWARD_COMMUNITY_MANAGER代表打赏圈主，REWARD_COMMUNITY_MEMBERS代表打赏圈成员

    /**
     * The arguments run amount, communityId, postscript, type, userId, which is not the order the
     * fields are declared in, so callers must follow this signature.
     */
    public RewardMessage(int amount, String communityId, String postscript, int type, String userId) {
        this.amount = amount;
        this.communityId = communityId;
        this.postscript = postscript;
        this.type = type;
        this.userId = userId;
    }
}
