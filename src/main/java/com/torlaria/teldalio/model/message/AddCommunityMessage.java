/*
 * Request message for joining a community. The user id, community id and postscript are fixed in
 * the constructor, with no getters or setters, and the RequestInfo annotation supplies the
 * endpoint path.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 加入一个课堂.
 */
@RequestInfo(path = "http://api.example/appserver/community/add")
public class AddCommunityMessage extends BaseMessage {

	private String userId;
	private String communityId;
	private String postscript;
	
	public AddCommunityMessage(String userId, String communityId,
			String postscript) {
		super();
		this.userId = userId;
		this.communityId = communityId;
		this.postscript = postscript;
	}
}
