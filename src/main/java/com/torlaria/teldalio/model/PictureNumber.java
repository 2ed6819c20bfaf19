/*
 * Wraps a single int count so it can be passed through Parcel. writeToParcel writes only number,
 * and the Parcel constructor reads it back, so any new field has to be added on both sides in the
 * same order.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureNumber implements Parcelable {
    
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }


    public static final Parcelable.Creator<PictureNumber> CREATOR = new Parcelable.Creator<PictureNumber>() {
        @Override
        public PictureNumber createFromParcel(Parcel source) {
            return new PictureNumber(source);
        }
        @Override
        public PictureNumber[] newArray(int size) {
            return new PictureNumber[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
    }

    /**
     * Leaves number at its int default of 0 until setNumber is called.
     */
    public PictureNumber () {
    }

    public PictureNumber(int number) {
        this.number = number;
    }

    protected PictureNumber(Parcel in) {
        this.number = in.readInt();
    }

}
