/*
 * Paged request on the book/excerpt path for one book's excerpts. As in GetBestExcerptsMessage,
 * the minId argument is stored in the lastcursor field.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取书架摘抄
 */
@RequestInfo(path = "http://app.example/server/book/excerpt", maxRetries = 1)
public class GetCustomExcerptsMessage extends BaseMessage {
	

	public GetCustomExcerptsMessage(String bookId, String pageCursor, String minId) {
		this.bookId = bookId;
		this.pagecursor = pageCursor;
		this.lastcursor = minId;
	}

	private String bookId;

	private String pagecursor;

	private String lastcursor;
}
