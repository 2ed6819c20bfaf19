/*
 * Wires PhoneVerifyDialog's fields to its inflated layout through ButterKnife's Finder. bind looks
 * up each required view by id, casts it to the type of the matching field on the target, and
 * routes clicks on the back, clear, finish, resend and outer window views to the target's single
 * onClick, which switches on the view id. unbind nulls the fields again, so the target holds no
 * views after teardown. bind must run after the layout exists and before any code reads these
 * fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class PhoneVerifyDialog$$ViewBinder<T extends PhoneVerifyDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, using the given description text, when an id is absent from source, so
   * every id listed here must exist in the dialog's layout. castView converts the found view to
   * the declared type of the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_verify_code_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.login_verify_code_btn_back, "field 'mBtnBack'");
    // DebouncingOnClickListener ignores a click that comes before its previous one has been reset,
    // so a fast double tap reaches the target's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_verify_code_input_text, "field 'mInputText'");
    target.mInputText = finder.castView(view, R.id.login_verify_code_input_text, "field 'mInputText'");
    view = finder.findRequiredView(source, R.id.login_verify_code_input_clear, "field 'mInputClear' and method 'onClick'");
    target.mInputClear = finder.castView(view, R.id.login_verify_code_input_clear, "field 'mInputClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_verify_code_dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.login_verify_code_dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.login_verify_code_content_dialog_container, "field 'mDialogContentContainer'");
    target.mDialogContentContainer = finder.castView(view, R.id.login_verify_code_content_dialog_container, "field 'mDialogContentContainer'");
    view = finder.findRequiredView(source, R.id.login_verify_code_input_container, "field 'mNumberView'");
    target.mNumberView = finder.castView(view, R.id.login_verify_code_input_container, "field 'mNumberView'");
    view = finder.findRequiredView(source, R.id.login_verify_code_btn_finish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = finder.castView(view, R.id.login_verify_code_btn_finish, "field 'mBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_verify_code_countdown, "field 'mCountdown'");
    target.mCountdown = finder.castView(view, R.id.login_verify_code_countdown, "field 'mCountdown'");
    view = finder.findRequiredView(source, R.id.login_verify_code_resend, "field 'mBtnResend' and method 'onClick'");
    target.mBtnResend = finder.castView(view, R.id.login_verify_code_resend, "field 'mBtnResend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_verify_code_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.login_verify_code_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.login_verify_code_divide, "field 'mDivide'");
    // mDivide is declared as a plain View, so it is assigned without castView.
    target.mDivide = view;
    // The outer window container gets a click handler but no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_verify_dialog_window_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the eleven fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mInputText = null;
    target.mInputClear = null;
    target.mDialogContainer = null;
    target.mDialogContentContainer = null;
    target.mNumberView = null;
    target.mBtnFinish = null;
    target.mCountdown = null;
    target.mBtnResend = null;
    target.mProgressBar = null;
    target.mDivide = null;
  }
}
