/*
 * Finds the user list by id, failing with an exception naming mUserList if it is absent, and
 * stores it in the target. unbind clears it to null.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class RecommendUserView$$ViewBinder<T extends RecommendUserView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_user_list, "field 'mUserList'");
    target.mUserList = finder.castView(view, R.id.recommend_user_list, "field 'mUserList'");
  }

  @Override public void unbind(T target) {
    target.mUserList = null;
  }
}
