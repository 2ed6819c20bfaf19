package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A long article of the discover page.
 */
public class LongArticle implements Parcelable {

    private String id;
    private String title;
    /** HTML */
    private String content;
    private String coverUrl;
    private String userId;
    private String userName;
    /** "customBlock" for the app's own story */
    private String edition;
    private String buyUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.coverUrl);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.edition);
        dest.writeString(this.buyUrl);
    }

    public LongArticle() {
    }

    protected LongArticle(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.coverUrl = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.edition = in.readString();
        this.buyUrl = in.readString();
    }

    public static final Parcelable.Creator<LongArticle> CREATOR = new Parcelable.Creator<LongArticle>() {
        @Override
        public LongArticle createFromParcel(Parcel source) {
            return new LongArticle(source);
        }

        @Override
        public LongArticle[] newArray(int size) {
            return new LongArticle[size];
        }
    };
}
