/*
 * Paged request on the excerpt/BGList path for one block's cards. It holds the block id and stores
 * the pageCursor argument in the field named pagecursor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取小按钮的卡片
 */
@RequestInfo(path = "http://app.example/server/excerpt/BGList", maxRetries = 1)
public class GetCardButtonMessage extends BaseMessage {
	
	public GetCardButtonMessage(String blockId, String pageCursor) {
		this.blockId = blockId;
		this.pagecursor = pageCursor;
	}
	
	private String blockId;
	
	private String pagecursor;
}
