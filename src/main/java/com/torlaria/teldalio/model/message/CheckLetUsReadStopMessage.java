/*
 * Request message with a single field, a reading-activity id, which is fixed in the constructor
 * and has no accessor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 让我们读
 */
@RequestInfo(path = "http://api.example/appserver/community/preStop")
public class CheckLetUsReadStopMessage extends BaseMessage {

	private String readActivityId;
	public CheckLetUsReadStopMessage(String readActivityId) {
		super();
		this.readActivityId = readActivityId;
	}
}
