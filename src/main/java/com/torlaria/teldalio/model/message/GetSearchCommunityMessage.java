/*
 * Builds the community search request, with an optional keyword and an optional page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 *search 相关消息
 */
@RequestInfo(path = "http://app.example/appserver/search/community", maxRetries = 1)
public class GetSearchCommunityMessage extends BaseMessage{

	private String pagecursor;					//分页锚点 选填
	private String content;				//搜索关键字 选填

	/**
	 * The keyword is the first argument even though the cursor field is assigned first, and the
	 * order of assignment has no effect.
	 */
	public GetSearchCommunityMessage( String content, String pagecursor) {
		super();
		this.pagecursor = pagecursor;
		this.content = content;
	}

}
