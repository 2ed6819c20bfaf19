/*
 * Caches a list of CardType entries together with a map from string keys to TypeInfo records. Each
 * TypeInfo holds a cursor, a long update time and an int version code.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.CardType;

import java.util.List;
import java.util.Map;

public class CacheCardTypeList {

	private List<CardType> mCardTypeList;
	private Map<String, TypeInfo> mInfoMap;
	
	public List<CardType> getCardTypeList() {
		return mCardTypeList;
	}
	public void setCardTypeList(List<CardType> mCardTypeList) {
		this.mCardTypeList = mCardTypeList;
	}

	public Map<String, TypeInfo> getTypeInfoMap() {
		return mInfoMap;
	}
	public void setTypeInfoMap(Map<String, TypeInfo> infoMap) {
		this.mInfoMap = infoMap;
	}
	
	/**
	 * A plain nested holder; it does no comparison of time or version, so any staleness check
	 * belongs to its callers.
	 */
	public static class TypeInfo {
		private String cursor;
		private long updateTime;
		private int updateVersionCode;
		
		public String getCursor() {
			return cursor;
		}
		public void setCursor(String cursor) {
			this.cursor = cursor;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
		public int getUpdateVersionCode() {
			return updateVersionCode;
		}
		public void setUpdateVersionCode(int updateVersionCode) {
			this.updateVersionCode = updateVersionCode;
		}
	}
}
