/*
 * Builds the paged request for the books a given user reposted, identified by the user ID and a
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/user/repostBook", maxRetries = 1)
public class GetUserForwardFilterMessage extends BaseMessage{

	private String userId;						//用户ID
	private String pagecursor;					//分页锚点

	/**
	 * Both values are stored without a check, and they cannot change after construction because
	 * there are no setters.
	 */
	public GetUserForwardFilterMessage(String userId, String pagecursor) {
		super();
		this.userId = userId;
		this.pagecursor = pagecursor;
	}

}
