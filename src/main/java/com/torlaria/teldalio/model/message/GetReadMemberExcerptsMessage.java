/*
 * Builds the request for a read activity's member excerpts. It carries the activity ID, the user
 * ID and an optional page cursor, and only the constructor sets them, since there are no setters.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/community/actMemExcerpt", maxRetries = 1)
public class GetReadMemberExcerptsMessage extends BaseMessage{
	private String readActivityId;          //共读活动ID 必填
	private String userId;             //用户ID 必填
	private String pagecursor;              //分页锚点 选填

	/**
	 * Arguments are stored as given, with no null or empty check, so the caller must make sure the
	 * required IDs are present.
	 */
	public GetReadMemberExcerptsMessage(String readActivityId, String userId, String pagecursor) {
		super();
		this.readActivityId = readActivityId;
		this.userId = userId;
		this.pagecursor = pagecursor;
	}
}
