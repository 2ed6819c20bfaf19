/*
 * Paged comment request on the comment/show path for one of three targets: a long article, an
 * excerpt, or, through makeGraphic, a graphic excerpt.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取评论
 */
@RequestInfo(path = "http://app.example/server/comment/show", maxRetries = 1)
public class GetCommentsMessage extends BaseMessage {
	
	
	public GetCommentsMessage(){
	}
	
	public GetCommentsMessage(String longArticleId, String excerptId, String pagecursor) {
		this.longArticleId = longArticleId;
		this.excerptId = excerptId;
		this.pagecursor = pagecursor;
	}
	
	
	/**
	 * Sets only the graphic id and the cursor, leaving longArticleId and excerptId null. The
	 * three-argument constructor, by contrast, never sets graphicExcerptId.
	 */
	public static GetCommentsMessage makeGraphic(String graphicId, String pagecursor){
		GetCommentsMessage message = new GetCommentsMessage();
		message.graphicExcerptId = graphicId;
		message.pagecursor = pagecursor;
		return message;
	}
	
	// 长段落id
	private String longArticleId;
	
	// 摘抄id
	private String excerptId;
	
	// 图文摘抄id
	private String graphicExcerptId;
	
	
	// 分页游标
	private String pagecursor;
}
