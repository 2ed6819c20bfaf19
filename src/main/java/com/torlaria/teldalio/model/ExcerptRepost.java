/*
 * Holds where an excerpt was reposted: the acting user id, an update time and a home-page order,
 * plus a list of community ids and a list of User recipients. It is passed between components as a
 * Parcelable. It also supports clone, which copies both lists so the copy's lists can be changed
 * independently.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘录转载信息
 */
public class ExcerptRepost implements Parcelable, Cloneable {

	// BEGIN 默认属性
	/**用户ID*/
	private String userId;
	/**更新时间*/
	private long updateTime;
	/**首页顺序*/
	private int homePage;	
	// END 默认属性
	
	/**社区转载List, 有内容转载id则不为空*/
	private List<String> communityIdList;
	/**私信转载List, 有内容转载User则不为空*/
	private List<User> userList;

	public List<String> getCommunityIdList() {
		return communityIdList;
	}

	public void setCommunityIdList(List<String> communityIdList) {
		this.communityIdList = communityIdList;
	}
	public int getHomePage() {
		return homePage;
	}

	public void setHomePage(int homePage) {
		this.homePage = homePage;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<User> getUserList() {
		return userList;
	}

	public void setUserList(List<User> userList) {
		this.userList = userList;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes userId, updateTime, homePage, communityIdList and userList in that order, and the
	 * Parcel constructor reads the same sequence. A null list is written as null and comes back as
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeLong(this.updateTime);
		dest.writeInt(this.homePage);
		dest.writeStringList(this.communityIdList);
		dest.writeTypedList(this.userList);
	}

	public ExcerptRepost() {
	}

	protected ExcerptRepost(Parcel in) {
		this.userId = in.readString();
		this.updateTime = in.readLong();
		this.homePage = in.readInt();
		this.communityIdList = in.createStringArrayList();
		this.userList = in.createTypedArrayList(User.CREATOR);
	}

	public static final Parcelable.Creator<ExcerptRepost> CREATOR = new Parcelable.Creator<ExcerptRepost>() {
		@Override
		public ExcerptRepost createFromParcel(Parcel source) {
			return new ExcerptRepost(source);
		}

		@Override
		public ExcerptRepost[] newArray(int size) {
			return new ExcerptRepost[size];
		}
	};

	@Override
	public ExcerptRepost clone() throws CloneNotSupportedException {
		// super.clone copies fields by reference, so each non-null list is replaced by a new
		// ArrayList. The User objects inside are still shared with the original, and null lists
		// stay null.
		ExcerptRepost excerptRepost = (ExcerptRepost) super.clone();
		if(communityIdList != null){
			excerptRepost.communityIdList = new ArrayList<String>( this.communityIdList);
		}
		if(userList != null){
			excerptRepost.userList = new ArrayList<User>(this.userList);
		}
		return excerptRepost;
	}
}
