/*
 * Paged request on the community/favorite path. Its constructor takes the cursor first and the
 * community id second, the reverse of GetCommunityContentMessage, so callers must keep that order.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区精华摘抄请求
 */
@RequestInfo(path = "http://app.example/server/community/favorite", maxRetries = 1)
public class GetCommunityFavoriteExcerptListMessage extends BaseMessage {

	/**
	 * @param pagecursor	分页游标，第一页无
	 * @param communityId	社区ID
	 */
	public GetCommunityFavoriteExcerptListMessage(String pagecursor, String communityId) {
		this.pagecursor = pagecursor;
		this.communityId = communityId;
	}
	
	// 分页游标
	private String pagecursor;
	
	// 社区ID
	private String communityId;
}
