/*
 * Carries the unread counts for each community plus a delay value, as a response bean extending
 * ProcessResult with plain accessors only.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityUnreadNum;

import java.util.List;

/**
 * 获取社区未读数返回bean
 */
public class GetCommunityUnreadResult extends ProcessResult{
	
	private List<CommunityUnreadNum> communityNumList;//社区未读信息列表
	/**
	 * An int, so it reads 0 if never set.
	 */
	private int delay;//延时时间

	public List<CommunityUnreadNum> getCommunityNumList() {
		return communityNumList;
	}

	public void setCommunityNumList(List<CommunityUnreadNum> communityNumList) {
		this.communityNumList = communityNumList;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
