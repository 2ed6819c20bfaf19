/*
 * Caches excerpts from followed users as a SelectPost list, with a last cursor and a page cursor.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 关注精选片段缓存，包括下一页的游标，最后一次的游标等。
 *
 */
public class CacheFocusExcerptList {
	private String focusLastCursor;
	private String focusPageCursor;
	private List<SelectPost> postList;

	public List<SelectPost> getPostList() {
		return postList;
	}

	public void setPostList(List<SelectPost> postList) {
		this.postList = postList;
	}

	/**
	 * Getter and setter names differ: getLastCursor pairs with setFocusLastCursor, and
	 * getPageCursor pairs with setFocusPageCursor. Search for both names when renaming.
	 */
	public String getLastCursor() {
		return focusLastCursor;
	}

	public void setFocusLastCursor(String focusLastCursor) {
		this.focusLastCursor = focusLastCursor;
	}

	public String getPageCursor() {
		return focusPageCursor;
	}

	public void setFocusPageCursor(String focusPageCursor) {
		this.focusPageCursor = focusPageCursor;
	}
}
