/*
 * Response bean for a search that returns two lists at once, excerpts and users, each with its own
 * cursor string so the two can be paged apart.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.SearchUser;

import java.util.List;

public class SearchResult extends ProcessResult{

	private List<Excerpt> excerptList;
	
	//游标
	private String excerptPagecursor;
	
	/**
	 * Kept apart from excerptPagecursor; setting one cursor leaves the other unchanged.
	 */
	private String userPagecursor;

	private List<SearchUser> userList;

	public List<Excerpt> getExcerptList() {
		return excerptList;
	}

	public void setExcerptList(List<Excerpt> excerptList) {
		this.excerptList = excerptList;
	}

	
	public String getExcerptPagecursor() {
		return excerptPagecursor;
	}

	public void setExcerptPagecursor(String excerptPagecursor) {
		this.excerptPagecursor = excerptPagecursor;
	}

	public String getUserPagecursor() {
		return userPagecursor;
	}

	public void setUserPagecursor(String userPagecursor) {
		this.userPagecursor = userPagecursor;
	}

	/**
	 * Returns the stored list itself; null when no user list was set.
	 */
	public List<SearchUser> getUserList() {
		return userList;
	}

	public void setUserList(List<SearchUser> userList) {
		this.userList = userList;
	}
}
