/*
 * Builds the user recommendation request, which holds a page cursor and an int category.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/recommend/userList", maxRetries = 1)
public class GetRecommendUserMessage extends BaseMessage{
	
	private String pagecursor;					//分页锚点
	private int type;							//推荐分类
	
	/**
	 * This class defines no constants for type, so the caller chooses the int, and it is stored as
	 * given.
	 */
	public GetRecommendUserMessage(String pagecursor, int type) {
		super();
		this.pagecursor = pagecursor;
		this.type = type;
	}
}
