/*
 * Wraps one Excerpt as the result of an excerpt-info request; the field is null until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Excerpt;

/**
 * 获取摘录信息 返回bean
 */
public class GetExcerptInfoResult extends ProcessResult{
	
	private Excerpt excerpt;

	public Excerpt getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(Excerpt excerpt) {
		this.excerpt = excerpt;
	}
}
