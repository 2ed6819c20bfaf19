/*
 * Holds a list of CommunityItem entries. It can be built empty or with a list, and the list is
 * kept as the passed reference.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

/**
 * 社区九宫格的片段数据
 *
 */
public class CacheCommunityGrid {

	private List<CommunityItem> excerptList;

	
	
	public CacheCommunityGrid() {
		super();
	}
	public CacheCommunityGrid(List<CommunityItem> excerptList) {
		super();
		this.excerptList = excerptList;
	}
	public List<CommunityItem> getExcerptList() {
		return excerptList;
	}
	public void setExcerptList(List<CommunityItem> excerptList) {
		this.excerptList = excerptList;
	}
	
	
}
