/*
 * Carries the list of books being lead-read as a response bean extending ProcessResult.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.UserReadBook;

import java.util.List;

/**
 * 获取领读的书列表返回bean 
 */
public class GetReadBooksResult extends ProcessResult{
	
	private List<UserReadBook> bookList;//领读的书列表

	public List<UserReadBook> getBookList() {
		return bookList;
	}

	public void setBookList(List<UserReadBook> bookList) {
		this.bookList = bookList;
	}
}
