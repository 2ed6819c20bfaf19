/*
 * Request on the community/select path for a community's chosen excerpts. It carries a community
 * id and an excerpt id, both fixed by the constructor and stored as given.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区精选摘抄
 */
@RequestInfo(path = "http://app.example/server/community/select", maxRetries = 1)
public class GetCommunitySelectMessage extends BaseMessage {

	public GetCommunitySelectMessage(String communityId, String excerptId) {
		this.communityId = communityId;
		this.excerptId = excerptId;
	}
	
	// 社区id
	private String communityId;
	
	// 摘抄id
	private String excerptId;
}
