/*
 * Request message for the graphicExcerpt/delete path named in its annotation. It carries only the
 * id of the item to delete, which the constructor sets once.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 删除长段落
 */
@RequestInfo(path = "http://app.example/server/graphicExcerpt/delete")
public class DeleteCommunityContentMessage extends BaseMessage {

	public DeleteCommunityContentMessage(String graphicExcerptId) {
		this.graphicExcerptId = graphicExcerptId;
	}

	private String graphicExcerptId;

}
