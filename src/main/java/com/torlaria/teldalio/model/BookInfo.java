package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book as the book search and the ISBN lookup answer it.
 */
public class BookInfo implements Parcelable {

    private String id;
    private String bookName;
    private String author;
    private String coverUrl;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bookName);
        dest.writeString(this.author);
        dest.writeString(this.coverUrl);
        dest.writeString(this.summary);
    }

    public BookInfo() {
    }

    protected BookInfo(Parcel in) {
        this.id = in.readString();
        this.bookName = in.readString();
        this.author = in.readString();
        this.coverUrl = in.readString();
        this.summary = in.readString();
    }

    public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            return new BookInfo(source);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };
}
