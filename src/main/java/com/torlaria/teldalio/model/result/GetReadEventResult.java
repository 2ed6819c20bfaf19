/*
 * Carries the details of one reading activity: whether its admin has seen the user's request, the
 * activity info, the leader's id, a page of participants with its cursor, and the join flag. It
 * extends StateResult and adds join values and failure codes.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.LeadReadInfo;
import com.torlaria.teldalio.model.ReadMember;

import java.util.List;

/**
 * 获取领读详细信息返回bean 
 */
public class GetReadEventResult extends StateResult{
	
	/**
	 * False by default when never set.
	 */
	private boolean reminded;//申请领读活动管理员是否知晓这位用户的申请

	private LeadReadInfo readActivity;//领读活动信息

	private String userId;//领读人id

	private String pagecursor;//用来后续加载其它 领读活动信息

	private List<ReadMember> userList;//领读活动参与者集合
	
	/**
	 * An Integer, not an int, so it may be null; unboxing it to compare with JOIN or NOT_JOIN
	 * throws NullPointerException, so check for null first.
	 */
	private Integer join;// 1:用户加入 0：用户未加入
	


	//失败状态
	//状态码意思
	public static final int READ_EVENT_NOT_EXIT = 1;//活动不存在
	/**
	 * NOT_JOIN and JOIN are values of join, while READ_EVENT_NOT_EXIT and NOT_MEMBER are failure
	 * codes; JOIN and READ_EVENT_NOT_EXIT are both 1, so compare each only with the value it
	 * belongs to.
	 */
	public static final int NOT_JOIN = 0;// 用户未加入
	public static final int JOIN = 1;// 用户加入
	/**
	 * Failure code 3, used when the user is not a member of the activity.
	 */
	public static final int NOT_MEMBER = 3;//用户不是领读成员

	public boolean getReminded() {
		return reminded;
	}

	public void setReminded(boolean reminded) {
		this.reminded = reminded;
	}

	public LeadReadInfo getReadActivity() {
		return readActivity;
	}

	public void setReadActivity(LeadReadInfo readActivity) {
		this.readActivity = readActivity;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPagecursor() {
		return pagecursor;
	}

	public void setPagecursor(String pagecursor) {
		this.pagecursor = pagecursor;
	}

	public List<ReadMember> getUserList() {
		return userList;
	}

	public void setUserList(List<ReadMember> userList) {
		this.userList = userList;
	}

	public Integer getJoin() {
		return join;
	}

	public void setJoin(Integer join) {
		this.join = join;
	}

}
