/*
 * Paged request on the user/bookSet path for the bookshelf, holding only the page cursor passed to
 * its constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取书架请求
 */
@RequestInfo(path = "http://app.example/server/user/bookSet", maxRetries = 1)
public class GetCustomBookListMessage extends BaseMessage {
	
	public GetCustomBookListMessage(String pagecursor) {
		this.pagecursor = pagecursor;
	}

	// 分页游标
	private String pagecursor;
}
