/*
 * Reports whether there are new people to mention in the lead-reading reminder; newFriend equals
 * NEW when there are.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * 获取领读提到新朋友的时候返回bean
 */
public class GetNewFriendRemindResult extends ProcessResult{
	/**
	 * newFriend 的值：
	 * 0 表示没有新关注的人
	 * 1 表示有新关注的人
	 */
	private int newFriend;

	/**
	 * Any other value, including the default 0, means nothing new.
	 */
	public static final int NEW = 1;//有新领读的人

	public int getNewFriend() {
		return newFriend;
	}

	public void setNewFriend(int newFriend) {
		this.newFriend = newFriend;
	}
}
