/*
 * Binds a SearchGuideWithAnimationFragment's search input and list container by view id, casting
 * each to its field's type. findRequiredView fails with the quoted field name if either view is
 * missing. unbind nulls both fields so the fragment holds no view references after its view is
 * gone.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchGuideWithAnimationFragment$$ViewBinder<T extends SearchGuideWithAnimationFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.excerpt_search_list_container, "field 'mListContainer'");
    // The container is cast to ViewGroup to match the mListContainer field.
    target.mListContainer = finder.castView(view, R.id.excerpt_search_list_container, "field 'mListContainer'");
  }

  @Override public void unbind(T target) {
    target.mSearchInput = null;
    target.mListContainer = null;
  }
}
