/*
 * Builds the book set search request, which holds a keyword and an optional page cursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/search/bookSet", maxRetries = 1)
public class GetSearchCustomBookMessage extends BaseMessage{
	
	private String content;        //搜索关键字
	private String pagecursor;            //分页锚点 选填
	
	/**
	 * The values are stored without validation, and since there are no setters, each page needs a
	 * new message.
	 */
	public GetSearchCustomBookMessage(String content, String pagecursor){
		this.content = content;
		this.pagecursor = pagecursor;
	}
}
