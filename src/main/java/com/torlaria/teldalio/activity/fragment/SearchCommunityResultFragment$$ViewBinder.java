/*
 * Connects the community search fragment's annotated fields to the views in its inflated layout,
 * and sends two clickable views to the fragment's onClick. bind looks up each view by resource id
 * in the source, casts it to the field's type and stores it on the target. unbind later clears the
 * same nine fields. bind must run after the layout exists, because every lookup is required.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchCommunityResultFragment$$ViewBinder<T extends SearchCommunityResultFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with the quoted description when the id is missing from the
		// layout, and castView fails the same way when the view has another type. A layout change
		// therefore shows up at bind time rather than as a later null field.
		target.mSearchInput = (SearchInputView) finder.castView((View) finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'"), R.id.search_input, "field 'mSearchInput'");
		target.mSearchList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.community_search_list, "field 'mSearchList'"), R.id.community_search_list, "field 'mSearchList'");
		target.mEmptyView = (View) finder.findRequiredView(source, R.id.community_search_empty, "field 'mEmptyView'");
		target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'"), R.id.search_progress, "field 'mProgressBar'");
		target.mListContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.community_search_list_container, "field 'mListContainer'"), R.id.community_search_list_container, "field 'mListContainer'");
		// The create-community view is both a field and a click source, so it is looked up once
		// and kept in a local that serves both the cast and the listener.
		View iv_create_community =(View) finder.findRequiredView(source, R.id.iv_create_community, "field 'mIvCreateCommunity' and method 'onClick'");
		target.mIvCreateCommunity = (ImageView) finder.castView(iv_create_community, R.id.iv_create_community, "field 'mIvCreateCommunity'");
		// DebouncingOnClickListener drops clicks that come in quick succession before passing them
		// to the target's onClick, which branches on the view id.
		iv_create_community.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mTvCreateCommunity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_create_community, "field 'mTvCreateCommunity'"), R.id.tv_create_community, "field 'mTvCreateCommunity'");
		target.mMainContainer = (View) finder.findRequiredView(source, R.id.community_search_main_container, "field 'mMainContainer'");
		target.mNetworkErrorView = (View) finder.findRequiredView(source, R.id.search_network_error, "field 'mNetworkErrorView'");
		View view;
		// The reload button has no field; only its click handler is attached.
		view = (View) finder.findRequiredView(source, R.id.search_btn_network_error_reload, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listeners set in bind stay on their views.
		target.mSearchInput = null;
		target.mSearchList = null;
		target.mEmptyView = null;
		target.mProgressBar = null;
		target.mListContainer = null;
		target.mIvCreateCommunity = null;
		target.mTvCreateCommunity = null;
		target.mMainContainer = null;
		target.mNetworkErrorView = null;
	}
}
