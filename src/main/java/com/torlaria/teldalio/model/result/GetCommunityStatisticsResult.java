/*
 * Holds the community growth statistics returned for one user: post and activity counts,
 * active-member figures, reward and ticket figures, and the owner-or-admin flag. It extends
 * ProcessResult and adds only private fields with plain getters and setters, so it computes
 * nothing itself. Every value is read back exactly as it was set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.User;

/**
 * 获取增长数据返回bean
 */
public class GetCommunityStatisticsResult extends ProcessResult{
	/**
	 * The user these figures belong to; null until setUser is called.
	 */
	private User user;
	private int weeklyPostNum;//每周摘抄
	private int ownerPostNum;//当前用户自己的摘抄数
	/**
	 * Kept as a String rather than a number, so it is shown as received and must be parsed before
	 * any arithmetic.
	 */
	private String activePercentage;//活跃成员比例
	private int rewardNum;//看客打赏
	/**
	 * Held as a long while the other counters are int, so larger duration values fit.
	 */
	private long activeTime;//上周日活跃时长
    private int activeMember;//最新活跃成员
    /**
     * Compare against SHOW: 0 means the user is the owner or an admin and -1 means neither;
     * because int defaults to 0, an instance whose value was never set reads as owner or admin.
     */
    private int isShow;//是否为群主或管理员 -1非群主或管理员 0表示群主或管理员
    private int ticketReceipt;//票收入
    private int rewardMemberNum;//看客数
    private int readActivityNum;//阅读结束活动数
    private int readActivityPost;//阅读结束摘抄总数


	/**
	 * The isShow value for owner or admin; no constant is declared for -1.
	 */
	public static final int SHOW = 0;//群主或管理员

	public String getActivePercentage() {
		return activePercentage;
	}

	public void setActivePercentage(String activePercentage) {
		this.activePercentage = activePercentage;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(long activeTime) {
		this.activeTime = activeTime;
	}

	/**
	 * Declared after the first accessors but an ordinary instance field like the rest; its
	 * position changes nothing.
	 */
	private int activityNum;//活动数
	private int activityPostNum;//活动摘抄数


	public int getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(int activityNum) {
		this.activityNum = activityNum;
	}

	public int getActivityPostNum() {
		return activityPostNum;
	}

	public void setActivityPostNum(int activityPostNum) {
		this.activityPostNum = activityPostNum;
	}


	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getWeeklyPostNum() {
		return weeklyPostNum;
	}

	public void setWeeklyPostNum(int weeklyPostNum) {
		this.weeklyPostNum = weeklyPostNum;
	}

	public int getOwnerPostNum() {
		return ownerPostNum;
	}

	public void setOwnerPostNum(int ownerPostNum) {
		this.ownerPostNum = ownerPostNum;
	}

	
	public int getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}

	public int getActiveMember() {
		return activeMember;
	}

	public void setActiveMember(int activeMember) {
		this.activeMember = activeMember;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getTicketReceipt() {
		return ticketReceipt;
	}

	public void setTicketReceipt(int ticketReceipt) {
		this.ticketReceipt = ticketReceipt;
	}

	public int getRewardMemberNum() {
		return rewardMemberNum;
	}

	public void setRewardMemberNum(int rewardMemberNum) {
		this.rewardMemberNum = rewardMemberNum;
	}

	public int getReadActivityNum() {
		return readActivityNum;
	}

	public void setReadActivityNum(int readActivityNum) {
		this.readActivityNum = readActivityNum;
	}

	public int getReadActivityPost() {
		return readActivityPost;
	}

	public void setReadActivityPost(int readActivityPost) {
		this.readActivityPost = readActivityPost;
	}
}
