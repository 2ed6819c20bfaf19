/*
 * Holds a list of PhoneNumber entries in one object, storing and returning the list by reference.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.android.bean.PhoneNumber;

import java.util.List;

/**
 * 获取手机通讯录JavaBean
 *
 */
public class CachePhoneNumList {

	private List<PhoneNumber> mPhoneNumList;

	public List<PhoneNumber> getPhoneNumList() {
		return mPhoneNumList;
	}

	public void setPhoneNumList(List<PhoneNumber> mPhoneNum) {
		this.mPhoneNumList = mPhoneNum;
	}
}
