/*
 * Vertical list spacing: only items between the first and the last get mSpace added above them.
 * With four items, positions 1 and 2 are offset and positions 0 and 3 are not.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommunityItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public CommunityItemDecoration(int space) {
        mSpace = space;
    }

    //获取条目的偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);//当前项
        if (pos > 0 && pos < state.getItemCount() - 1)// 第一项和最后一项不用设置offset，只需要设置中间项
            outRect.set(0, mSpace, 0, 0);
    }
}
