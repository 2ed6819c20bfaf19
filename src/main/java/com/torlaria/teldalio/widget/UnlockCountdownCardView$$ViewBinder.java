/*
 * Binds the countdown card's seven fields from the inflated layout and sends clicks on the close
 * button and the touch-to-unlock text to the card's onClick. The containers, countdown text, image
 * and progress bar are cast to their field types, and unbind nulls all seven.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class UnlockCountdownCardView$$ViewBinder<T extends UnlockCountdownCardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mDialogContainer = finder.castView((View) finder.findRequiredView(source, R.id.dialog_unlock_countdown_card_container, "field 'mDialogContainer'"), R.id.dialog_unlock_countdown_card_container, "field 'mDialogContainer'");
    target.mCountdownContainer = finder.castView((View) finder.findRequiredView(source, R.id.dialog_unlock_countdown_container, "field 'mCountdownContainer'"), R.id.dialog_unlock_countdown_container, "field 'mCountdownContainer'");
    // mBtnClose is a plain View, so it is assigned without a cast, unlike mBtnTouch below.
    view = finder.findRequiredView(source, R.id.dialog_unlock_countdown_card_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCountdown = finder.castView((View) finder.findRequiredView(source, R.id.dialog_unlock_countdown, "field 'mCountdown'"), R.id.dialog_unlock_countdown, "field 'mCountdown'");
    target.mCardImage = finder.castView((View) finder.findRequiredView(source, R.id.dialog_unlock_countdown_card_image, "field 'mCardImage'"), R.id.dialog_unlock_countdown_card_image, "field 'mCardImage'");
    // The touch view is looked up once and used twice: it is cast to TextView for the field and
    // also given the click listener.
    view = finder.findRequiredView(source, R.id.dialog_unlock_touch, "field 'mBtnTouch' and method 'onClick'");
    target.mBtnTouch = finder.castView(view, R.id.dialog_unlock_touch, "field 'mBtnTouch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast targets LoadProgressBar, so the layout must declare that class at this id.
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.dialog_unlock_countdown_card_progressbar, "field 'mProgressBar'"), R.id.dialog_unlock_countdown_card_progressbar, "field 'mProgressBar'");
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mCountdownContainer = null;
    target.mBtnClose = null;
    target.mCountdown = null;
    target.mCardImage = null;
    target.mBtnTouch = null;
    target.mProgressBar = null;
  }
}
