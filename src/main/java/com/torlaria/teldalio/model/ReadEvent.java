package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A read-together or leader-read event, also used for a book the user reads. Two events are equal
 * when they name the same book and author.
 */
public class ReadEvent implements Parcelable {

    private String id;
    private String communityId;
    /** community name */
    private String name;
    /** 0 leader-read, otherwise read-together */
    private int type;
    /** 1 active, 2 waiting for audit, 0 ended */
    private int active;
    private String bookId;
    private String bookName;
    private String author;
    private String coverUrl;
    private String summary;
    private int joinNum;
    private int carrot;
    private int totalCarrot;
    private int postNum;
    /** unread updates */
    private int newsNum;
    private long createTime;
    /** who started the event */
    private String activityUserId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReadEvent)) return false;
        ReadEvent other = (ReadEvent) o;
        return TextUtils.equals(bookName, other.bookName) && TextUtils.equals(author, other.author);
    }

    @Override
    public int hashCode() {
        return (bookName == null ? 0 : bookName.hashCode()) * 31 + (author == null ? 0 : author.hashCode());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }

    public int getTotalCarrot() {
        return totalCarrot;
    }

    public void setTotalCarrot(int totalCarrot) {
        this.totalCarrot = totalCarrot;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getNewsNum() {
        return newsNum;
    }

    public void setNewsNum(int newsNum) {
        this.newsNum = newsNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getActivityUserId() {
        return activityUserId;
    }

    public void setActivityUserId(String activityUserId) {
        this.activityUserId = activityUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.communityId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.active);
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.coverUrl);
        dest.writeString(this.summary);
        dest.writeInt(this.joinNum);
        dest.writeInt(this.carrot);
        dest.writeInt(this.totalCarrot);
        dest.writeInt(this.postNum);
        dest.writeInt(this.newsNum);
        dest.writeLong(this.createTime);
        dest.writeString(this.activityUserId);
    }

    public ReadEvent() {
    }

    protected ReadEvent(Parcel in) {
        this.id = in.readString();
        this.communityId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.active = in.readInt();
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.author = in.readString();
        this.coverUrl = in.readString();
        this.summary = in.readString();
        this.joinNum = in.readInt();
        this.carrot = in.readInt();
        this.totalCarrot = in.readInt();
        this.postNum = in.readInt();
        this.newsNum = in.readInt();
        this.createTime = in.readLong();
        this.activityUserId = in.readString();
    }

    public static final Parcelable.Creator<ReadEvent> CREATOR = new Parcelable.Creator<ReadEvent>() {
        @Override
        public ReadEvent createFromParcel(Parcel source) {
            return new ReadEvent(source);
        }

        @Override
        public ReadEvent[] newArray(int size) {
            return new ReadEvent[size];
        }
    };
}
