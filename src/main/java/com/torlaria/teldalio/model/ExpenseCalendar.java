/*
 * Represents one wallet transaction record. It holds a type code from the constants below, the
 * amount in carrot, an optional related user and community, a background id, a user type, an OCR
 * recognition count, a book name and a creation time. Instances are built empty, filled through
 * setters, and then passed between components as a Parcelable.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消费记录
 */
public class ExpenseCalendar implements Parcelable{
	
	/**0-钱包充值*/
	public static final int RECHARGE = 0;
	/**1-奖励社主*/
	public static final int REWARD_COMMUNITY_MASTER = 1;
	/**2-购买点赞卡*/
	public static final int BUY_CARD = 2;
	/**3-购买Evernote*/
	public static final int BUY_EVERNOTE = 3;
	/**4-奖励摘录者*/
	public static final int REWARD_ME = 4;
	/**6-奖励成员*/
	public static final int REWARD_COMMUNITY_MEMBERS = 6;
	/**7-接收社区管理员奖赏*/
	public static final int RECEIVE_COMMUNITY_MANAGER_REWARD = 7;
	/**8-购买OCR识别*/
	public static final int BUY_OCR_IDENTIFY = 8;
	/**11-申请加入社区门票*/
	public static final int APPLY_JOIN_COMMUNITY_TICKETS = 11;
	/**12-申请加入被拒绝门票*/
	public static final int APPLY_JOIN_COMMUNITY_REFUSED = 12;
	/** 社区管理员门票收入 **/
	public static final int COMMUNITY_MANAGER_TICKETS_INCOME = 13;
	/** 申请社区超时退款 **/
	public static final int APPLY_COMMUNITY_OVERDUE_REFUND = 14;
	/** 加入共读活动门票 **/
	public static final int JOIN_READ_EVENT_TICKETS = 15;
	/** 申请共读活动退款 **/
	public static final int JOIN_READ_EVENT_TICKETS_REFUND = 16;
	/** 申请共读活动分成收入 **/
	public static final int REDISTRIBUTION_TOTAL_AMOUNT = 17;
	/** 提现申请共读活动退款中收入 **/
	public static final int WITHDRAW_APPLY_READ_EVENT_REFUND = 18;
	
	/**用户类型*/
	private int userType;
	
	/**扣费类型*/
	private int type;
	/** 关联用户id */
	private String relateUserId;
	/** 关联的用户昵称 */
	private String userName;
	/** 关联用户头像 */
	private String userIcon;
	/** 关联社区id **/
	private String communityId;
	/** 关联社区名称 **/
	private String name;
	/** 关联社区头像 **/
	private String coverUrl;
	/**消费*/
	private int carrot;
	
	/**封面背景*/
	private int bgId;
	
	/**识别数量*/
	private int recognizeNum;
	
	/**书名*/
	private String bookName;
	
	/**创建时间*/
	private long createTime;
	
	public int getRecognizeNum() {
		return recognizeNum;
	}
	public void setRecognizeNum(int recognizeNum) {
		this.recognizeNum = recognizeNum;
	}
	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public int getBgId() {
		return bgId;
	}
	public void setBgId(int bgId) {
		this.bgId = bgId;
	}
	/**
	 * type holds one of the constants above, for example 0 for a wallet recharge or 15 for a
	 * reading-event ticket. The setter accepts any int without checking it against them.
	 */
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * relateUserId, userName and userIcon describe the other user tied to the record, while
	 * communityId, name and coverUrl describe the related community. Each stays null until its
	 * setter is called.
	 */
	public String getRelateUserId() {
		return relateUserId;
	}
	public void setRelateUserId(String relateUserId) {
		this.relateUserId = relateUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public String getCommunityId() {
		return communityId;
	}
	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	/**
	 * carrot is the amount as an int, stored as given with no sign or range check.
	 */
	public int getCarrot() {
		return carrot;
	}
	public void setCarrot(int carrot) {
		this.carrot = carrot;
	}
	/**
	 * createTime is a long and is parcelled with writeLong, so it keeps its full 64-bit range.
	 */
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	
	
	public ExpenseCalendar(){
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes type, the six strings, carrot, bgId, userType and createTime in that order. userType
	 * goes after bgId although it is declared first, and the Parcel constructor must mirror this
	 * order exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.relateUserId);
		dest.writeString(this.userName);
		dest.writeString(this.userIcon);
		dest.writeString(this.communityId);
		dest.writeString(this.name);
		dest.writeString(this.coverUrl);
		dest.writeInt(this.carrot);
		dest.writeInt(this.bgId);
		dest.writeInt(userType);
		dest.writeLong(this.createTime);
	}
	
	/**
	 * Reads back in the writer's order. Changing one side alone would misread every following
	 * value; for example, reading userType before bgId would swap the two ints.
	 */
	protected ExpenseCalendar(Parcel in) {
		this.type = in.readInt();
		this.relateUserId = in.readString();
		this.userName = in.readString();
		this.userIcon = in.readString();
		this.communityId = in.readString();
		this.name = in.readString();
		this.coverUrl = in.readString();
		this.carrot = in.readInt();
		this.bgId = in.readInt();
		this.userType = in.readInt();
		this.createTime = in.readLong();
	}
	
	public static final Parcelable.Creator<ExpenseCalendar> CREATOR = new Parcelable.Creator<ExpenseCalendar>() {
		@Override
		public ExpenseCalendar createFromParcel(Parcel source) {
			return new ExpenseCalendar(source);
		}
		
		@Override
		public ExpenseCalendar[] newArray(int size) {
			return new ExpenseCalendar[size];
		}
	};
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
}
