/*
 * Carries one page of earlier long articles and the cursor for loading further pages.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.PreviousArticle;

import java.util.List;

/**
 * 获取下载长文列表返回类
 */
public class GetPreviousLongArticleResult extends ProcessResult{

	private List<PreviousArticle> longArticleList; //长文列表
    /**
     * Null until set; send it back to fetch the next page.
     */
    private String pagecursor; //下面分页加载用到的游标

	public List<PreviousArticle> getLongArticleList() {
		return longArticleList;
	}

	public void setLongArticleList(List<PreviousArticle> longArticleList) {
		this.longArticleList = longArticleList;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
}
