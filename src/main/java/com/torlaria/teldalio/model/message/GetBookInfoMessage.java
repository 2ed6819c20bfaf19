/*
 * Request on the book/title path that sends a book name and an author, both stored exactly as
 * passed to the constructor.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 获得书籍搜索信息
 */
@RequestInfo(path = "http://app.example/server/book/title", maxRetries = 1)
public class GetBookInfoMessage extends BaseMessage{

	public GetBookInfoMessage(String bookName, String author) {
		this.bookName = bookName;
		this.author = author;
	}

	private String bookName;
	private String author;
}
