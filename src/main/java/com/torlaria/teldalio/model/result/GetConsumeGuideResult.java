/*
 * Carries the first-recharge guide: a page of excerpt background cards, a cursor for loading more
 * of them, and the pay subjects on offer. GONE, LOCK and UNLOCK are display state codes (-1
 * hidden, 0 not clickable, 1 clickable); no field in this class holds them.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.PaySubject;

import java.util.List;

/**
 * 获取首冲引导返回bean 
 */
public class GetConsumeGuideResult extends ProcessResult{
	
	private List<CardInfo> excerptBGList;//摘抄背景列表
	/**
	 * Send back to fetch the next background cards; the getter returns the stored value unchanged
	 * and it is null if never set.
	 */
	private String pagecursor;//用来后续加载其它 摘抄背景的游标
	private List<PaySubject> paySubjectList;
	
	public static final int GONE = -1;//不显示
	public static final int LOCK = 0;//不可点击
	public static final int UNLOCK = 1;//可点击
	
	public List<CardInfo> getExcerptBGList() {
		return excerptBGList;
	}
	public void setExcerptBGList(List<CardInfo> excerptBGList) {
		this.excerptBGList = excerptBGList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	public List<PaySubject> getPaySubjectList() {
		return paySubjectList;
	}
	public void setPaySubjectList(List<PaySubject> paySubjectList) {
		this.paySubjectList = paySubjectList;
	}
}
