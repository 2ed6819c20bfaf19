/*
 * Holds one user's profile as six strings (id, name, icon, gender, sign, phone) and fourteen int
 * counters and codes, each with a plain getter and setter. It implements Parcelable so a UserInfo
 * can be passed between Android components. writeToParcel writes the strings and then the ints in
 * a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. A new field must be written and read at the same position in both methods, or every later
 * value lands in the wrong field.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private String id;
    private String userName;
    private String userIcon;
    private String gender;
    private String userSign;
    private String phoneNumber;
    /**
     * Every int field starts at 0 until a setter runs, and that 0 is parcelled like any real
     * value, so a receiver cannot tell an unset count from a true zero.
     */
    private int userType;
    private int readBookNum;
    private int recentRead;
    private int relation;
    private int fansNum;
    private int followNum;
    private int communityNum;
    private int postNum;
    private int postOriginalNum;

    /**
     * Kept as an int rather than a boolean, so it goes through writeInt like the counters; no
     * check limits which values it may hold.
     */
    private int isReport;
    private int recommendPlatform;

    private int repostNum;
    private int favoriteNum;
    private int postCharacter;

    public int getPostCharacter() {
        return postCharacter;
    }

    public void setPostCharacter(int postCharacter) {
        this.postCharacter = postCharacter;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getRepostNum() {
        return repostNum;
    }

    public void setRepostNum(int repostNum) {
        this.repostNum = repostNum;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getRecommendPlatform() {
        return recommendPlatform;
    }

    public void setRecommendPlatform(int recommendPlatform) {
        this.recommendPlatform = recommendPlatform;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public int getCommunityNum() {
        return communityNum;
    }

    public void setCommunityNum(int communityNum) {
        this.communityNum = communityNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getReadBookNum() {
        return readBookNum;
    }

    public void setReadBookNum(int readBookNum) {
        this.readBookNum = readBookNum;
    }

    public int getRecentRead() {
        return recentRead;
    }

    public void setRecentRead(int recentRead) {
        this.recentRead = recentRead;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPostOriginalNum() {
        return postOriginalNum;
    }

    public void setPostOriginalNum(int postOriginalNum) {
        this.postOriginalNum = postOriginalNum;
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written first, in declaration order. The Parcel constructor consumes
        // them in exactly this sequence, so reordering either side shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.gender);
        dest.writeString(this.userSign);
        dest.writeString(this.phoneNumber);
        // The fourteen ints follow the strings, also in declaration order, ending with
        // postCharacter; the reads below must keep this order.
        dest.writeInt(this.userType);
        dest.writeInt(this.readBookNum);
        dest.writeInt(this.recentRead);
        dest.writeInt(this.relation);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.followNum);
        dest.writeInt(this.communityNum);
        dest.writeInt(this.postNum);
        dest.writeInt(this.postOriginalNum);
        dest.writeInt(this.isReport);
        dest.writeInt(this.recommendPlatform);
        dest.writeInt(this.repostNum);
        dest.writeInt(this.favoriteNum);
        dest.writeInt(this.postCharacter);
    }

    /**
     * Leaves every string null and every int 0, for code that fills the object through setters.
     */
    public UserInfo() {
    }

    /**
     * Mirrors writeToParcel: each read takes the next value from the parcel, so the reads must
     * match the writes one for one. It is protected and reached through CREATOR.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.gender = in.readString();
        this.userSign = in.readString();
        this.phoneNumber = in.readString();
        this.userType = in.readInt();
        this.readBookNum = in.readInt();
        this.recentRead = in.readInt();
        this.relation = in.readInt();
        this.fansNum = in.readInt();
        this.followNum = in.readInt();
        this.communityNum = in.readInt();
        this.postNum = in.readInt();
        this.postOriginalNum = in.readInt();
        this.isReport = in.readInt();
        this.recommendPlatform = in.readInt();
        this.repostNum = in.readInt();
        this.favoriteNum = in.readInt();
        this.postCharacter = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
