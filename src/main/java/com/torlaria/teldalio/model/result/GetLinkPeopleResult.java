/*
 * Carries a list of linked users as a response bean extending ProcessResult; the list is null
 * until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.LinkUserInfo;

import java.util.List;

/**
 * 获取外链人物返回bean 
 */
public class GetLinkPeopleResult extends ProcessResult{

	private List<LinkUserInfo> userList;
	
	public List<LinkUserInfo> getUserList() {
		return userList;
	}
	public void setUserList(List<LinkUserInfo> userList) {
		this.userList = userList;
	}
}
