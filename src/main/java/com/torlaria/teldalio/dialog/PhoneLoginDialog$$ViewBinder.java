/*
 * Connects PhoneLoginDialog's view fields and click handling to its inflated layout. bind looks up
 * each required view by id and casts it into the matching field of the target. For four of the
 * views it also attaches a debouncing listener that forwards to target.onClick, and unbind sets
 * all seven fields back to null.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.GridNumberView;

public class PhoneLoginDialog$$ViewBinder<T extends PhoneLoginDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, so the error raised when a required view
    // is missing says what needed it.
    view = finder.findRequiredView(source, R.id.login_phone_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.login_phone_btn_back, "field 'mBtnBack'");
    // DebouncingOnClickListener drops clicks that follow too quickly on a previous one, so a fast
    // double tap runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_phone_input_text, "field 'mInputText'");
    target.mInputText = finder.castView(view, R.id.login_phone_input_text, "field 'mInputText'");
    view = finder.findRequiredView(source, R.id.login_phone_input_clear, "field 'mInputClear' and method 'onClick'");
    target.mInputClear = finder.castView(view, R.id.login_phone_input_clear, "field 'mInputClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.login_phone_dialog_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.login_phone_dialog_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.login_phone_dialog_content_container, "field 'mDialogContentContainer'");
    target.mDialogContentContainer = finder.castView(view, R.id.login_phone_dialog_content_container, "field 'mDialogContentContainer'");
    // The number grid is bound from the input container id and cast to GridNumberView.
    view = finder.findRequiredView(source, R.id.login_phone_input_container, "field 'mNumberView'");
    target.mNumberView = finder.castView(view, R.id.login_phone_input_container, "field 'mNumberView'");
    view = finder.findRequiredView(source, R.id.login_phone_btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.login_phone_btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The outer window container only gets a click handler and has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.login_phone_dialog_window_container, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mInputText = null;
    target.mInputClear = null;
    target.mDialogContainer = null;
    target.mDialogContentContainer = null;
    target.mNumberView = null;
    target.mBtnNext = null;
  }
}
