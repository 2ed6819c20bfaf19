/*
 * A load-more footer for horizontal lists. It inflates a layout containing a loading indicator and
 * a no-more-data view, and switches their visibility as the base class reports its states.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;

public class HorizontalLoadMoreLayout extends BaseMoreLoadLayout {

    private EndLoadProgressBar mLoadingView;
    private View mNoMoreDataView;

    public HorizontalLoadMoreLayout(Context context) {
        super(context);
    }

    public HorizontalLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_horizontal_load, this);
        // Wrap-content width with matching height makes the footer a column at the end of a
        // horizontally scrolling list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNoMoreDataView = findViewById(R.id.horizontal_more_load_no_data);
        mLoadingView = (EndLoadProgressBar) findViewById(R.id.horizontal_more_load_loading);
    }

    @Override
    public void onNoMoreData() {
        // Handled the same as a reset, so both the loading indicator and the no-data view are
        // hidden.
        onReset();
    }

    @Override
    public void onLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mNoMoreDataView.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        mLoadingView.setVisibility(GONE);
        mNoMoreDataView.setVisibility(GONE);
    }
}
