/*
 * Builds the paged request for one user's books, carrying the user ID and a cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/user/book", maxRetries = 1)
public class GetUserBookFilterMessage extends BaseMessage{
	
	private String userId;						//用户ID
	private String pagecursor;					//分页锚点
	
	/**
	 * It has the same fields and constructor as the repost and user info requests, and only the
	 * annotated path sets it apart.
	 */
	public GetUserBookFilterMessage(String userId, String pagecursor) {
		super();
		this.userId = userId;
		this.pagecursor = pagecursor;
	}
}
