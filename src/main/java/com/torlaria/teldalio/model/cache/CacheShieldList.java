/*
 * Holds a list of shielded User entries as one cacheable object, stored and returned by reference.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.User;

import java.util.List;

public class CacheShieldList {

	private List<User> mShieldList;

	public List<User> getShieldList() {
		return mShieldList;
	}

	public void setShieldList(List<User> mShieldList) {
		this.mShieldList = mShieldList;
	}
}
