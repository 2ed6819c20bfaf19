package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book in the book lists: search results, followed books and a user's shelf.
 */
public class BookData implements Parcelable {

    private String bookId;
    private String bookName;
    private String author;
    private String coverUrl;
    private String summary;
    private String bookLink;
    private int excerptNum;
    /** see UserInfoBook's tab types */
    private int filterTab;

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

    public String getBookLink() {
        return bookLink;
    }

    public void setBookLink(String bookLink) {
        this.bookLink = bookLink;
    }

    public int getExcerptNum() {
        return excerptNum;
    }

    public void setExcerptNum(int excerptNum) {
        this.excerptNum = excerptNum;
    }

    public int getFilterTab() {
        return filterTab;
    }

    public void setFilterTab(int filterTab) {
        this.filterTab = filterTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.coverUrl);
        dest.writeString(this.summary);
        dest.writeString(this.bookLink);
        dest.writeInt(this.excerptNum);
        dest.writeInt(this.filterTab);
    }

    public BookData() {
    }

    protected BookData(Parcel in) {
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.author = in.readString();
        this.coverUrl = in.readString();
        this.summary = in.readString();
        this.bookLink = in.readString();
        this.excerptNum = in.readInt();
        this.filterTab = in.readInt();
    }

    public static final Parcelable.Creator<BookData> CREATOR = new Parcelable.Creator<BookData>() {
        @Override
        public BookData createFromParcel(Parcel source) {
            return new BookData(source);
        }

        @Override
        public BookData[] newArray(int size) {
            return new BookData[size];
        }
    };
}
