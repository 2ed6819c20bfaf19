/*
 * Carries one page of linked communities and the cursor for loading more, as a response bean
 * extending ProcessResult.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CommunityItem;

import java.util.List;

/**
 * 获取外链社区信息返回bean 
 */
public class GetLinkCommunityResult extends ProcessResult{

	private List<CommunityItem> communityList;//已连接社区列表
	private String pagecursor;//用来后续加载其它 外链社区信息
	public List<CommunityItem> getCommunityList() {
		return communityList;
	}
	/**
	 * The parameter is named linkCommunityList but fills communityList, the same field
	 * getCommunityList returns.
	 */
	public void setCommunityList(List<CommunityItem> linkCommunityList) {
		this.communityList = linkCommunityList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	
	
}
