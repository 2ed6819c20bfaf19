/*
 * Response bean wrapping a single BookInfo, returned by getBook as the same reference that setBook
 * stored, or null if never set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.BookInfo;

/**
 * sendISBNCode的回复实体
 * 
 *
 */
public class SendISBNCodeResult extends ProcessResult {

	/**
	 * 返回的书籍信息
	 */
	private BookInfo book;

	public BookInfo getBook() {
		return book;
	}

	public void setBook(BookInfo book) {
		this.book = book;
	}

}
