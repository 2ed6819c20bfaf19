/*
 * Response bean with the same shape as the community search result: one page of CommunityItem
 * entries and a pagecursor string, both null until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

public class SearchCommunityTagResult extends ProcessResult {
	private List<CommunityItem> communityList;

	private String pagecursor;

	public List<CommunityItem> getCommunityList() {
		return communityList;
	}

	public void setCommunityList(List<CommunityItem> communityList) {
		this.communityList = communityList;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
}
