/*
 * Builds the community recommendation request, which carries a page cursor and an int category;
 * the two public constants give the values for type.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/recommend/community", maxRetries = 1)
public class GetRecommendCommunityMessage extends BaseMessage {
	
	public static final int TYPE_RECOMMEND 	= 0;		//推荐社区
	public static final int TYPE_CONNECT 	= 1;		//动态社区
	
	private String pagecursor;					//分页锚点
	private int type;							//推荐分类
	
	/**
	 * The type is stored without a check, so a value other than TYPE_RECOMMEND or TYPE_CONNECT
	 * reaches the request unchanged.
	 */
	public GetRecommendCommunityMessage(String pagecursor, int type) {
		super();
		this.pagecursor = pagecursor;
		this.type = type;
	}
}
