/*
 * Wraps one ExcerptMessage as the detail of a single message; it is null until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ExcerptMessage;

/**
 * 获取某条消息详细信息返回bean 
 */
public class GetMsgInfoResult extends ProcessResult{
	
	private ExcerptMessage message;

	public ExcerptMessage getMessage() {
		return message;
	}

	public void setMessage(ExcerptMessage message) {
		this.message = message;
	}
}
