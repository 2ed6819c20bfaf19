/*
 * Binds the three orientation hint views of TakeTextPictureActivity and a click handler on the
 * tips view, after running the parent binder's bind.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class TakeTextPictureActivity$$ViewBinder<T extends TakeTextPictureActivity> extends BaseTakePictureActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.portrait_identify_top, "field 'mPortraitTop'");
    target.mPortraitTop = view;
    view = finder.findRequiredView(source, R.id.landscape_identify_right, "field 'mLandscapeRight'");
    target.mLandscapeRight = view;
    view = finder.findRequiredView(source, R.id.landscape_identify_left, "field 'mLandscapeLeft'");
    target.mLandscapeLeft = view;
    // The tips view gets only a listener and no field, and the DebouncingOnClickListener passes
    // taps on to target.onClick.
    view = finder.findRequiredView(source, R.id.picture_tips, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs the parent unbind first, then nulls only the three fields set here, so the tips listener
   * stays attached to its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPortraitTop = null;
    target.mLandscapeRight = null;
    target.mLandscapeLeft = null;
  }
}
