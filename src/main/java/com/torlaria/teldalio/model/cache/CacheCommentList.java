/*
 * Wraps a list of ExcerptMessage comments in one object so the whole list can be cached as a unit.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.ExcerptMessage;

import java.util.List;

/**
 * 点评内容列表。
 *
 */
public class CacheCommentList {

	private List<ExcerptMessage> mCommentList;

	public List<ExcerptMessage> getCommentList() {
		return mCommentList;
	}

	public void setCommentList(List<ExcerptMessage> commentList) {
		this.mCommentList = commentList;
	}
	
}
