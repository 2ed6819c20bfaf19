/*
 * Binds the share sheet's views to the dialog's fields and routes their clicks, as Butter Knife's
 * generated binder for InvitedReadActionSheetDialog. bind looks up each view by id, casts it and
 * stores it in the matching field. It attaches click listeners that call onClick for the six share
 * buttons and onClickDissmiss for the container. unbind clears the same eight fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * The bound type T must be InvitedReadActionSheetDialog or a subclass, because bind writes that
 * class's package-visible fields directly.
 */
public class InvitedReadActionSheetDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.InvitedReadActionSheetDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the text passed here
    // names the field and method in that failure's message.
    view = finder.findRequiredView(source, R.id.dialog_share_reading_qq, "field 'mBtnQq' and method 'onClick'");
    target.mBtnQq = finder.castView(view, R.id.dialog_share_reading_qq, "field 'mBtnQq'");
    // Butter Knife's DebouncingOnClickListener filters rapid repeat clicks, so one tap does not
    // start the invite request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six share buttons forward to the same onClick, which tells them apart by the view's
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_reading_qzone, "field 'mBtnQzone' and method 'onClick'");
    target.mBtnQzone = finder.castView(view, R.id.dialog_share_reading_qzone, "field 'mBtnQzone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_reading_wechat, "field 'mBtnWechat' and method 'onClick'");
    target.mBtnWechat = finder.castView(view, R.id.dialog_share_reading_wechat, "field 'mBtnWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_reading_moments, "field 'mBtnMoments' and method 'onClick'");
    target.mBtnMoments = finder.castView(view, R.id.dialog_share_reading_moments, "field 'mBtnMoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_reading_weibo, "field 'mBtnWeibo' and method 'onClick'");
    target.mBtnWeibo = finder.castView(view, R.id.dialog_share_reading_weibo, "field 'mBtnWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_share_reading_copy, "field 'mBtnCopy' and method 'onClick'");
    target.mBtnCopy = finder.castView(view, R.id.dialog_share_reading_copy, "field 'mBtnCopy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar is bound as a field only and gets no click listener.
    view = finder.findRequiredView(source, R.id.dialog_share_reading_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.dialog_share_reading_progressbar, "field 'mProgressBar'");
    // The container's click goes to onClickDissmiss, which dismisses the dialog.
    view = finder.findRequiredView(source, R.id.dialog_share_container, "field 'mDialogContainer' and method 'onClickDissmiss'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_share_container, "field 'mDialogContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDissmiss();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mBtnQq = null;
    target.mBtnQzone = null;
    target.mBtnWechat = null;
    target.mBtnMoments = null;
    target.mBtnWeibo = null;
    target.mBtnCopy = null;
    target.mProgressBar = null;
    target.mDialogContainer = null;
  }
}
