/*
 * Spaces a four-column filter grid evenly across the screen width, with an option to give the
 * first item no spacing.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.android.common.util.UiUtils;

public class FilterGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    //是否是书籍筛选页
    private boolean mIsBookFilter;

    public FilterGridItemDecoration(Context context, boolean isBookFilter){
        int wid = context.getResources().getDisplayMetrics().widthPixels;
        int itemWid = UiUtils.dip2px(context, 67) * 4;
        // The width left after four 67dp items is split four ways. For a 1080 px width and 201 px
        // per item, 276 px remain, so mSpace = 69.
        mSpace = (wid - itemWid) /4;
        mIsBookFilter = isBookFilter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(mIsBookFilter && position == 0){//书籍筛选页的第一项没有偏移
            outRect.set(0,0,0,0);
        } else{
            // Half of mSpace goes on every side, so two neighbours together leave mSpace between
            // them. Integer division turns 69 into 34 per side.
            outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
        }
    }
}
