/*
 * Wraps one LongArticle as the result of a long-article request; it is null until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.LongArticle;

/**
 * 获取长文信息 返回bean
 */
public class GetLongArticleResult extends ProcessResult{
	
	private LongArticle longArticle;//长文

	public LongArticle getLongArticle() {
		return longArticle;
	}

	public void setLongArticle(LongArticle longArticle) {
		this.longArticle = longArticle;
	}
}
