/*
 * Request message that carries a community's id, cover, introduction, name, type and carrot value
 * for checking. It has no setters, so make is what fills it.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.teldalio.model.CommunityItem;

/**
 * 检验课堂信息.
 *
 */
@RequestInfo(path = "http://api.example/appserver/community/check")
public class CheckCommunityMessage extends BaseMessage {

	private String communityId;
	private String coverUrl;
	private String introduction;
	private String name;
	private int communityType;
	private int carrot;
	/**
	 * Copies six values straight from the CommunityItem, so item must be non-null. Unlike
	 * CreateCommunityMessage.make, it copies no tags.
	 */
	public static CheckCommunityMessage make(CommunityItem item) {
		CheckCommunityMessage msg = new CheckCommunityMessage();
		msg.communityId = item.getId();
        msg.coverUrl = item.getCoverUrl();
        msg.introduction = item.getIntroduction();
        msg.name = item.getName();
        msg.communityType = item.getCommunityType();
        msg.carrot = item.getCarrot();
        return msg;
    }
}
