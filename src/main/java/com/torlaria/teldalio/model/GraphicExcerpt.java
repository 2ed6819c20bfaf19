package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.util.List;

/**
 * A picture post in a community. Status: 100 sent, 200 sending, -100 failed.
 */
@Table(name = "graphic_excerpt")
public class GraphicExcerpt implements Parcelable {

    @Id(column = "primaryKey")
    private volatile int primaryKey = -1;
    private String id;
    private String communityId;
    private String userId;
    private String userName;
    private String userIcon;
    private int userType;
    private String gender;
    private String content;
    private String coverUrl;
    private String bookId;
    private String bookName;
    private String author;
    private String bookDescript;
    private String bookLink;
    private long createTime;
    private int status;
    private int likeNum;
    private int commentNum;
    private int isLike;
    @Transient
    private boolean top;
    @Transient
    private List<ThumbnailImage> imgList;

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getBookDescript() {
        return bookDescript;
    }

    public void setBookDescript(String bookDescript) {
        this.bookDescript = bookDescript;
    }

    public String getBookLink() {
        return bookLink;
    }

    public void setBookLink(String bookLink) {
        this.bookLink = bookLink;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public List<ThumbnailImage> getImgList() {
        return imgList;
    }

    public void setImgList(List<ThumbnailImage> imgList) {
        this.imgList = imgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.primaryKey);
        dest.writeString(this.id);
        dest.writeString(this.communityId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        dest.writeInt(this.userType);
        dest.writeString(this.gender);
        dest.writeString(this.content);
        dest.writeString(this.coverUrl);
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.bookDescript);
        dest.writeString(this.bookLink);
        dest.writeLong(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.isLike);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.imgList);
    }

    public GraphicExcerpt() {
    }

    protected GraphicExcerpt(Parcel in) {
        this.primaryKey = in.readInt();
        this.id = in.readString();
        this.communityId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userIcon = in.readString();
        this.userType = in.readInt();
        this.gender = in.readString();
        this.content = in.readString();
        this.coverUrl = in.readString();
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.author = in.readString();
        this.bookDescript = in.readString();
        this.bookLink = in.readString();
        this.createTime = in.readLong();
        this.status = in.readInt();
        this.likeNum = in.readInt();
        this.commentNum = in.readInt();
        this.isLike = in.readInt();
        this.top = in.readByte() != 0;
        this.imgList = in.createTypedArrayList(ThumbnailImage.CREATOR);
    }

    public static final Parcelable.Creator<GraphicExcerpt> CREATOR = new Parcelable.Creator<GraphicExcerpt>() {
        @Override
        public GraphicExcerpt createFromParcel(Parcel source) {
            return new GraphicExcerpt(source);
        }

        @Override
        public GraphicExcerpt[] newArray(int size) {
            return new GraphicExcerpt[size];
        }
    };
}
