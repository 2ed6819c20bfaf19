/*
 * Holds three screen-density variants of a string suffix and picks one for the device it runs on.
 * currentDisplayPostfix reads the densityDpi of the app-wide context from MyAppContext and maps it
 * to one of the hdpi, xhdpi or xxhdpi fields. Parcelable support writes and reads the three
 * strings in a fixed order.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.torlaria.teldalio.app.MyAppContext;

public class Postfix implements Parcelable {
    
    /** 440dpi */
    public static final int DENSITY_440 = 440;
    
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;
    
    public String getHdpi() {
        return hdpi;
    }

    public void setHdpi(String hdpi) {
        this.hdpi = hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public void setXhdpi(String xhdpi) {
        this.xhdpi = xhdpi;
    }

    public String getXxhdpi() {
        return xxhdpi;
    }

    public void setXxhdpi(String xxhdpi) {
        this.xxhdpi = xxhdpi;
    }
    
    /**
     * Density buckets are inclusive upper bounds: up to 240 dpi (DENSITY_HIGH) gives hdpi, up to
     * 320 (DENSITY_XHIGH) gives xhdpi, and anything above, such as 440 or 480, gives xxhdpi. The
     * chosen field may be null if it was never set.
     */
    public String currentDisplayPostfix(){
        int densityDpi = MyAppContext.get().getResources().getDisplayMetrics().densityDpi;
        if(densityDpi <= DisplayMetrics.DENSITY_HIGH){
            return hdpi;
        }else if(densityDpi <= DisplayMetrics.DENSITY_XHIGH){
            return xhdpi;
        }else{
            return xxhdpi;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order hdpi, xhdpi, xxhdpi must match the reads in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeString(this.hdpi);
        dest.writeString(this.xhdpi);
        dest.writeString(this.xxhdpi);
    }

    public Postfix() {
    }

    /**
     * Reads back in the same order writeToParcel used.
     */
    protected Postfix(Parcel in) {
        this.hdpi = in.readString();
        this.xhdpi = in.readString();
        this.xxhdpi = in.readString();
    }

    public static final Parcelable.Creator<Postfix> CREATOR = new Parcelable.Creator<Postfix>() {
        public Postfix createFromParcel(Parcel source) {
            return new Postfix(source);
        }

        public Postfix[] newArray(int size) {
            return new Postfix[size];
        }
    };
}
