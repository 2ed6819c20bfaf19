/*
 * Request on the message/downloadChatMsg path whose only field is the page cursor given to the
 * constructor. Its annotation sets no maxRetries.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取聊天记录
 */
@RequestInfo(path = "http://app.example/server/message/downloadChatMsg")
public class GetChatRecordMessage extends BaseMessage {

	public GetChatRecordMessage(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	
	private String pagecursor;

}
