/*
 * A loading animation for small cards that hands BaseLoadingAnimation the excerpt frame-name
 * prefix, 15 frames and 30 as the per-frame duration value. SmallCardPlayView uses it when the
 * card has an excerpt.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SmallCardExcerptLoad extends BaseLoadingAnimation{
    /**
     * Public so other code can refer to the same prefix that getFrameName returns.
     */
    public static final String ANIMATION_EXCERPT_NAME = "grzy_sz_play_loading_";

    public SmallCardExcerptLoad(Context context) {
        super(context);
    }

    public SmallCardExcerptLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallCardExcerptLoad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmallCardExcerptLoad(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Frame count and duration match SmallCardOriginalLoad, so the two loaders differ only in
     * their frame-name prefix.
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
        return ANIMATION_EXCERPT_NAME;
    }
}
