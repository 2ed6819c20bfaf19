/*
 * Caches a list of custom books, the id of the selected one, the SelectPost excerpts for it and a
 * last cursor for further paging.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 单个自定义书籍以及对应自定义书籍的片段列表
 *
 */
public class CacheCustomBookAndExcerpt {
	
	private List<BookData> mBookList;

    /**
     * Nothing here ties this id to an entry in the book list or to postList, so callers must keep
     * the three in step.
     */
    private String mSelectBookId;

    private List<SelectPost> postList;

    private String mLastCursor;

	public List<SelectPost> getPostList() {
		return postList;
	}

	public void setPostList(List<SelectPost> postList) {
		this.postList = postList;
	}

	public List<BookData> getBookList() {
		return mBookList;
	}

	public void setBookList(List<BookData> bookList) {
		this.mBookList = bookList;
	}

	public String getSelectBookId() {
		return mSelectBookId;
	}

	public void setSelectBookId(String selectBookId) {
		this.mSelectBookId = selectBookId;
	}

	public String getLastCursor() {
		return mLastCursor;
	}

	public void setLastCursor(String lastCursor) {
		this.mLastCursor = lastCursor;
	}
}
