/*
 * Wraps a list of ExcerptMessage notifications in one object so the list can be cached as a whole.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.ExcerptMessage;

import java.util.List;

/**
 * 通知列表。
 *
 */
public class CacheNotifyList {

	private List<ExcerptMessage> mNotifyList;

	public List<ExcerptMessage> getNotifyList() {
		return mNotifyList;
	}

	public void setNotifyList(List<ExcerptMessage> notifyList) {
		this.mNotifyList = notifyList;
	}
	
	
}
