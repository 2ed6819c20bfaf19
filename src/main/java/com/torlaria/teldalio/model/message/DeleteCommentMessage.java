/*
 * Request message for deleting a comment, carrying the comment id set in its constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除评论.
 */
@RequestInfo(path = "http://api.example/appserver/comment/delete")
public class DeleteCommentMessage extends BaseMessage {

	private String id;
	public DeleteCommentMessage(String id) {
		super();
		this.id = id;
	}
}
