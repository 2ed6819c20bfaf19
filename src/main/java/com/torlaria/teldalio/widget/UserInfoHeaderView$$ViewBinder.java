/*
 * Binds UserInfoHeaderView's views with ButterKnife. bind finds the left and right wheel views and
 * the info pager by id in source and stores them in the target's fields. ButterKnife fails with
 * the quoted field name if a view is missing. unbind clears the same three fields.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.viewpager.InfoViewPager;

public class UserInfoHeaderView$$ViewBinder<T extends UserInfoHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_wheel_left, "field 'mWheelLeft'");
    target.mWheelLeft = view;
    view = finder.findRequiredView(source, R.id.info_wheel_right, "field 'mWheelRight'");
    target.mWheelRight = view;
    view = finder.findRequiredView(source, R.id.info_pager_container, "field 'mInfoViewPager'");
    // castView gives back the view as an InfoViewPager, reporting the field name if the view with
    // that id has another type.
    target.mInfoViewPager = finder.castView(view, R.id.info_pager_container, "field 'mInfoViewPager'");
  }

  @Override public void unbind(T target) {
    target.mWheelLeft = null;
    target.mWheelRight = null;
    target.mInfoViewPager = null;
  }
}
