/*
 * Butter Knife view binder for LoginDialog: bind looks up each required view by id, stores it in
 * the dialog's field and, for the five buttons, installs a debounced listener that calls onClick;
 * unbind clears the six fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class LoginDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.LoginDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string names what the failed binding was for.
    view = finder.findRequiredView(source, R.id.login_btn_wechat, "field 'mBtnWeChat' and method 'onClick'");
    target.mBtnWeChat = finder.castView(view, R.id.login_btn_wechat, "field 'mBtnWeChat'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // posted, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_weibo, "field 'mBtnWeiBo' and method 'onClick'");
    target.mBtnWeiBo = finder.castView(view, R.id.login_btn_weibo, "field 'mBtnWeiBo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_qq, "field 'mBtnQQ' and method 'onClick'");
    target.mBtnQQ = finder.castView(view, R.id.login_btn_qq, "field 'mBtnQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_close, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = finder.castView(view, R.id.login_btn_close, "field 'mBtnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.login_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.login_dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.login_dialog_container, "field 'mDialogContainer'");
    // The phone button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_btn_phone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBtnWeChat = null;
    target.mBtnWeiBo = null;
    target.mBtnQQ = null;
    target.mBtnClose = null;
    target.mProgressBar = null;
    target.mDialogContainer = null;
  }
}
