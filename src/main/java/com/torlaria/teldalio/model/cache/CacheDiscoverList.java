/*
 * Holds the discover page as a list of DiscoverBlock entries, plus the cursor string for loading
 * the next page; both are stored as given.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.DiscoverBlock;

import java.util.List;

/**
 * 用户发现页面的整个数据
 *
 */
public class CacheDiscoverList {

	private List<DiscoverBlock> blockList;
	private String pageCursor;
	
	public List<DiscoverBlock> getBlockList() {
		return blockList;
	}
	public void setBlockList(List<DiscoverBlock> blockList) {
		this.blockList = blockList;
	}
	public String getPageCursor() {
		return pageCursor;
	}
	public void setPageCursor(String pageCursor) {
		this.pageCursor = pageCursor;
	}
}
