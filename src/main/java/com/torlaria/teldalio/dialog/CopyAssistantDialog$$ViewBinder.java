/*
 * Connects CopyAssistantDialog's inflated layout to its fields and its single click handler. bind
 * looks up each required view in source, casts the four views that back fields into the target,
 * and attaches a debouncing listener to five views that passes the tapped view on to
 * target.onClick, which tells them apart by id. unbind clears only the four fields; the listeners
 * stay on the views. bind has to run after the layout is inflated, since findRequiredView fails
 * when an id is absent.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import com.torlaria.teldalio.R;

public class CopyAssistantDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CopyAssistantDialog> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_container, "field 'mDialogContainer'");
    target.mDialogContainer = finder.castView(view, R.id.dialog_copy_assistant_container, "field 'mDialogContainer'");
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_enable_guide, "field 'mEnableGuide'");
    target.mEnableGuide = finder.castView(view, R.id.dialog_copy_assistant_enable_guide, "field 'mEnableGuide'");
    // The enable button is both a field and a click source, so the same view object backs
    // mBtnAssistant and receives the listener.
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_btn_enable, "field 'mBtnAssistant' and method 'onClick'");
    target.mBtnAssistant = finder.castView(view, R.id.dialog_copy_assistant_btn_enable, "field 'mBtnAssistant'");
    // ButterKnife's DebouncingOnClickListener drops repeat taps that arrive before the previous
    // one has been handled.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_disable_guide, "field 'mDisableGuide'");
    target.mDisableGuide = finder.castView(view, R.id.dialog_copy_assistant_disable_guide, "field 'mDisableGuide'");
    // Close, summary, excerpt and original have no fields; they are looked up only to receive the
    // listener.
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_btn_close, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_summary, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_btn_excerpt, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.dialog_copy_assistant_btn_original, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listeners attached in bind are not removed here.
    target.mDialogContainer = null;
    target.mEnableGuide = null;
    target.mBtnAssistant = null;
    target.mDisableGuide = null;
  }
}
