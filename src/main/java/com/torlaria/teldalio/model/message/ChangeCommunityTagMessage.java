/*
 * Request message for changing a community's tag. The community id and tag string are set once in
 * the constructor and have no accessor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 修改课堂标签.
 *
 */
@RequestInfo(path = "http://api.example/appserver/community/tag")
public class ChangeCommunityTagMessage extends BaseMessage {

	private String communityId;
	private String tag;
	public ChangeCommunityTagMessage(String communityId, String tag) {
		super();
		this.communityId = communityId;
		this.tag = tag;
	}
}
