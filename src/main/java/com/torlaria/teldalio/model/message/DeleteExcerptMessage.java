/*
 * Request message bound to the excerpt/delete path. The constructor stores the excerpt id, which
 * is the only field.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除摘抄
 */
@RequestInfo(path = "http://app.example/server/excerpt/delete")
public class DeleteExcerptMessage extends BaseMessage{
	
	public DeleteExcerptMessage(String excerptId) {
		this.excerptId = excerptId;
	}
	
	private String excerptId;
}
