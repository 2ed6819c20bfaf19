/*
 * Carries a leader's recent reading activities; though named bookList, the list holds ReadEvent
 * items.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ReadEvent;

import java.util.List;

/**
 * 获取某个领读近期阅读的所有书的活动列表 
 */
public class GetRecentReadEventResult extends ProcessResult{
	
	private List<ReadEvent> bookList;//近期活动列表

	public List<ReadEvent> getBookList() {
		return bookList;
	}

	public void setBookList(List<ReadEvent> bookList) {
		this.bookList = bookList;
	}
}
