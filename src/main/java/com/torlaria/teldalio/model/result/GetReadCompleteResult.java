/*
 * Carries one page of finished reading activities and the cursor for loading more, with plain
 * accessors only.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.RecommendRead;

import java.util.List;

/**
 * 获取读完的活动列表返回bean
 */
public class GetReadCompleteResult extends ProcessResult {

	private List<RecommendRead> activityList;//已读完活动列表
	/**
	 * Null until set; pass it back to continue the list.
	 */
	private String pagecursor;//用来后续加载其它 已读完活动列表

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
