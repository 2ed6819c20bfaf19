/*
 * A GIF-capable image view that shows one of two drawables, chosen by a type string passed to
 * setAnimationType. None of the constructors set an image, so the drawable depends on the XML
 * until the type is set.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.torlaria.teldalio.R;

import pl.droidsonroids.gif.GifImageView;

public class ReadingTogetherMarker extends GifImageView{

    public static final String TOGETHER_READ = "going_"; // 表示共读
    public static final String LEADER_READ = "leadgoing_"; // 表示该人为领读人

    private String mType ;

    public ReadingTogetherMarker(Context context) {
        super(context);
    }

    public ReadingTogetherMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingTogetherMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReadingTogetherMarker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAnimationType(String type){
        this.mType = type ;
        init() ;
    }

    /**
     * mType.equals is called on the stored type, so a null type throws NullPointerException. Any
     * string other than TOGETHER_READ, including LEADER_READ, selects the leadgoing drawable.
     */
    private void init() {
        if (mType.equals(TOGETHER_READ)) {
            this.setImageResource(R.drawable.going);
        } else {
            this.setImageResource(R.drawable.leadgoing);
        }
    }
}
