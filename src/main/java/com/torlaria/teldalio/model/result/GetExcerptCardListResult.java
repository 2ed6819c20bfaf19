/*
 * Carries the list of excerpt card styles as a response bean extending ProcessResult, with a
 * single list and its accessors.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CardInfo;

import java.util.List;

/**
 * 获取摘抄牌样式列表返回bean 
 */
public class GetExcerptCardListResult extends ProcessResult{
	
	private List<CardInfo> excerptBGList;//摘抄牌样式列表
	
	public List<CardInfo> getExcerptBGList() {
		return excerptBGList;
	}
	public void setExcerptBGList(List<CardInfo> excerptBGList) {
		this.excerptBGList = excerptBGList;
	}
}
