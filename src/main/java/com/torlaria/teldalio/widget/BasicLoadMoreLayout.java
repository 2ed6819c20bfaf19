/*
 * Default load-more footer built from the view_footer_more_load layout. onLoading expands it to
 * full width and content height and makes it visible. onNoMoreData collapses it to zero size and
 * hides it, and onReset does exactly the same, so the reset and no-more states look alike.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;

public class BasicLoadMoreLayout extends BaseMoreLoadLayout {

    public BasicLoadMoreLayout(Context context) {
        super(context);
    }

    public BasicLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasicLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_footer_more_load, this);
        // The footer has params from the start. BasicLoadMoreHelper.setFooterView keeps them for
        // linear and grid lists, so only its staggered branch replaces them, copying this width
        // and height.
        setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    }

    @Override
    public void onNoMoreData() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if( layoutParams != null ){
            // Zero size is set as well as GONE; onLoading restores both.
            layoutParams.width = 0;
            layoutParams.height = 0;
            requestLayout();
        }
        setVisibility( View.GONE );
    }

    @Override
    public void onLoading() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if( layoutParams != null ){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onReset() {
        onNoMoreData();
    }
}
