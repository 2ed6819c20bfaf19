/*
 * Builds the book search request, carrying a keyword and a paging cursor that the constructor sets
 * once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 搜索书籍接口
 */
@RequestInfo(path = "http://app.example/appserver/search/book", maxRetries = 1)
public class GetSearchBookMessage extends BaseMessage{
	
	private String content;			//搜索关键字
	private String pagecursor;		//上拉分页，首次为空
	
	/**
	 * Both values are stored without a check, with the keyword first and the cursor second.
	 */
	public GetSearchBookMessage(String content, String pagecursor){
		this.content = content;
		this.pagecursor = pagecursor;
	}
}
