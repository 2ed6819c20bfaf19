/*
 * Stores search history per page in a map from string keys to LinkedLists of terms, using the four
 * constants here as keys. A separate LinkedList holds records for the selected and recommended
 * search.
 */
package com.torlaria.teldalio.model.cache;

import java.util.LinkedList;
import java.util.Map;

/**
 * 搜索记录缓存  各页面的搜索记录  共享缓存的key不同
 *
 */
public class CacheSearchRecordsList {
	
	/** 各页面搜索记录缓存的 KEY */
	public static final String SEARCH_CUSTOM_BOOK = "SearchCustomBook";
	public static final String SEARCH_COMMUNITY = "SearchCommunity";
	public static final String SEARCH_USER_INFO_EXCERPT = "SearchUserInfoExcerpt";
	public static final String SEARCH_USER_AND_EXCERPT = "SearchUserAndExcerpt";
	
	/**
	 * Lists are not created on demand; a key with no entry yields null from the map.
	 */
	private Map<String, LinkedList<String>> mSearchMap;
	/**精选、推荐搜索用户片段记录*/
	private LinkedList<String> searchRecordsList;
	
	public Map<String, LinkedList<String>> getSearchMap() {
		return mSearchMap;
	}
	public void setSearchMap(Map<String, LinkedList<String>> searchMap) {
		this.mSearchMap = searchMap;
	}
	
	public LinkedList<String> getSearchRecordsList() {
		return searchRecordsList;
	}
	
	public void setSearchRecordsList(LinkedList<String> searchRecordsList) {
		this.searchRecordsList = searchRecordsList;
	}
	
	
}
