/*
 * Paged request on the excerpt/collectBook path. The constructor stores its pageCursor argument in
 * the pagecursor field, which is the only state the class holds.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取收藏的书
 */
@RequestInfo(path = "http://app.example/server/excerpt/collectBook", maxRetries = 1)
public class GetCollectionBookMessage extends BaseMessage {
	
	// 分页游标
	private String pagecursor;
	
	public GetCollectionBookMessage(String pageCursor) {
		this.pagecursor = pageCursor;
	}
}
