/*
 * Request message for a community invitation. It pairs a community id with a reading-activity id,
 * both fixed in the constructor without accessors.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 班级邀请
 */
@RequestInfo(path = "http://api.example/appserver/community/preInvite")
public class CommunityInviteMessage extends BaseMessage {

	private String communityId;
	private String readActivityId;
	public CommunityInviteMessage(String communityId, String readActivityId) {
		super();
		this.communityId = communityId;
		this.readActivityId = readActivityId;
	}
}
