/*
 * Gives every cell of a three-column grid of 106dp cells the same side padding, plus a bottom
 * padding twice as large.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.android.common.util.UiUtils;

public class PhotoGridItemDecoration extends RecyclerView.ItemDecoration{

    private int mPaddingWidth;
    private int mPaddingBottion;

    public PhotoGridItemDecoration(Context context){
        // If dip2px gives 318 for 106 and 42 for 14, a 1080-pixel screen gives (1080 - 954 - 84) /
        // 4 = 10 after integer division. That makes the bottom padding 20.
        mPaddingWidth = (context.getResources().getDisplayMetrics().widthPixels - 3 * UiUtils.dip2px(context,106) - UiUtils.dip2px(context,14) * 2) / 4;
        mPaddingBottion = 2 * mPaddingWidth;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets are the same for every position, including edge cells.
        outRect.set(mPaddingWidth,0,mPaddingWidth,mPaddingBottion);
    }

}
