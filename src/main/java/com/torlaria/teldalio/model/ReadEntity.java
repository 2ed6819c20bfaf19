/*
 * Carries a read id plus the name and id of a community, and can travel through a Parcel.
 * writeToParcel and the Parcel constructor must list the three strings in the same order, since a
 * Parcel has no field names. The CREATOR is what the platform uses to rebuild instances and arrays
 * from a Parcel.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadEntity implements Parcelable {

    private String readId;
    private String communityName;
    private String communityId;

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getReadId() {
        return readId;
    }

    public void setReadId(String readId) {
        this.readId = readId;
    }
    
    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order readId, communityName, communityId is mirrored by the Parcel constructor below.
        dest.writeString(this.readId);
        dest.writeString(this.communityName);
        dest.writeString(this.communityId);
    }

    public ReadEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any new field must be added at the same
     * position in both.
     */
    protected ReadEntity(Parcel in) {
        this.readId = in.readString();
        this.communityName = in.readString();
        this.communityId = in.readString();
    }

    public static final Parcelable.Creator<ReadEntity> CREATOR = new Parcelable.Creator<ReadEntity>() {
        public ReadEntity createFromParcel(Parcel source) {
            return new ReadEntity(source);
        }

        public ReadEntity[] newArray(int size) {
            return new ReadEntity[size];
        }
    };
}
