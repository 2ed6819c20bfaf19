/*
 * Carries one page of reading activities hosted by a user, with a paging cursor and two separate
 * counts.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ReadEvent;

import java.util.List;

/**
 * 获取某用户主持读书活动列表返回bean 
 */
public class GetReadEventListResult extends ProcessResult{
	
	private List<ReadEvent> activityList;//领读活动信息列表
	private String pagecursor;//用来后续加载其它 领读活动信息
	/**
	 * The overall activity total, kept apart from activityNum; both are ints that read 0 when
	 * never set.
	 */
	private int total;//活动总数
	/**
	 * The user's own activity count, set and returned independently of total.
	 */
	private int activityNum;//用户活动数量

	public List<ReadEvent> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ReadEvent> activityList) {
		this.activityList = activityList;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(int activityNum) {
		this.activityNum = activityNum;
	}
	
}
