/*
 * Loading animation that only supplies its base class with a frame count, a frame name prefix and
 * a per-frame duration.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class RecordLoadingAnimation extends BaseLoadingAnimation {

    /**
     * Prefix handed to the base class through getFrameName.
     */
    public static final String ANIMATION_NAME = "index_play_loading_";

    public RecordLoadingAnimation(Context context) {
        super(context);
    }

    public RecordLoadingAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordLoadingAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public RecordLoadingAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getAnimationFrames() {
        return 15;
    }

    @Override
    protected String getFrameName() {
        return ANIMATION_NAME;
    }

    @Override
    protected int getFrameDutation() {
        // Per-frame duration; its unit is whatever the base class applies.
        return 30;
    }

}
