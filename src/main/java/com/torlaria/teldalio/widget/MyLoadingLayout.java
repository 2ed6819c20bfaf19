package com.torlaria.teldalio.widget;

import android.content.Context;

import com.lee.pullrefresh.ui.LoadingLayout;

/**
 * Header and footers of MyPullToRefreshListView, with the same loading frames as the other
 * pull-to-refresh lists: they run while refreshing and are hidden once there is no more data.
 */
public class MyLoadingLayout extends LoadingLayout {

	private PullToRefreshHeaderView mLoadingView;

	public MyLoadingLayout(Context context) {
		super(context);
		mLoadingView = new PullToRefreshHeaderView(context);
		addView(mLoadingView);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		mLoadingView.setVisibility(curState == State.NO_MORE_DATA ? INVISIBLE : VISIBLE);
		if (curState == State.REFRESHING) {
			mLoadingView.start();
		} else {
			mLoadingView.stop();
		}
	}
}
