/*
 * Builds the paged request for the members linked to a reminder event, keyed by the tip ID and a
 * cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * The annotation gives no maxRetries, so its default value applies here, unlike most sibling
 * messages.
 */
@RequestInfo(path = "http://app.example/appserver/community/reminder")
public class GetRemindMembersMessage  extends BaseMessage{

	private String activityTipId;   //提醒事件ID

	private String pagecursor;  //锚点

	public GetRemindMembersMessage(String activityTipId, String pagecursor) {
		this.activityTipId = activityTipId;
		this.pagecursor = pagecursor;
	}
}
