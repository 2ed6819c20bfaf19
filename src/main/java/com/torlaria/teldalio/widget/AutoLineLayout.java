/*
 * Lays children left to right in rows, starting a new row when the next child would pass the right
 * edge. Children are first measured with an unspecified spec, then each is placed from its
 * measured size. A row's vertical offset is the row index times the current child's height, so
 * rows line up only when all children share one height.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout which can auto-wrap it's youth subviews.
 *
 */
public class AutoLineLayout extends FrameLayout {
    public static final int VIEW_MARGIN = 3;

    public AutoLineLayout(Context context) {
        super(context);
    }

    public AutoLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoLineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // A measure spec of 0 is UNSPECIFIED with size 0, which lets each child take its
            // wanted size.
            child.measure(0, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Switches to local coordinates: right becomes the layout's width and rows start at 0,0.
        right -= left;
        left = 0;
        top = 0;
        int childLeft = left;
        int rowMaxHeight;
        int rowCount = 0;
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childLeft += childWidth;
            rowMaxHeight = rowCount * childHeight + childHeight + top;

            // E.g. with width 100 and children 40 wide, the third child pushes childLeft to 120,
            // so it restarts at 0..40 on row 1.
            if (childLeft > right) {
                childLeft = left + childWidth;
                rowCount += 1;
                rowMaxHeight = rowCount * childHeight + childHeight + top;
            }
            child.layout(childLeft - childWidth, rowMaxHeight - childHeight, childLeft, rowMaxHeight);
        }
    }
}
