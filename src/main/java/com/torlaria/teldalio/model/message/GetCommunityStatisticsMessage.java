/*
 * Request on the community/statistics path with a maxRetries of 1. It holds only the community id
 * passed to its constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区统计
 */
@RequestInfo(path = "http://app.example/server/community/statistics", maxRetries = 1)
public class GetCommunityStatisticsMessage extends BaseMessage {

	public GetCommunityStatisticsMessage(String communityId) {
		this.communityId = communityId;
	}
	
	// 社区id
	private String communityId;
	
}
