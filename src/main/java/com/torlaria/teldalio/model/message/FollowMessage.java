/*
 * Request message bound to the friendship/follow path. Its single field holds the user id given to
 * the constructor as followerId.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 关注用户
 */
@RequestInfo(path = "http://app.example/server/friendship/follow")
public class FollowMessage extends BaseMessage {
	
	public FollowMessage(String followerId) {
		this.followerId = followerId;
	}

	private String followerId;
}
