/*
 * Builds the combined search request, with one keyword and two separate cursors, one for the user
 * list and one for excerpts, so each list pages on its own.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 搜索接口，搜索“社区、用户、书籍、话题”接口，和社区搜索、用户搜索、书籍搜索、话题搜索共同使用一个表，多出了用户的分页
 */
@RequestInfo(path = "http://app.example/appserver/search/show", maxRetries = 1)
public class GetSearchMessage extends BaseMessage{
	
	private String content;				//搜索关键字 选填
	private String userPagecursor;		//用户分页锚点
	private String excerptPagecursor;	//书籍摘抄分页锚点
	
	/**
	 * The argument order is keyword, user cursor, excerpt cursor, and swapping the two cursors
	 * would page the wrong list.
	 */
	public GetSearchMessage(String content, String userPagecursor, String excerptPagecursor) {
		super();
		this.content = content;
		this.userPagecursor = userPagecursor;
		this.excerptPagecursor = excerptPagecursor;
	}
}
