/*
 * Adds a top gap of the given size to every row except the first and last positions, which hold
 * the refresh header and the load-more footer.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ExcerptRefreshAndLoadMoreItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public ExcerptRefreshAndLoadMoreItemDecoration( int space ){
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        
        // With 5 items, only positions 1 to 3 get the top gap.
        if( position == 0 || position == state.getItemCount() - 1 ){
            //当是第一个的时候是refresh, 当是最后一个的时候是loading more
        }else{
            outRect.set(0, mSpace, 0, 0);
        }
        
    }
}
