/*
 * Carries one page of recommended books as RecommendRead items, with a cursor for loading more.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.RecommendRead;

import java.util.List;

//获取推荐的书的列表

public class GetRecommendBookResult extends ProcessResult {

	/**
	 * Not private, so code in this package can read or replace it directly without the accessors.
	 */
	List<RecommendRead> activityList;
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
