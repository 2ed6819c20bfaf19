/*
 * Connects AdvertisementFragment's two view fields to its inflated layout and detaches them again.
 * bind looks up the skip button and the splash image by id and casts them into the target's
 * fields. It also routes skip-button taps through a debouncing listener to the target's onClick.
 * unbind clears both fields so the target no longer references the old views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class AdvertisementFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.AdvertisementFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.fragment_advertisement_btn_skip, "field 'mBtnSkip' and method 'onClick'");
    target.mBtnSkip = finder.castView(view, R.id.fragment_advertisement_btn_skip, "field 'mBtnSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_advertisement_image, "field 'mSplash'");
    target.mSplash = finder.castView(view, R.id.fragment_advertisement_image, "field 'mSplash'");
  }

  @Override public void unbind(T target) {
    target.mBtnSkip = null;
    target.mSplash = null;
  }
}
