/*
 * Caches two separate ReadEvent lists, one for together-reading events and one for leader-reading
 * events. Both are stored and returned by reference, with no null handling.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.ReadEvent;

import java.util.List;

/**
 * 社区共读活动列表缓存
 *
 */
public class CacheCommunityReadEventList {
	
	/** 名人共读列表 */
	private List<ReadEvent> mTogetherList;
	/** 组队领读列表 */
	private List<ReadEvent> mLeaderList;
	
	
	public List<ReadEvent> getTogetherList() {
		return mTogetherList;
	}
	public void setTogetherList(List<ReadEvent> togetherList) {
		this.mTogetherList = togetherList;
	}
	public List<ReadEvent> getLeaderList() {
		return mLeaderList;
	}
	public void setLeaderList(List<ReadEvent> leaderList) {
		this.mLeaderList = leaderList;
	}
	
	
}
