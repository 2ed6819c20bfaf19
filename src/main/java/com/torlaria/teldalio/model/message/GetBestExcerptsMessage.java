/*
 * Paged request for the excerpt/select path. The constructor's pageCursor and minId arguments land
 * in the pagecursor and lastcursor fields respectively.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取精选摘抄
 */
@RequestInfo(path = "http://app.example/server/excerpt/select", maxRetries = 1)
public class GetBestExcerptsMessage extends BaseMessage {
	
	public GetBestExcerptsMessage(String pageCursor, String minId) {
		this.pagecursor = pageCursor;
		this.lastcursor = minId;
	}
	
	private String pagecursor;

	private String lastcursor;
}
