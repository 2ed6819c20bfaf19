/*
 * Paged request on the community/show path for one community's content. It takes the community id
 * and page cursor in the constructor and holds nothing else.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取某社区的上的长段落，包括摘抄、精读
 */
@RequestInfo(path = "http://app.example/server/community/show", maxRetries = 1)
public class GetCommunityContentMessage extends BaseMessage {

	public GetCommunityContentMessage(String communityId, String pagecursor) {
		this.communityId = communityId;
		this.pagecursor = pagecursor;
	}
	
	// 社区id
	private String communityId;
	
	// 分页游标
	private String pagecursor;
}
