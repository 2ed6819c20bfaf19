/*
 * Wires the share dialog's views once its layout is inflated. Each of the six share buttons is
 * looked up by id, stored in its field and given a debounced click handler that forwards the
 * clicked view to onClick. The outer container is stored and forwards clicks to onClickDismiss
 * instead, while the item container and progress bar are only stored. findRequiredView fails when
 * an id is absent, and the description string names the field and method for that error. unbind
 * clears every field bind set, so the dialog stops holding the views.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ShareExcerptActionSheetDialog$$ViewBinder<T extends ShareExcerptActionSheetDialog>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view variable is reused for every lookup; each handler forwards the clicked view p0
    // rather than view, so later reassignment does not change what earlier handlers pass on.
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_qq, "field 'mBtnQQ' and method 'onClick'");
    target.mBtnQQ = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // shares while the first is being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_qzone, "field 'mBtnQZone' and method 'onClick'");
    target.mBtnQZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_wechat, "field 'mBtnWechat' and method 'onClick'");
    target.mBtnWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_moments, "field 'mBtnMoments' and method 'onClick'");
    target.mBtnMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_weibo, "field 'mBtnWeibo' and method 'onClick'");
    target.mBtnWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_douban, "field 'mBtnDouban' and method 'onClick'");
    target.mBtnDouban = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps on the outer container go to onClickDismiss, not onClick, so they close the dialog
    // rather than start a share.
    view = finder.findRequiredView(source, R.id.dialog_share_container, "field 'mMainContainer' and method 'onClickDismiss'");
    target.mMainContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDismiss();
      }
    });
    // No click handler here; the dialog only toggles this view's enabled state around the progress
    // bar.
    view = finder.findRequiredView(source, R.id.dialog_share_item_container, "field 'mItemContainer'");
    target.mItemContainer = view;
    view = finder.findRequiredView(source, R.id.dialog_share_excerpt_progressbar, "field 'mProgressBar'");
    // castView checks the view is the field's LoadProgressBar type and fails with the description
    // otherwise; the plain View fields above need no cast.
    target.mProgressBar = finder.castView(view, R.id.dialog_share_excerpt_progressbar, "field 'mProgressBar'");
  }

  /**
   * Nulls all nine fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mBtnQQ = null;
    target.mBtnQZone = null;
    target.mBtnWechat = null;
    target.mBtnMoments = null;
    target.mBtnWeibo = null;
    target.mBtnDouban = null;
    target.mMainContainer = null;
    target.mItemContainer = null;
    target.mProgressBar = null;
  }
}
