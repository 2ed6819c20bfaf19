package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A community as its content page shows it.
 */
public class CommunityInfo implements Parcelable {

    private String name;
    /** the leader */
    private String userId;
    private String userName;
    private String userIcon;
    private int userType;
    private int communityType;
    /** price of a paid community */
    private int carrot;
    /** 1 when the user is a member */
    private int member;
    /** 2 while a leader-read runs */
    private int active;
    private int curruntUserNum;
    private int memberLimit;
    private int selectNum;
    /** members' excerpts go to the community */
    private int memberExcerpt;
    /** the leader's excerpts go to the community */
    private int ownerExcerpt;
    /** 0 push on */
    private int userPush;
    private String chatGroupId;
    private int chatGroupPush;
    /** the running leader-read */
    private String readActivityId;
    /** the running read-together */
    private String newActivityId;
    private List<String> tagList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getCommunityType() {
        return communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getCurruntUserNum() {
        return curruntUserNum;
    }

    public void setCurruntUserNum(int curruntUserNum) {
        this.curruntUserNum = curruntUserNum;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public int getMemberExcerpt() {
        return memberExcerpt;
    }

    public void setMemberExcerpt(int memberExcerpt) {
        this.memberExcerpt = memberExcerpt;
    }

    public int getOwnerExcerpt() {
        return ownerExcerpt;
    }

    public void setOwnerExcerpt(int ownerExcerpt) {
        this.ownerExcerpt = ownerExcerpt;
    }

    public int getUserPush() {
        return userPush;
    }

    public void setUserPush(int userPush) {
        this.userPush = userPush;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public int getChatGroupPush() {
        return chatGroupPush;
    }

    public void setChatGroupPush(int chatGroupPush) {
        this.chatGroupPush = chatGroupPush;
    }

    public String getReadActivityId() {
        return readActivityId;
    }

    public void setReadActivityId(String readActivityId) {
        this.readActivityId = readActivityId;
    }

    public String getNewActivityId() {
        return newActivityId;
    }

    public void setNewActivityId(String newActivityId) {
        this.newActivityId = newActivityId;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeInt(this.userType);
        dest.writeInt(this.communityType);
        dest.writeInt(this.carrot);
        dest.writeInt(this.member);
        dest.writeInt(this.active);
        dest.writeInt(this.curruntUserNum);
        dest.writeInt(this.memberLimit);
        dest.writeInt(this.selectNum);
        dest.writeInt(this.memberExcerpt);
        dest.writeInt(this.ownerExcerpt);
        dest.writeInt(this.userPush);
        dest.writeString(this.chatGroupId);
        dest.writeInt(this.chatGroupPush);
        dest.writeString(this.readActivityId);
        dest.writeString(this.newActivityId);
        dest.writeStringList(this.tagList);
    }

    public CommunityInfo() {
    }

    protected CommunityInfo(Parcel in) {
        this.name = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userType = in.readInt();
        this.communityType = in.readInt();
        this.carrot = in.readInt();
        this.member = in.readInt();
        this.active = in.readInt();
        this.curruntUserNum = in.readInt();
        this.memberLimit = in.readInt();
        this.selectNum = in.readInt();
        this.memberExcerpt = in.readInt();
        this.ownerExcerpt = in.readInt();
        this.userPush = in.readInt();
        this.chatGroupId = in.readString();
        this.chatGroupPush = in.readInt();
        this.readActivityId = in.readString();
        this.newActivityId = in.readString();
        this.tagList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<CommunityInfo> CREATOR = new Parcelable.Creator<CommunityInfo>() {
        @Override
        public CommunityInfo createFromParcel(Parcel source) {
            return new CommunityInfo(source);
        }

        @Override
        public CommunityInfo[] newArray(int size) {
            return new CommunityInfo[size];
        }
    };
}
