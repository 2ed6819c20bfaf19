/*
 * Request message bound to the community/delete path. It holds only the community id passed to its
 * single constructor, and nothing can change that id afterwards.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除社区
 */
@RequestInfo(path = "http://app.example/server/community/delete")
public class DeleteCommunityMessage extends BaseMessage {

	
	public DeleteCommunityMessage(String communityId) {
		this.communityId = communityId;
	}
	
	private String communityId;
}
