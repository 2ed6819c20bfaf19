/*
 * Builds the like request for a graphic excerpt; it shares its annotated path with LikeMessage but
 * names its ID field differently.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/like/create")
public class LikeGraphicExcerptMessage extends BaseMessage{
	
	private String graphicExcerptId;		//喜欢的摘抄ID
	
	/**
	 * The ID is stored without a check.
	 */
	public LikeGraphicExcerptMessage(String graphicExcerptId) {
		super();
		this.graphicExcerptId = graphicExcerptId;
	}
}
