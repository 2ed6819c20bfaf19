/*
 * Groups a list of RecommendUser entries with a pagecursor string and an int type. The cursor is
 * kept as a string and passed back untouched when the next page is requested.
 */
package com.torlaria.teldalio.model;

import java.util.List;

public class RecommendUserVo {

	private String pagecursor;
	private int type;
	private List<RecommendUser> userList;

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<RecommendUser> getUserList() {
		return userList;
	}

	public void setUserList(List<RecommendUser> userList) {
		this.userList = userList;
	}
}
