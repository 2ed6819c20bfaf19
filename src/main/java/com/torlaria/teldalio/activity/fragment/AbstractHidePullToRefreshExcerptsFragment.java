/*
 * Extends the pull-to-refresh excerpt list with a scroll listener that tracks whether the list is
 * at its top and reports changes of scroll direction. Each scroll event stores the top state in
 * `mIsListTop` and passes it to `setNestedScrollTop`. The `isShow` flag makes `onScrollUp` and
 * `onScrollDown` fire only when the direction flips.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class AbstractHidePullToRefreshExcerptsFragment extends AbstractPullToRefreshExcerptsFragment {

    @Override
    protected void initRefreshExcerptList(RecyclerView listView, RecyclerView.Adapter adapter,
                                          PtrFrameLayout refreshLayout) {
        super.initRefreshExcerptList(listView, adapter, refreshLayout);
        // The listener is added after the superclass setup, so the list and refresh layout are
        // already configured.
        listView.addOnScrollListener(new ExcerptListScrollListener(listView));
    }


    class ExcerptListScrollListener extends RecyclerView.OnScrollListener {

        private RecyclerView excerptList;

        public ExcerptListScrollListener(RecyclerView list) {
            this.excerptList = list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mIsListTop = isExcerptListTop();

            setNestedScrollTop(mIsListTop);

            // Example: scrolls of dy = 12, 8 and then -5 call `onScrollUp` once, on the 12, and
            // `onScrollDown` once, on the -5, because `isShow` blocks repeats in the same
            // direction.
            if(dy > 0 && isShow){
                isShow = false;
                onScrollUp();
            }

            if(dy < 0 && !isShow){
                isShow = true;
                onScrollDown();
            }
        }

        private boolean isExcerptListTop() {
            View topView = excerptList.getChildAt(0);
            if (topView != null) {
                int firstPosition = excerptList.getChildAdapterPosition(topView);
                // It counts as top only when the first child is adapter position 0 and its top
                // edge equals `mExcerptListTop`. A list with no children returns false.
                return firstPosition == 0 && topView.getTop() == mExcerptListTop;
            } else {
                return false;
            }
        }
    }




    boolean isShow = true;


    protected abstract void onScrollUp();

    protected abstract void onScrollDown();

}
