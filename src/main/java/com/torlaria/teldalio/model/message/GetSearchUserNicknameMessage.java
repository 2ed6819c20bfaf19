/*
 * Builds the user search request, which carries an optional keyword and page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 *search 相关消息
 */
@RequestInfo(path = "http://app.example/appserver/search/user", maxRetries = 1)
public class GetSearchUserNicknameMessage extends BaseMessage{

	private String content;				//搜索关键字 选填
	private String pagecursor;					//分页锚点 选填

	/**
	 * Both arguments are stored without a check, so nulls pass straight into the message.
	 */
	public GetSearchUserNicknameMessage(String content, String pagecursor) {
		super();
		this.content = content;
		this.pagecursor = pagecursor;
	}
}
