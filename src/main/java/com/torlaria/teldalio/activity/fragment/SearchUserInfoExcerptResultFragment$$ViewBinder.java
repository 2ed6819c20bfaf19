/*
 * Wires the fragment's six view fields to views looked up by resource id in the inflated layout,
 * and clears them again. bind finds each view with findRequiredView, which takes a description of
 * the field for use when the view is missing, then casts it to the field's type with castView. The
 * empty view is the one field kept as a plain View with no cast. unbind sets all six fields back
 * to null so the fragment holds no view references after teardown.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;

public class SearchUserInfoExcerptResultFragment$$ViewBinder<T extends SearchUserInfoExcerptResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (SearchInputView) finder.castView(view, R.id.search_input, "field 'mSearchInput'");
    view = finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.search_progress, "field 'mProgressBar'");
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
   * This must mirror bind: every field assigned there is nulled here, so a field added to one list
   * also needs adding to the other.
   */
  @Override
  public void unbind(T target) {
    target.mSearchInput = null;
    target.mProgressBar = null;
    target.mExcerptList = null;
    target.mEmptyView = null;
    target.mListContainer = null;
    target.mMainContainer = null;
  }
}
