/*
 * Binds the unlock-card dialog's four view fields through ButterKnife's Finder and sends clicks on
 * both arrow images to the dialog's onClick. bind looks up each required view, casts it to the
 * field's type and stores it. unbind nulls the same four fields so the dialog keeps no view
 * references after teardown.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.viewpager.ExtendViewPager;

public class UnlockCardDialog$$ViewBinder<T extends UnlockCardDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the description string in its error report when the id is absent from
    // the layout. castView then converts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.dialog_unlock_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_unlock_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_unlock_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.dialog_unlock_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.dialog_unlock_right, "field 'mRightArrow' and method 'onClick'");
    target.mRightArrow = finder.castView(view, R.id.dialog_unlock_right, "field 'mRightArrow'");
    // The listener's doClick forwards the clicked view to onClick. Both arrows get the same
    // forwarding, so onClick has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_unlock_left, "field 'mLeftArrow' and method 'onClick'");
    target.mLeftArrow = finder.castView(view, R.id.dialog_unlock_left, "field 'mLeftArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set. The click listeners stay attached to the views
    // themselves.
    target.mDialogContainer = null;
    target.mViewPager = null;
    target.mRightArrow = null;
    target.mLeftArrow = null;
  }
}
