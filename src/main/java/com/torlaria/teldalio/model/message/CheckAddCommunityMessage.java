/*
 * Request message for the community-import check. Its constructor takes the user id first and the
 * community id second, the reverse of the field order.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 课堂网页导入校验.
 *
 */
@RequestInfo(path = "http://api.example/appserver/community/addCheck")
public class CheckAddCommunityMessage extends BaseMessage {

	private String communityId;
	private String userId;
	public CheckAddCommunityMessage(String userId, String communityId) {
		super();
		this.communityId = communityId;
		this.userId = userId;
	}
}
