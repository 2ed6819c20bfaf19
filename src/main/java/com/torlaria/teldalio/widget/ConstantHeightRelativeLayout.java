/*
 * A RelativeLayout whose height is not capped by its parent. onMeasure keeps the width spec
 * unchanged but replaces the height spec with AT_MOST and a very large size. This lets the layout
 * and its children grow as tall as their content needs.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 高度不受父布局限制、随内容增加的RelativeLayout.
 */
public class ConstantHeightRelativeLayout extends RelativeLayout{

    public ConstantHeightRelativeLayout(Context context) {
        super(context);
    }

    public ConstantHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstantHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConstantHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits and the size in the lower 30.
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits without spilling into
        // the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
