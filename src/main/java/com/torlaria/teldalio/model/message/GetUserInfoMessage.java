/*
 * Builds the user show request, which carries a user ID and a page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取用户信息请求
 */
@RequestInfo(path = "http://app.example/appserver/user/show", maxRetries = 1)
public class GetUserInfoMessage extends BaseMessage{
	
	private String userId;						//用户ID
	private String pagecursor;					//分页锚点
	
	/**
	 * It has the same fields and constructor as the book and repost filter requests, and only the
	 * annotated path differs.
	 */
	public GetUserInfoMessage(String userId, String pagecursor) {
		super();
		this.userId = userId;
		this.pagecursor = pagecursor;
	}
}
