/*
 * Binds a SearchFragment's search input and main container by their view ids, casting the input to
 * its field type. findRequiredView fails, naming the quoted field, if a view is missing.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.search_main_container, "field 'mMainContainer'");
    target.mMainContainer = view;
  }

  @Override public void unbind(T target) {
    // Unbinding nulls both fields so the fragment keeps no references to the views.
    target.mSearchInput = null;
    target.mMainContainer = null;
  }
}
