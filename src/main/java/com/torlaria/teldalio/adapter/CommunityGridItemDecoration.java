/*
 * Item offsets for a two-column grid: even positions are the left column and odd positions the
 * right. Each outer edge gets the full space and the inner edge half of it, both reduced by half
 * the shadow; the bottom gets space minus the shadow. For example, space 30 and shadow 10 give a
 * left item (25, 0, 10, 20) and a right item (10, 0, 25, 20).
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 社群列表item之间的距离类，抽取公因式space设置item之间的固定距离，每一个社群item边缘还需要设置阴影
 *
 */
public class CommunityGridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int mLeftAndRightShadow;
    private int mBottomShadow;

    public CommunityGridItemDecoration(int space, int bottomShadow) {
        mSpace = space;
        mBottomShadow = bottomShadow;
        mLeftAndRightShadow = bottomShadow/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);//当前项
        // The last adapter position returns early, so it gets no offset from this method.
        if (pos == state.getItemCount() - 1) return;//最后一项
        if (pos % 2 == 0) {//左列
            //左上右下
            outRect.set(mSpace - mLeftAndRightShadow, 0, mSpace / 2 - mLeftAndRightShadow, mSpace - mBottomShadow);
        } else {//右列
            outRect.set(mSpace / 2 - mLeftAndRightShadow, 0, mSpace - mLeftAndRightShadow, mSpace - mBottomShadow);
        }
    }
}
