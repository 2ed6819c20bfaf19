/*
 * Binds the full-size image fragment's background, save button and view pager from source by id
 * onto the target, casting the pager to ViewPager. Only the save button gets a debounced click
 * listener, which forwards to the target's onClick. unbind nulls the three fields; image taps are
 * not bound here.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class FullSizeImageFragment$$ViewBinder<T extends FullSizeImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.full_size_image_background, "field 'mBackground'");
    target.mBackground = view;
    view = finder.findRequiredView(source, R.id.full_size_image_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.full_size_image_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.full_size_image_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mBackground = null;
    target.mBtnSave = null;
    target.mViewPager = null;
  }
}
