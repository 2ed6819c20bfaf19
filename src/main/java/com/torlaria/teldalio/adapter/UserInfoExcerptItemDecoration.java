/*
 * Gives every item the same inset of half mSpace on each side, so neighbouring items end up a full
 * mSpace apart while the outer edges get half of it.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 配合用户个人主页的摘录RecyclerView
 */
public class UserInfoExcerptItemDecoration extends RecyclerView.ItemDecoration{

    private int mSpace;

    public UserInfoExcerptItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division rounds down: a space of 20 gives 10 px per side, but 15 gives 7, so
        // neighbours end up 14 apart.
        outRect.set(mSpace/2, mSpace/2, mSpace/2, mSpace/2);
    }
}
