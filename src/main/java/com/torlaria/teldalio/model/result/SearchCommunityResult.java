/*
 * Response bean holding one page of CommunityItem results and the cursor string for that page.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

public class SearchCommunityResult extends ProcessResult {
	/*
	 * 社群列表
	 */
	private List<CommunityItem> communityList;

	/*
	 * 页面游标
	 */
	private String Pagecursor;

	public List<CommunityItem> getCommunityList() {
		return communityList;
	}

	public void setCommunityList(List<CommunityItem> communityList) {
		this.communityList = communityList;
	}

	public String getPagecursor() {
		return Pagecursor;
	}

	/**
	 * The parameter name differs from the field Pagecursor only in case, so the bare assignment
	 * writes the field.
	 */
	public void setPagecursor(String pagecursor) {
		Pagecursor = pagecursor;
	}
}
