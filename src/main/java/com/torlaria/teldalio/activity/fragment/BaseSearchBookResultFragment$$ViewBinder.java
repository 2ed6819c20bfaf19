/*
 * Binds the book search fragment's layout views to its protected fields and routes clicks on the
 * network-error reload button to the fragment's onClick. Each lookup uses findRequiredView, so a
 * missing id stops binding with an error naming that field. unbind releases the same view fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class BaseSearchBookResultFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.BaseSearchBookResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.book_search_list, "field 'mSearchList'");
    target.mSearchList = finder.castView(view, R.id.book_search_list, "field 'mSearchList'");
    view = finder.findRequiredView(source, R.id.book_search_empty, "field 'mEmptyViewContainer'");
    target.mEmptyViewContainer = finder.castView(view, R.id.book_search_empty, "field 'mEmptyViewContainer'");
    view = finder.findRequiredView(source, R.id.search_network_error, "field 'mNetworkErrorView'");
    // mNetworkErrorView is declared as a plain View, so the found view is assigned directly
    // without castView; mMainContainer below is handled the same way.
    target.mNetworkErrorView = view;
    view = finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.search_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.book_search_list_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.book_search_list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.book_search_main_container, "field 'mMainContainer'");
    target.mMainContainer = view;
    view = finder.findRequiredView(source, R.id.search_btn_network_error_reload, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap cannot start two reloads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Nulls the seven fields set in bind so the fragment no longer holds its old views; code
   * touching them after this sees null.
   */
  @Override public void unbind(T target) {
    target.mSearchInput = null;
    target.mSearchList = null;
    target.mEmptyViewContainer = null;
    target.mNetworkErrorView = null;
    target.mProgressBar = null;
    target.mListContainer = null;
    target.mMainContainer = null;
  }
}
