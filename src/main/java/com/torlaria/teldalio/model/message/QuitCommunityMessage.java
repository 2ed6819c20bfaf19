/*
 * Builds the request to leave a community, naming the community and the user acting.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/community/quit")
public class QuitCommunityMessage extends BaseMessage{
	
	private String communityId;								//退出的社区ID
	private String userId;									//实现功能的用户ID
	
	/**
	 * The IDs are stored without a check, and the annotation sets no maxRetries, so its default
	 * applies.
	 */
	public QuitCommunityMessage(String communityId, String userId) {
		super();
		this.communityId = communityId;
		this.userId = userId;
	}
}
