/*
 * Binds the fragment's views from a layout source into its fields and attaches a debounced click
 * handler to the network-error reload button. unbind sets the seven view fields back to null but
 * leaves the listener on the button.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class SearchUserNicknameFragment$$ViewBinder<T extends SearchUserNicknameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the failure message that ButterKnife raises when the
    // required id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.user_nickname_search_list, "field 'mRefreshListView'");
    target.mRefreshListView = finder.castView(view, R.id.user_nickname_search_list, "field 'mRefreshListView'");
    view = finder.findRequiredView(source, R.id.user_search_empty, "field 'mEmptyView'");
    // The empty view and the network-error view are stored without castView because their fields
    // are typed as plain View.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.search_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.search_user_list_container, "field 'mListContainer'");
    target.mListContainer = finder.castView(view, R.id.search_user_list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.excerpt_search_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.excerpt_search_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.search_network_error, "field 'mNetworkErrorView'");
    target.mNetworkErrorView = view;
    view = finder.findRequiredView(source, R.id.search_btn_network_error_reload, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // quick double tap on reload calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSearchInput = null;
    target.mRefreshListView = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.mListContainer = null;
    target.mMainContainer = null;
    target.mNetworkErrorView = null;
  }
}
