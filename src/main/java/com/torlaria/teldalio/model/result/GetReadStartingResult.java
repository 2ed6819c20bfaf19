/*
 * Carries one page of ongoing reading activities and the cursor for loading more.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.RecommendRead;

import java.util.List;

/***
 * 获取正在进行的活动列表 
 */
public class GetReadStartingResult extends ProcessResult{
	
	private List<RecommendRead> activityList;
	/**
	 * Null until set; send it back for the next page.
	 */
	private String pagecursor;
	public List<RecommendRead> getActivityList() {
		return activityList;
	}
	public void setActivityList(List<RecommendRead> activityList) {
		this.activityList = activityList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
}
