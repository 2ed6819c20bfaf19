/*
 * Carries one page of excerpts from followed authors, with a paging cursor, a newest-excerpt
 * cursor, and counts of newly followed authors and recent new excerpts.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.SelectPost;

import java.util.List;

/**
 * 获取关注作者摘抄返回bean 
 */
public class GetFocusExcerptsResult extends ProcessResult{
	
	private List<SelectPost> selectPostList;//所有摘抄列表
	/**
	 * An int, so it reads 0 when never set, the same as no new follows.
	 */
	private int followNum;//新增关注的作者数量
	private String pagecursor;//分页游标
	private int newsNum;//最近一段时间关注自选摘抄者新发摘抄数量
	/**
	 * Distinct from pagecursor; the two cursors are stored and returned independently.
	 */
	private String lastcursor;//最新摘抄游标
	
	public List<SelectPost> getSelectPostList() {
		return selectPostList;
	}
	public void setSelectPostList(List<SelectPost> selectPostList) {
		this.selectPostList = selectPostList;
	}
	public int getFollowNum() {
		return followNum;
	}
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	public int getNewsNum() {
		return newsNum;
	}
	public void setNewsNum(int newsNum) {
		this.newsNum = newsNum;
	}
	public String getLastcursor() {
		return lastcursor;
	}
	public void setLastcursor(String lastcursor) {
		this.lastcursor = lastcursor;
	}
}
