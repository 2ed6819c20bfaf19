/*
 * Response bean for a user profile request, pairing a UserInfo with one page of Excerpt items, the
 * int contentType that goes with that list, and the pagecursor for paging.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.UserInfo;

import java.util.List;

/**
 * 获取用户信息的回复
 */
public class GetUserInfoResult extends ProcessResult {
	
	/** 用户的信息 */
	private UserInfo user;

	/** 内容的类型 */
	private int contentType;
	
	/** 内容列表 */
	private List<Excerpt> excerptList;
	
	/** 获取到的位置 */
	private String pagecursor;

	/**
	 * Reads 0 until set; the class defines no constants for its values.
	 */
	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public List<Excerpt> getExcerptList() {
		return excerptList;
	}

	public void setExcerptList(List<Excerpt> excerptList) {
		this.excerptList = excerptList;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
