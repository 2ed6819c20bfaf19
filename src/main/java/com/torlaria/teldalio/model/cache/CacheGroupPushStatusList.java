/*
 * Stores push settings as a map from string keys to Integer status values, held by reference.
 */
package com.torlaria.teldalio.model.cache;

import java.util.Map;

/**
 * 用户推送开关
 *
 */
public class CacheGroupPushStatusList {
	private Map<String, Integer> mPushList;

	public Map<String, Integer> getPushList() {
		return mPushList;
	}

	public void setPushList(Map<String, Integer> pushList) {
		this.mPushList = pushList;
	}
	
	
}
