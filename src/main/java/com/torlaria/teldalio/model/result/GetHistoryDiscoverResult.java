/*
 * Carries one page of past discovery posts and the cursor for loading more, with plain accessors
 * only.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.DiscoverPost;

import java.util.List;

/**
 * 获取历史推文列表返回bean 
 */
public class GetHistoryDiscoverResult extends ProcessResult{
	
	private List<DiscoverPost> discoverPostList;//推文列表
	/**
	 * Null until set; pass it back to load the next posts.
	 */
	private String pagecursor;//用来后续加载其它 推文列表
	
	public List<DiscoverPost> getDiscoverPostList() {
		return discoverPostList;
	}
	public void setDiscoverPostList(List<DiscoverPost> discoverPostList) {
		this.discoverPostList = discoverPostList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	

}
