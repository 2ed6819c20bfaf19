/*
 * Binds the fragment's seven view fields to views found in its layout, and clears them again on
 * unbind. bind looks up each id in the source, casts it to the field's type where that type is
 * narrower than View, and stores it on the target.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchSendExcerptResultFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.SearchSendExcerptResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One holder variable is reused for every lookup before each cast and assignment.
    View view;
    // findRequiredView fails if the id is missing from the source, so every id listed here must
    // exist in the layout; the quoted string names the field in that failure.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (SearchInputView) finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.search_progress, "field 'mProgressBar'");
    // The network-error and empty views are stored as plain View, so they skip castView.
    view = finder.findRequiredView(source, R.id.search_network_error, "field 'mNetworkErrorView'");
    target.mNetworkErrorView = view;
    view = finder.findRequiredView(source, R.id.send_excerpt_search_list, "field 'mExcerptList'");
    target.mExcerptList = (RecyclerView) finder.castView(view, R.id.send_excerpt_search_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.send_excerpt_search_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.send_excerpt_search_list_container, "field 'mListContainer'");
    target.mListContainer = (ViewGroup) finder.castView(view, R.id.send_excerpt_search_list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.send_excerpt_search_main_container, "field 'mMainContainer'");
    target.mMainContainer = (ViewGroup) finder.castView(view, R.id.send_excerpt_search_main_container, "field 'mMainContainer'");
  }

  /**
   * Nulls exactly the fields that bind sets, so any field added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.mSearchInput = null;
    target.mProgressBar = null;
    target.mNetworkErrorView = null;
    target.mExcerptList = null;
    target.mEmptyView = null;
    target.mListContainer = null;
    target.mMainContainer = null;
  }
}
