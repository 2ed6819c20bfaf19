/*
 * Puts a fixed vertical gap above every tag list item and no horizontal offset, so consecutive
 * rows are separated by that gap and the first item is pushed down from the top.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.teldalio.R;

/**
 * 描述：社区添加标签自定义 divider（控制行间距）
 */
public class CommunityAddTagListDecoration extends RecyclerView.ItemDecoration {

    private int mSpace ;

    public CommunityAddTagListDecoration(Context context) {
        mSpace = context.getResources().getDimensionPixelSize(R.dimen.activity_community_tag_vertical_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, mSpace, 0, 0);
    }


}
