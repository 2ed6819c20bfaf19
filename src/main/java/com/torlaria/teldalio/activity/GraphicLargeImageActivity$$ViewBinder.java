/*
 * Binds the save button and the image pager into GraphicLargeImageActivity's fields, and routes
 * save taps through a debouncing listener to the activity's onClick. unbind nulls both fields.
 */
package com.torlaria.teldalio.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class GraphicLargeImageActivity$$ViewBinder<T extends GraphicLargeImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1;
    view1 = finder.findRequiredView(source, R.id.large_image_save, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = (View) view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    

  view1 = finder.findRequiredView(source, R.id.large_image_viewpager, "field 'mViewPager'");
    // castView checks that the found view is a ViewPager and names the field on a mismatch.
    target.mViewPager = (ViewPager) finder.castView(view1, R.id.large_image_viewpager, "field 'mViewPager'");
    
  }

  @Override public void unbind(T target) {
    target.mBtnSave = null;
    target.mViewPager = null;
    
  }
}
