/*
 * Response bean holding one page of BestTag entries and the cursor string for that page, both null
 * until their setters run.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.BestTag;

import java.util.List;

/**
 * 获取用户精华主题的回复结果
 */
public class GetUserSelectBestTagResult extends ProcessResult{
	
	/** 个人页面主题列表 */
	private List<BestTag> tagList;
	
	/** 页面游标 */
	private String pagecursor;

	/**
	 * Hands back the stored list, not a copy.
	 */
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
