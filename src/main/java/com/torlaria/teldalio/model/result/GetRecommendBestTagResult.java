/*
 * Carries one page of recommended best-article tags and the cursor for loading more of them.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.BestTag;

import java.util.List;

/**
 * 获取推荐神文标签列表的返回bean
 */
public class GetRecommendBestTagResult extends ProcessResult{
	
	private List<BestTag> tagList;//推荐神文标签列表
	/**
	 * Null until set; pass it back to get further tags.
	 */
	private String pagecursor;//用来加载其它 推荐神文标签
	
	public List<BestTag> getTagList() {
		return tagList;
	}
	public void setTagList(List<BestTag> tagList) {
		this.tagList = tagList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
}
