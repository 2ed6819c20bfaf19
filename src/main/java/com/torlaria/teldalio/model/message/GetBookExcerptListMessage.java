/*
 * Paged request on the excerpt/book path for a book's excerpts. It carries the book id, an excerpt
 * id and a page cursor, all set only by the constructor and stored as given.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获取书籍摘抄列表请求
 */
@RequestInfo(path = "http://app.example/server/excerpt/book", maxRetries = 1)
public class GetBookExcerptListMessage extends BaseMessage {
	
	public GetBookExcerptListMessage(String bookId, String excerptId, String pagecursor) {
		this.bookId = bookId;
		this.excerptId = excerptId;
		this.pagecursor = pagecursor;
	}
	
	private String bookId;
	
	private String excerptId;
	
	private String pagecursor;
}
