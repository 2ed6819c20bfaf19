/*
 * Builds the report request for one comment, identified by its ID.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://app.example/appserver/comment/report")
public class ReportCommentMessage extends BaseMessage{
	
	private String commentId;		//评论ID
	
	/**
	 * The ID is stored without a check, and the annotation sets no retry count.
	 */
	public ReportCommentMessage(String commentId) {
		super();
		this.commentId = commentId;
	}
}
