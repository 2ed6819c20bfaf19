/*
 * Connects the share dialog's fields and click handlers to its inflated views. bind looks up each
 * view by id, stores it in the matching field, and attaches listeners that forward clicks to the
 * dialog. unbind clears the stored references.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ShareAppActionSheetDialog$$ViewBinder<T extends ShareAppActionSheetDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent. The string only
        // names the field and method for that error.
        view = finder.findRequiredView(source, R.id.dialog_share_app_qzone, "field 'mBtnQZone' and method 'onClick'");
        target.mBtnQZone = view;
        // All three share buttons forward to the same onClick, which tells them apart by view id.
        // The debouncing listener ignores repeat clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_share_app_moments, "field 'mBtnMoments' and method 'onClick'");
        target.mBtnMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_share_app_weibo, "field 'mBtnWeibo' and method 'onClick'");
        target.mBtnWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_share_app_item_container, "field 'mItemContainer'");
        target.mItemContainer = view;
        view = finder.findRequiredView(source, R.id.dialog_share_app_progressbar, "field 'mProgressBar'");
        // Only the progress bar is cast, because its field is a LoadProgressBar rather than a
        // plain View.
        target.mProgressBar = finder.castView(view, R.id.dialog_share_app_progressbar, "field 'mProgressBar'");
        // The outer container gets a click handler but no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.dialog_share_app_container, "method 'onClickDissmiss'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDissmiss();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mBtnQZone = null;
        target.mBtnMoments = null;
        target.mBtnWeibo = null;
        target.mItemContainer = null;
        target.mProgressBar = null;
    }
}
