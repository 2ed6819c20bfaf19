/*
 * Row stored in the afinal SQLite table excerpt_collection_data, linking one excerpt key to its
 * communities, which are held as a single string.
 */
package com.torlaria.teldalio.model;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 摘录缓存，记录摘录对应的社区。
 */
@Table(name = "excerpt_collection_data")
public class ExcerptCollectionData {

	public static final int NO_PRIMARY_KEY = -1;
	
	/**
	 * Starts at NO_PRIMARY_KEY (-1) until a value is set. It is volatile, so a write from one
	 * thread is seen by reads on another.
	 */
	@Id(column = "primaryKey")
	private volatile int primaryKey = NO_PRIMARY_KEY;
	
	private String communityIdList;
	private int excerptKey;
	
	public String getCommunityIdList() {
		return communityIdList;
	}
	public void setCommunityIdList(String communityIdList) {
		this.communityIdList = communityIdList;
	}
	public int getExcerptKey() {
		return excerptKey;
	}
	public void setExcerptKey(int excerptKey) {
		this.excerptKey = excerptKey;
	}
	public int getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}
}
