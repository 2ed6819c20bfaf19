/*
 * Carries one page of self-selected excerpts with two cursors, pagecursor for paging and
 * lastcursor marking the newest excerpt, plus a count of recent new excerpts.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 获取自选摘抄返回bean 
 */
public class GetCustomExcerptsResult extends ProcessResult{
	
	private List<SelectPost> selectPostList;//所有摘抄列表
	private String pagecursor;//分页游标
	/**
	 * Separate from pagecursor, so keep each cursor from its own field and do not swap them.
	 */
	private String lastcursor;//最新摘抄游标
	/**
	 * An int, so it reads 0 when never set, the same as no new excerpts.
	 */
	private int newsNum;//最近一段时间自选摘抄者新发摘抄数量
	
	public List<SelectPost> getSelectPostList() {
		return selectPostList;
	}
	public void setSelectPostList(List<SelectPost> selectPostList) {
		this.selectPostList = selectPostList;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	public String getLastcursor() {
		return lastcursor;
	}
	public void setLastcursor(String lastcursor) {
		this.lastcursor = lastcursor;
	}
	public int getNewsNum() {
		return newsNum;
	}
	public void setNewsNum(int newsNum) {
		this.newsNum = newsNum;
	}
}
