package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The signed-in account, kept in the cache between starts.
 */
public class Account implements Parcelable {

    private String userId;
    private String userName;
    private String userIcon;
    private String userSign;
    /** "1" male, "0" female */
    private String gender;
    private int userType;
    /** 1 Weibo, 2 WeChat, 3 QQ, 4 phone */
    private String platform;
    private String openId;
    private String accessToken;
    /** a new avatar on the device, not yet uploaded */
    private String sdcardUserIcon;
    private List<Integer> bindPlatformList;
    /** 1 once Evernote export is unlocked */
    private int evernote;
    /** password of the IM server */
    private String teldalioIMPwd;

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

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSdcardUserIcon() {
        return sdcardUserIcon;
    }

    public void setSdcardUserIcon(String sdcardUserIcon) {
        this.sdcardUserIcon = sdcardUserIcon;
    }

    public List<Integer> getBindPlatformList() {
        return bindPlatformList;
    }

    public void setBindPlatformList(List<Integer> bindPlatformList) {
        this.bindPlatformList = bindPlatformList;
    }

    public int getEvernote() {
        return evernote;
    }

    public void setEvernote(int evernote) {
        this.evernote = evernote;
    }

    public String getTeldalioIMPwd() {
        return teldalioIMPwd;
    }

    public void setTeldalioIMPwd(String teldalioIMPwd) {
        this.teldalioIMPwd = teldalioIMPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeString(this.userSign);
        dest.writeString(this.gender);
        dest.writeInt(this.userType);
        dest.writeString(this.platform);
        dest.writeString(this.openId);
        dest.writeString(this.accessToken);
        dest.writeString(this.sdcardUserIcon);
        dest.writeList(this.bindPlatformList);
        dest.writeInt(this.evernote);
        dest.writeString(this.teldalioIMPwd);
    }

    public Account() {
    }

    protected Account(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userSign = in.readString();
        this.gender = in.readString();
        this.userType = in.readInt();
        this.platform = in.readString();
        this.openId = in.readString();
        this.accessToken = in.readString();
        this.sdcardUserIcon = in.readString();
        this.bindPlatformList = in.readArrayList(Integer.class.getClassLoader());
        this.evernote = in.readInt();
        this.teldalioIMPwd = in.readString();
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
