/*
 * Binds the four view fields of a PopularCommunityFragment from the given source by resource id,
 * casting three of them to their field types, and unbind nulls the same four fields; bind has to
 * run before the fragment's setup, which dereferences these fields without null checks.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class PopularCommunityFragment$$ViewBinder<T extends PopularCommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSearchInput = finder.castView((View) finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'"), R.id.search_input, "field 'mSearchInput'");
    target.mRecommendList = finder.castView((View) finder.findRequiredView(source, R.id.community_recommend_list, "field 'mRecommendList'"), R.id.community_recommend_list, "field 'mRecommendList'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.search_progress, "field 'mProgressBar'"), R.id.search_progress, "field 'mProgressBar'");
    // The container field is a plain View, so the found view is stored without a further cast.
    target.mMainContainer = (View) finder.findRequiredView(source, R.id.community_search_main_container, "field 'mMainContainer'");
  }

  @Override public void unbind(T target) {
    target.mSearchInput = null;
    target.mRecommendList = null;
    target.mProgressBar = null;
    target.mMainContainer = null;
  }
}
