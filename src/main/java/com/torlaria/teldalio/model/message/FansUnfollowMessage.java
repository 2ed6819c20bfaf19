/*
 * Request message bound to the friendship/fansUnfollow path. Its only field is the user id passed
 * to its constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 取消粉丝的关注
 */
@RequestInfo(path = "http://app.example/server/friendship/fansUnfollow")
public class FansUnfollowMessage extends BaseMessage {
	
	public FansUnfollowMessage(String userId) {
		this.userId = userId;
	}
	
	private String userId;
}
