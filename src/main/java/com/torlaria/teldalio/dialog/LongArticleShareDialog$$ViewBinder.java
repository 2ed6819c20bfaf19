/*
 * Binds the share dialog's six target views, its item container and its progress bar to the
 * dialog's fields. Each of the six target views gets a click listener that forwards to the
 * dialog's onClick. Repeat clicks that arrive in quick succession are dropped by ButterKnife's
 * debouncing listener. unbind clears the fields again.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class LongArticleShareDialog$$ViewBinder<T extends LongArticleShareDialog> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView throws, with the given description in its message, when the id is not in
	 * source, so every listed view must exist in the layout.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.dialog_share_qq, "field 'mBtnQQ' and method 'onClick'");
		target.mBtnQQ = view;
		// All six target listeners call the same onClick, which tells the targets apart by the
		// clicked view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_share_qzone, "field 'mBtnQZone' and method 'onClick'");
		target.mBtnQZone = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_share_wechat, "field 'mBtnWechat' and method 'onClick'");
		target.mBtnWechat = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_share_moments, "field 'mBtnMoments' and method 'onClick'");
		target.mBtnMoments = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_share_weibo, "field 'mBtnWeibo' and method 'onClick'");
		target.mBtnWeibo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		// The view for dialog_share_link is stored in the field named mBtnDouban.
		view = finder.findRequiredView(source, R.id.dialog_share_link, "field 'mBtnDouban' and method 'onClick'");
		target.mBtnDouban = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.onClick(clicked);
			}
		});
		// The container and the progress bar are only stored in fields and get no click listener.
		view = finder.findRequiredView(source, R.id.dialog_share_item_container, "field 'mItemContainer'");
		target.mItemContainer = view;
		view = finder.findRequiredView(source, R.id.dialog_share_progressbar, "field 'mProgressBar'");
		// castView casts the found view to the field's type, LoadProgressBar, and throws with the
		// description if the cast fails.
		target.mProgressBar = finder.castView(view, R.id.dialog_share_progressbar, "field 'mProgressBar'");
	}

	/**
	 * Only the field references are cleared. The click listeners stay set on the views.
	 */
	@Override public void unbind(T target) {
		target.mBtnQQ = null;
		target.mBtnQZone = null;
		target.mBtnWechat = null;
		target.mBtnMoments = null;
		target.mBtnWeibo = null;
		target.mBtnDouban = null;
		target.mItemContainer = null;
		target.mProgressBar = null;
	}
}
