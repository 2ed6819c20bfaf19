/*
 * Builds the like request, which carries one excerpt ID and uses the same path as
 * LikeGraphicExcerptMessage but a different field name.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/like/create")
public class LikeMessage extends BaseMessage{
	
	private String excerptId;		//喜欢的摘抄ID
	
	public LikeMessage(String excerptId) {
		super();
		this.excerptId = excerptId;
	}
}
