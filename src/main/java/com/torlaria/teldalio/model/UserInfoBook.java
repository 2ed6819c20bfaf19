/*
 * Describes one book with cover, author, name, id, purchase link, post and repost counts and a tab
 * code. Identity rests only on id: equals and hashCode ignore every other field, so copies with
 * the same id count as the same book in lists and sets. It is Parcelable, writing five strings
 * then three ints and reading them back in the same order.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBook implements Parcelable {
    // 0 发布片段的tab； 1 转发片段的tab； 2 收藏片段的tab;
    public static final int RELEASE_TYPE = 0;
    public static final int FORWARD_TYPE = 1;
    public static final int COLLECTION_TYPE = 2;


    private String coverUrl;
    private String author;
    private String bookName;
    private String id;
    private String buyUrl;
    private int postNum;
    private int repostNum;
    /**
     * Nothing checks this against the three tab constants; any int is stored and parcelled.
     */
    private int filterTab;

    public int getFilterTab() {
        return filterTab;
    }

    public void setFilterTab(int filterTab) {
        this.filterTab = filterTab;
    }

    public int getRepostNum() {
        return repostNum;
    }

    public void setRepostNum(int repostNum) {
        this.repostNum = repostNum;
    }

    public UserInfoBook() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    @Override
    public boolean equals(Object o) {
        // Two books match only when this id is non-null and equal to the other's id; cover, counts
        // and tab are ignored.
        if(o instanceof UserInfoBook) {
            UserInfoBook book = (UserInfoBook) o;
            return id != null && id.equals(book.getId());
        }
        // Anything that is not a UserInfoBook falls to Object.equals, which compares by identity
        // and so returns false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Starts at 0 and adds the id's hash, so books equal by id share a hash and a null id
        // hashes to 0.
        int hashCode = 0;
        if (id != null) {
            hashCode += id.hashCode();
        }
        return hashCode;
    }

    /**
     * A static accessor that returns the same CREATOR instance as the public field.
     */
    public static Parcelable.Creator<UserInfoBook> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor field for field.
        dest.writeString(this.coverUrl);
        dest.writeString(this.author);
        dest.writeString(this.bookName);
        dest.writeString(this.id);
        dest.writeString(this.buyUrl);
        dest.writeInt(this.postNum);
        dest.writeInt(this.repostNum);
        dest.writeInt(this.filterTab);
    }

    /**
     * Reads in the write order; if the two drift apart, the author string would be read into
     * coverUrl.
     */
    protected UserInfoBook(Parcel in) {
        this.coverUrl = in.readString();
        this.author = in.readString();
        this.bookName = in.readString();
        this.id = in.readString();
        this.buyUrl = in.readString();
        this.postNum = in.readInt();
        this.repostNum = in.readInt();
        this.filterTab = in.readInt();
    }

    public static final Creator<UserInfoBook> CREATOR = new Creator<UserInfoBook>() {
        public UserInfoBook createFromParcel(Parcel source) {
            return new UserInfoBook(source);
        }

        public UserInfoBook[] newArray(int size) {
            return new UserInfoBook[size];
        }
    };
}
