/*
 * Wires SendExcerptDialog's layout views into its fields and its click handling. bind looks up
 * each id in source, and ButterKnife throws if any view is absent; the view is then assigned to
 * the dialog. Close, save, mode and send each get a debouncing listener that forwards to
 * target.onClick. The six share buttons are only assigned here, and unbind clears every field that
 * bind set.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class SendExcerptDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.SendExcerptDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field and method in the exception message when the view
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.send_excerpt_dialog_container, "field 'mDialogContainer'");
    // castView casts to the field's declared type, ViewGroup here; a layout view of another type
    // fails with a message naming this field.
    target.mDialogContainer = finder.castView(view, R.id.send_excerpt_dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_close, "field 'mBtnClose' and method 'onClick'");
    // mBtnClose is declared as a plain View, so it is assigned without a cast.
    target.mBtnClose = view;
    // DebouncingOnClickListener passes one click to doClick and drops repeats until it re-arms, so
    // a quick double tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Share buttons get no listener here; SendExcerptDialog.initLayout attaches mShareBtnListener
    // to each of them.
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_qq, "field 'mBtnQQ'");
    target.mBtnQQ = view;
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_wechat, "field 'mBtnWeChat'");
    target.mBtnWeChat = view;
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_webo, "field 'mBtnWeBo'");
    target.mBtnWeBo = view;
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_qzone, "field 'mBtnQZone'");
    target.mBtnQZone = view;
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_moments, "field 'mBtnMoments'");
    target.mBtnMoments = view;
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_share_douban, "field 'mBtnDouBan'");
    target.mBtnDouBan = view;
    view = finder.findRequiredView(source, R.id.btn_save_excerpt, "field 'mBtnSave' and method 'onClick'");
    target.mBtnSave = finder.castView(view, R.id.btn_save_excerpt, "field 'mBtnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_mode, "field 'mBtnMode' and method 'onClick'");
    target.mBtnMode = finder.castView(view, R.id.btn_send_mode, "field 'mBtnMode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.btn_send_excerpt, "field 'mBtnSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_excerpt_tips, "field 'mSendTips'");
    target.mSendTips = finder.castView(view, R.id.btn_send_excerpt_tips, "field 'mSendTips'");
    view = finder.findRequiredView(source, R.id.send_excerpt_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.send_excerpt_progressbar, "field 'mProgressBar'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views and still reference
   * target.
   */
  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mBtnClose = null;
    target.mBtnQQ = null;
    target.mBtnWeChat = null;
    target.mBtnWeBo = null;
    target.mBtnQZone = null;
    target.mBtnMoments = null;
    target.mBtnDouBan = null;
    target.mBtnSave = null;
    target.mBtnMode = null;
    target.mBtnSend = null;
    target.mSendTips = null;
    target.mProgressBar = null;
  }
}
