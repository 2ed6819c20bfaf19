/*
 * CommunityMember extends User with a relation time and an excerpt count and stays Parcelable. It
 * writes User's fields first and then its own two, and its Parcel constructor calls super(in)
 * before reading them, so the subclass data always sits after whatever User writes.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityMember extends User {

    private long relateTime;

    /**
     * 摘录数量
     */
    private int excerptNum;

    public int getExcerptNum() {
        return excerptNum;
    }

    public void setExcerptNum(int excerptNum) {
        this.excerptNum = excerptNum;
    }

    public long getRelateTime() {
        return relateTime;
    }

    public void setRelateTime(long relateTime) {
        this.relateTime = relateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first so the Parcel constructor's super(in) consumes exactly those
        // values before relateTime is read.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.relateTime);
        dest.writeInt(this.excerptNum);
    }

    public CommunityMember() {
    }

    protected CommunityMember(Parcel in) {
        // Must come first to match writeToParcel; the long and then the int follow in write order.
        super(in);
        this.relateTime = in.readLong();
        this.excerptNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable lookup through this class uses this creator, so unparcelling yields a
     * CommunityMember with both extra fields filled in.
     */
    public static final Parcelable.Creator<CommunityMember> CREATOR = new Parcelable.Creator<CommunityMember>() {
        public CommunityMember createFromParcel(Parcel source) {
            return new CommunityMember(source);
        }

        public CommunityMember[] newArray(int size) {
            return new CommunityMember[size];
        }
    };
}
