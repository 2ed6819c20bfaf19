/*
 * Request message that turns group-chat push for one community on or off.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 课堂群聊消息推送开关.
 */
@RequestInfo(path="http://api.example/appserver/community/chatGroupPush")
public class CommunityGroupChatPushMessage extends BaseMessage{
	
	/**
	 * OPEN is 0 and CLOSE is 1, the reverse of a true-means-on flag. Pass one of these as status.
	 */
	public static final int OPEN = 0;
	public static final int CLOSE = 1;
	
	private String communityId;
	private int status;
	public CommunityGroupChatPushMessage(String communityId, int status) {
		super();
		this.communityId = communityId;
		this.status = status;
	}
}
