/*
 * Builds the tag search request, which holds a keyword and a page cursor that the constructor sets
 * once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/search/tag", maxRetries = 1)
public class GetSearchCommunityTagMessage extends BaseMessage{
	
	private String content;				//搜索关键字  必填
    private String pagecursor;			//上拉分页，首次为空  选填
    
    /**
     * Nothing enforces the required keyword, so an empty or null value is stored as it is.
     */
    public GetSearchCommunityTagMessage(String content, String pagecursor) {
		super();
		this.content = content;
		this.pagecursor = pagecursor;
	}
}
