/*
 * Load-more footer with two children, a spinner and a no-more-data tip, and at most one of them
 * visible. onCreateView inflates the content and fixes the footer height. onLoading, onNoMoreData
 * and onReset switch between showing the spinner, the tip or neither.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;

public class ExcerptMoreLoadLayout extends BaseMoreLoadLayout {

	private TipsView mNoMoreDataView;
	private EndLoadProgressBar mLoadingView;

	public ExcerptMoreLoadLayout(Context context) {
		super(context);
	}

	public ExcerptMoreLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExcerptMoreLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ExcerptMoreLoadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Must run before any of the state methods, since they dereference the two views found here.
	 * The footer takes the full width and a fixed height from more_load_footer_height.
	 */
	@Override
	public void onCreateView(Context context, AttributeSet attrs) {
		inflate(context, R.layout.view_excerpt_more_load, this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.more_load_footer_height));
		setLayoutParams(params);

		mNoMoreDataView = (TipsView) findViewById(R.id.more_load_no_data);
		mLoadingView = (EndLoadProgressBar) findViewById(R.id.more_load_loading);
	}

	@Override
	public void onNoMoreData() {
		mLoadingView.setVisibility(GONE);
		mNoMoreDataView.setVisibility(VISIBLE);
		// A layout pass is requested after the visibility swap so the footer picks up the changed
		// children.
		requestLayout();
	}

	@Override
	public void onLoading() {
		mLoadingView.setVisibility(VISIBLE);
		mNoMoreDataView.setVisibility(GONE);
		requestLayout();
	}

	@Override
	public void onReset() {
		mLoadingView.setVisibility(GONE);
		mNoMoreDataView.setVisibility(GONE);
		requestLayout();
	}
}
