/*
 * A loading animation for small cards that hands BaseLoadingAnimation the sb frame-name prefix, 15
 * frames and 30 as the per-frame duration value. SmallCardPlayView uses it when the card has no
 * excerpt.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SmallCardOriginalLoad extends BaseLoadingAnimation {

    /**
     * Public so other code can refer to the same prefix that getFrameName returns.
     */
    public static final String ANIMATION_SB_NAME = "grzy_sb_play_loading_";

    public SmallCardOriginalLoad(Context context) {
        super(context);
    }

    public SmallCardOriginalLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallCardOriginalLoad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmallCardOriginalLoad(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same values as SmallCardExcerptLoad; only the frame-name prefix tells the two loaders apart.
     */
    @Override
    protected int getAnimationFrames() {
        return 15;
    }

    @Override
    protected int getFrameDutation() {
        return 30;
    }

    @Override
    protected String getFrameName() {
        return ANIMATION_SB_NAME;
    }
}
