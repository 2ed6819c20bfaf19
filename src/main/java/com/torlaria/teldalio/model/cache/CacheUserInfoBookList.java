/*
 * Holds three separately set lists of UserInfoBook and can merge them into one new list. The
 * getters hand back the stored list references as they are.
 */
package com.torlaria.teldalio.model.cache;

import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CacheUserInfoBookList {
	
	private List<UserInfoBook> mReleaseBooksList;
	private List<UserInfoBook> mForwardBooksList;
	private List<UserInfoBook> mCollectBooksList;
	
	
	/**
	 * Builds a fresh ArrayList on each call and appends the release, forward and collect lists in
	 * that order, skipping any list that Util.noEmpty rejects. Duplicates across lists are kept,
	 * so a book in both the release and collect lists appears twice. Changing the returned list
	 * leaves the fields alone, but its elements are the same objects.
	 */
	public List<UserInfoBook> getAllBooksList() {
		List<UserInfoBook> allBookList = new ArrayList<UserInfoBook>();
		allBookList.clear();
		if (Util.noEmpty(mReleaseBooksList)) {
			allBookList.addAll(mReleaseBooksList);
		}
		if (Util.noEmpty(mForwardBooksList)) {
			allBookList.addAll(mForwardBooksList);
		}
		if (Util.noEmpty(mCollectBooksList)) {
			allBookList.addAll(mCollectBooksList);
		}
		return allBookList;
	}
	
	public List<UserInfoBook> getReleaseBooksList() {
		return mReleaseBooksList;
	}

	public void setReleaseBooksList(List<UserInfoBook> mReleaseBooksList) {
		this.mReleaseBooksList = mReleaseBooksList;
	}

	public List<UserInfoBook> getForwardBooksList() {
		return mForwardBooksList;
	}

	public void setForwardBooksList(List<UserInfoBook> mForwardBooksList) {
		this.mForwardBooksList = mForwardBooksList;
	}

	public List<UserInfoBook> getCollectBooksList() {
		return mCollectBooksList;
	}

	public void setCollectBooksList(List<UserInfoBook> mCollectBooksList) {
		this.mCollectBooksList = mCollectBooksList;
	}
	
	
}
