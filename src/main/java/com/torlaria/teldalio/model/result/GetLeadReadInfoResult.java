/*
 * Carries the details of one lead-reading activity: the activity info, the leader's id, a page of
 * participants with its cursor, the join flag and the creator id. It extends StateResult rather
 * than ProcessResult, and adds failure codes 1 (activity missing) and 2 (community missing).
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.LetUsReadInfo;
import com.torlaria.teldalio.model.ReadMember;

import java.util.List;

/**
 * 获取领读详细信息返回bean 
 */
public class GetLeadReadInfoResult extends StateResult{
	
	private LetUsReadInfo readActivity;//领读活动信息
	private String userId;//领读人id
	private String pagecursor;//用来后续加载其它 领读活动信息
	private List<ReadMember> userList;//领读活动参与者集合
	/**
	 * 1 when the user has joined and 0 when not; as a primitive int an unset value also reads 0,
	 * not joined.
	 */
	private int join;//1:用户加入 0：用户未加入
	/**
	 * Compare with the current user's id to tell whether that user created the activity.
	 */
	private String activityUserId;//用来判断是否是领读活动创建者
	
	//失败状态
	//状态码意思
	public static final int READ_EMPTY = 1;//活动不存在
	/**
	 * Failure code 2; code 1 means the activity does not exist.
	 */
	public static final int COMMUNITY_EMPTY = 2;//社区不存在
	
	public String getActivityUserId() {
		return activityUserId;
	}
	public void setActivityUserId(String activityUserId) {
		this.activityUserId = activityUserId;
	}
	public int getJoin() {
		return join;
	}
	public void setJoin(int join) {
		this.join = join;
	}
	public String getPagecursor() {
		return pagecursor;
	}
	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}
	public LetUsReadInfo getReadActivity() {
		return readActivity;
	}
	public void setReadActivity(LetUsReadInfo readActivity) {
		this.readActivity = readActivity;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public List<ReadMember> getUserList() {
		return userList;
	}
	public void setUserList(List<ReadMember> userList) {
		this.userList = userList;
	}
}
