/*
 * Request message for the excerpt filter. It holds a section code, a publish value, a community id
 * and a page cursor, all given to the constructor, and its annotation sets maxRetries to 1.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 书摘的筛选器
 * 
 */
@RequestInfo(path="http://api.example/appserver/excerpt/filter" , maxRetries=1)
public class CreateExcerptFilterMessage extends BaseMessage{

	
	
	public CreateExcerptFilterMessage(int section , String publish , String communityId , String pagecursor){
		this.pagecursor = pagecursor;
		this.publish = publish;
		this.communityId = communityId;
		this.section = section;
	}
	
	private String pagecursor;
    private String publish;
    private String communityId;
    private int section;
}
