/*
 * Binds the views of CommunityGraphicItemMoreDialog to its fields and routes clicks to its
 * onClickItem method. bind looks up each view by id in source and stores it in the matching target
 * field. For the six clickable ids it attaches a DebouncingOnClickListener that passes the tapped
 * view to onClickItem, which tells them apart by id. unbind clears the same seven fields so the
 * dialog drops its view references.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityGraphicItemMoreDialog$$ViewBinder<T extends com.torlaria.teldalio.dialog.CommunityGraphicItemMoreDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so every id
    // used here must exist in the dialog's layout.
    view = finder.findRequiredView(source, R.id.dialog_excerpt_more_container, "field 'mDialogContainer' and method 'onClickItem'");
    // castView checks the view against the field's declared type, here a ViewGroup. A tap on the
    // container also reaches onClickItem, which matches no case for it and so only dismisses.
    target.mDialogContainer = finder.castView(view, R.id.dialog_excerpt_more_container, "field 'mDialogContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_excerpt_more_of_top, "field 'mDialogTopContainer'");
    target.mDialogTopContainer = view;
    view = finder.findRequiredView(source, R.id.dialog_more_community_item_delete, "field 'mDeleteBtn' and method 'onClickItem'");
    target.mDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_more_community_item_top, "field 'mTopBtn' and method 'onClickItem'");
    target.mTopBtn = finder.castView(view, R.id.dialog_more_community_item_top, "field 'mTopBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_more_community_item_reward, "field 'mRewardBtn' and method 'onClickItem'");
    target.mRewardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_more_community_item_report, "field 'mReportBtn' and method 'onClickItem'");
    target.mReportBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_more_teldalio_space, "field 'mTeldalioSpace'");
    target.mTeldalioSpace = view;
    // The cancel view has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_more_item_cancel, "method 'onClickItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDialogContainer = null;
    target.mDialogTopContainer = null;
    target.mDeleteBtn = null;
    target.mTopBtn = null;
    target.mRewardBtn = null;
    target.mReportBtn = null;
    target.mTeldalioSpace = null;
  }
}
