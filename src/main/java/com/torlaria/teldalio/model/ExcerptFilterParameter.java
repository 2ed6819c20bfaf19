/*
 * Holds excerpt query filters (book, user, community, section and filter state) together with a
 * title and user name, and moves them through an Android Parcel. writeToParcel writes five strings
 * and then two ints, and the private Parcel constructor, reached only through CREATOR, reads them
 * in that same order. Null strings come back as null after the round trip, and unset ints stay 0.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExcerptFilterParameter implements Parcelable {

    /** 按书查询*/
    private String bookId;
    /** 按个人查询*/
    private String userId;
    /** 按社区查询*/
    private String communityId;
    private String title;
    private String userName;

    /** 章节*/
    private int section;
    /** 筛选状态*/
    private int filterState;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFilterState() {
        return filterState;
    }

    public void setFilterState(int filterState) {
        this.filterState = filterState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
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

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: bookId, userId, communityId,
        // title, userName, then section and filterState.
        dest.writeString(bookId);
        dest.writeString(userId);
        dest.writeString(communityId);
        dest.writeString(title);
        dest.writeString(userName);

        dest.writeInt(section);
        dest.writeInt(filterState);
    }

    public ExcerptFilterParameter(){}

    /**
     * Private, so rebuilding from a Parcel goes through CREATOR. A mismatch with writeToParcel,
     * such as reading userName before title, would swap those two values.
     */
    private ExcerptFilterParameter(Parcel in) {
        bookId = in.readString();
        userId = in.readString();
        communityId = in.readString();

        title = in.readString();
        userName = in.readString();

        section = in.readInt();
        filterState = in.readInt();
    }

    /**
     * newArray gives a size-length array of nulls, as Parcelable expects.
     */
    public static final Creator<ExcerptFilterParameter> CREATOR = new Creator<ExcerptFilterParameter>() {
        @Override
        public ExcerptFilterParameter createFromParcel(Parcel in) {
            return new ExcerptFilterParameter(in);
        }

        @Override
        public ExcerptFilterParameter[] newArray(int size) {
            return new ExcerptFilterParameter[size];
        }
    };
}
