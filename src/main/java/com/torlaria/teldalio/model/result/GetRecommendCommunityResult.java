/*
 * Carries one page of recommended communities and the cursor for loading more, with plain
 * accessors only.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

/**
 * 获取推荐社区列表返回bean 
 */
public class GetRecommendCommunityResult extends ProcessResult {
	private List<CommunityItem> communityList;//推荐社区列表
	/**
	 * Null until set; send it back to fetch further communities.
	 */
	private String pagecursor;//用来后续加载其它推荐社区
	
	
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
