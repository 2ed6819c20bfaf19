/*
 * Paged request on the user/purchase path. The constructor's cursor argument is its only state and
 * is stored in pagecursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 消费指南
 */
@RequestInfo(path = "http://app.example/server/user/purchase", maxRetries = 1)
public class GetConsumeGuideMessage extends BaseMessage {

	public GetConsumeGuideMessage(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	
	private String pagecursor;

}
