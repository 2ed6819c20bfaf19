/*
 * Scroll listener tied to one excerpt's list position. Once that row leaves the visible range, it
 * clears the excerpt's more-tips flag, hides the edit and share guide views, and removes itself,
 * so it acts only once.
 */
package com.torlaria.teldalio.abstracts.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.Excerpt;

/**
 * 道具蒙版隐藏事件：如果不在屏幕可见范围，则隐藏编辑/转发道具点击蒙版。
 */
public class OnExcerptGuideVisibleListener extends RecyclerView.OnScrollListener {

	private Excerpt mExcerpt;
	private int mPosition;

	public OnExcerptGuideVisibleListener(int position, Excerpt excerpt) {
		mPosition = position;
		mExcerpt = excerpt;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// The cast assumes a LinearLayoutManager or a subclass of it, and any other manager throws
		// here.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int position = mPosition;
		int fistPosition = layoutManager.findFirstVisibleItemPosition();
		int lastPosition = layoutManager.findLastVisibleItemPosition();

		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		// The stored position counts data items only, so header rows are added to match layout
		// positions. For example, position 2 with one header is compared as 3.
		if (adapter instanceof HeaderViewRecyclerAdapter) {
			HeaderViewRecyclerAdapter headerViewRecyclerAdapter = (HeaderViewRecyclerAdapter) adapter;
			position += headerViewRecyclerAdapter.getHeaderCount();
		}
		if (position < fistPosition || position > lastPosition) {
			mExcerpt.setShowMoreTips(false);

			View editGuide = recyclerView.findViewById(R.id.item_edit_guide);
			if (editGuide != null) editGuide.setVisibility(View.GONE);

			View shareGuide = recyclerView.findViewById(R.id.item_share_guide);
			if (shareGuide != null) shareGuide.setVisibility(View.GONE);

			recyclerView.removeOnScrollListener(this);
		}
	}
}
