/*
 * Plugs a horizontal footer into BasicLoadMoreHelper by creating a HorizontalLoadMoreLayout. The
 * helper attaches it to the target RecyclerView through setFooterView.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class HorizontalLoadMoreHelper extends BasicLoadMoreHelper {

    public HorizontalLoadMoreHelper(Context context) {
        super(context);
    }

    @Override
    protected BaseMoreLoadLayout createFooterView(RecyclerView targetView) {
        HorizontalLoadMoreLayout footerView = new HorizontalLoadMoreLayout(targetView.getContext());
        setFooterView(footerView, targetView);
        return footerView;
    }
}
