/*
 * Paged community list request on the community/list path, with an int filter and an int type
 * passed straight through.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取社区列表
 */
@RequestInfo(path = "http://app.example/server/community/list", maxRetries = 1)
public class GetCommunityGridMessage extends BaseMessage {

	public GetCommunityGridMessage(String pagecursor, int filter, int type) {
		this.pagecursor = pagecursor;
		this.filter = filter;
		this.type = type;
	}

	private String pagecursor;
	
	private int filter;
	
	private int type;
	
	/**
	 * Filter value 0, meaning all; no other filter constants are declared here.
	 */
	public static final int FILTER_ALL = 0;
	
}
