/*
 * Caches the two home page tag lists, selected and recommended. Each list has its own next-page
 * cursor, so the two can be paged independently of each other.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.BestTag;

import java.util.List;

/**
 *	精选标签的数据。
 */
public class CacheBestTagList {
	
	/** 首页已选择标签数据 */
	private List<BestTag> selectTagList; 
	/** 首页推荐标签数据 */
	private List<BestTag> recommendTagList; 
	/** 首页已选标签下一页数据游标 */
	private String selectTagPageCursor; 
	/** 首页推荐标签下一页数据游标 */
	private String recommendTagPageCursor; 

	/**
	 * Returns the stored list itself rather than a copy, so changes made by the caller show up in
	 * this cache object.
	 */
	public List<BestTag> getSelectTagList() {
		return selectTagList;
	}

	public void setSelectTagList(List<BestTag> selectTagList) {
		this.selectTagList = selectTagList;
	}

	public List<BestTag> getRecommendTagList() {
		return recommendTagList;
	}

	public void setRecommendTagList(List<BestTag> recommendTagList) {
		this.recommendTagList = recommendTagList;
	}

	public String getSelectTagPageCursor() {
		return selectTagPageCursor;
	}

	public void setSelectTagPageCursor(String selectTagPageCursor) {
		this.selectTagPageCursor = selectTagPageCursor;
	}

	public String getRecommendTagPageCursor() {
		return recommendTagPageCursor;
	}

	public void setRecommendTagPageCursor(String recommendTagPageCursor) {
		this.recommendTagPageCursor = recommendTagPageCursor;
	}
}
