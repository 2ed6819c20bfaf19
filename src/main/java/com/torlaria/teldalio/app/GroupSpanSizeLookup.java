package com.torlaria.teldalio.app;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列表帮助类: 最后一项(加载更多footer)占满一整行, 其余每项占一列。
 */
public class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private GridLayoutManager mLayoutManager;

    public GroupSpanSizeLookup(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return position == mLayoutManager.getItemCount() - 1 ? mLayoutManager.getSpanCount() : 1;
    }
}
