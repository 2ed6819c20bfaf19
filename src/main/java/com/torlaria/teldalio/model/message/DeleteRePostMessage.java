/*
 * Request message bound to the excerpt/deleteRepost path. It carries one excerpt id, given to the
 * constructor and stored as is.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除转发的摘抄
 */
@RequestInfo(path = "http://app.example/server/excerpt/deleteRepost")
public class DeleteRePostMessage extends BaseMessage {

	public DeleteRePostMessage(String excerptId) {
		this.excerptId = excerptId;
	}
	
	private String excerptId;
}
