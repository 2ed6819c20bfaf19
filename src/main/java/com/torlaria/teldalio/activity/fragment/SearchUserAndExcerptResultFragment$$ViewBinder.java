/*
 * Binds the search result fragment's views to its fields and routes the reload button's clicks to
 * its onClick. Each view is found by resource id in the given source through ButterKnife's Finder.
 * bind has to run after the layout exists and before any of these fields are read. unbind clears
 * the same seven fields afterwards.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class SearchUserAndExcerptResultFragment$$ViewBinder<T extends SearchUserAndExcerptResultFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * rather than leave a null field. The quoted string names the field or method in that failure
   * message. castView converts each view to its field's declared type, while the two plain View
   * fields are assigned as found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.excerpt_search_list, "field 'mExcerptList'");
    target.mExcerptList = finder.castView(view, R.id.excerpt_search_list, "field 'mExcerptList'");
    view = finder.findRequiredView(source, R.id.excerpt_search_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.search_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.excerpt_search_list_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.excerpt_search_list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.excerpt_search_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.excerpt_search_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.search_network_error, "field 'mNetworkErrorView'");
    target.mNetworkErrorView = view;
    view = finder.findRequiredView(source, R.id.search_btn_network_error_reload, "method 'onClick'");
    // The reload button's clicks pass through DebouncingOnClickListener, which drops clicks that
    // arrive in quick succession, then go to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the seven view fields are cleared; the click listener set in bind stays on the reload
   * button view.
   */
  @Override public void unbind(T target) {
    target.mSearchInput = null;
    target.mExcerptList = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.mListContainer = null;
    target.mMainContainer = null;
    target.mNetworkErrorView = null;
  }
}
