/*
 * Binds an ExcerptMoreDialog's view fields and click handling to the views found under a source
 * object, and clears those fields again. bind looks up each required id through the ButterKnife
 * Finder and stores the view on the target, cast to ViewGroup for the container fields. On fifteen
 * clickable ids it also attaches a DebouncingOnClickListener that forwards to
 * target.onClickDialogTab, so a single method on the dialog handles every option. unbind nulls the
 * same 26 fields that bind set but leaves the listeners attached to the views. bind must run
 * before the dialog reads any of these fields.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * The bound type T covers ExcerptMoreDialog and any subclass. The binder writes the target's
 * fields directly, so those fields must stay accessible from this package; in the dialog they are
 * protected.
 */
public class ExcerptMoreDialog$$ViewBinder<T extends ExcerptMoreDialog>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView raises an error when an id is absent under source. Its last argument names
	 * the field and method, so that error points at the right binding. Any layout used by the
	 * dialog must therefore contain every id below, even views that are later hidden.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for each lookup, so each listener is attached to the view found just
		// before it.
		View view;
		view = finder.findRequiredView(source, R.id.dialog_excerpt_more_container, "field 'mDialogContainer' and method 'onClickDialogTab'");
		// castView checks that the container really is a ViewGroup, using the same descriptive
		// text if it is not. The container is the only clickable view stored with a narrower type.
		target.mDialogContainer = (ViewGroup) finder.castView(view, R.id.dialog_excerpt_more_container, "field 'mDialogContainer'");
		// The debouncing listener folds rapid repeat taps into a single call, so a double tap
		// cannot fire an action twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				// The container's id matches no case in onClickDialogTab, so a tap here only
				// dismisses the dialog, and only if a listener has been set.
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_edit, "field 'mEditeBtn' and method 'onClickDialogTab'");
		target.mEditeBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_delete, "field 'mDeleteBtn' and method 'onClickDialogTab'");
		target.mDeleteBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		// Both copy ids are bound separately, but they reach the same onCopyText branch in the
		// handler.
		view = finder.findRequiredView(source, R.id.dialog_more_item_copy_text, "field 'mCopyBtn' and method 'onClickDialogTab'");
		target.mCopyBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_copy_text_of_other, "field 'mOtherCopyBtn' and method 'onClickDialogTab'");
		target.mOtherCopyBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_buy, "field 'mBuyBtn' and method 'onClickDialogTab'");
		target.mBuyBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_share, "field 'mShareBtn' and method 'onClickDialogTab'");
		target.mShareBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		// Save also goes through the shared handler, which checks storage permission before
		// calling the listener.
		view = finder.findRequiredView(source, R.id.dialog_more_item_save, "field 'mSaveBtn' and method 'onClickDialogTab'");
		target.mSaveBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_add_best, "field 'mAddBestBtn' and method 'onClickDialogTab'");
		target.mAddBestBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_cancel_best, "field 'mCancelBestBtn' and method 'onClickDialogTab'");
		target.mCancelBestBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_delete_re_post, "field 'mDeleteRepostBtn' and method 'onClickDialogTab'");
		target.mDeleteRepostBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_card, "field 'mNextCardBtn' and method 'onClickDialogTab'");
		target.mNextCardBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_reward, "field 'mRewardBtn' and method 'onClickDialogTab'");
		target.mRewardBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.dialog_more_item_report, "field 'mReportBtn' and method 'onClickDialogTab'");
		target.mReportBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		// Cancel has no case of its own in the handler, so tapping it only dismisses.
		view = finder.findRequiredView(source, R.id.dialog_more_item_cancel, "field 'mCancelBtn' and method 'onClickDialogTab'");
		target.mCancelBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickDialogTab(p0);
			}
		});
		// The three top containers get no click listener. They are stored only so the init methods
		// can switch between the owner's and other users' option rows.
		target.mMyTopContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.dialog_excerpt_more_of_my, "field 'mMyTopContainer'"), R.id.dialog_excerpt_more_of_my, "field 'mMyTopContainer'");
		target.mOtherTopContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.dialog_excerpt_more_of_other, "field 'mOtherTopContainer'"), R.id.dialog_excerpt_more_of_other, "field 'mOtherTopContainer'");
		target.mTopContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.dialog_excerpt_more_top_container, "field 'mTopContainer'"), R.id.dialog_excerpt_more_top_container, "field 'mTopContainer'");
		// Spacers and dividers are plain Views with no listeners. They are kept so their
		// visibility can follow the option they sit next to.
		target.mShareSpace = (View) finder.findRequiredView(source, R.id.dialog_more_item_share_space, "field 'mShareSpace'");
		target.mTeldalioSpace = (View) finder.findRequiredView(source, R.id.dialog_more_teldalio_space, "field 'mTeldalioSpace'");
		target.mReportSpace = (View) finder.findRequiredView(source, R.id.dialog_more_report_space, "field 'mReportSpace'");
		target.mCardSpace = (View) finder.findRequiredView(source, R.id.dialog_more_item_card_space, "field 'mCardSpace'");
		target.mSaveDivider = (View) finder.findRequiredView(source, R.id.dialog_more_item_save_divider, "field 'mSaveDivider'");
		target.mAddBestDivider = (View) finder.findRequiredView(source, R.id.dialog_more_item_add_best_divider, "field 'mAddBestDivider'");
		target.mCancelBestDivider = (View) finder.findRequiredView(source, R.id.dialog_more_item_cancel_best_divider, "field 'mCancelBestDivider'");
		target.mDeleteRepostDivider = (View) finder.findRequiredView(source, R.id.dialog_more_item_delete_repost_divider, "field 'mDeleteRepostDivider'");
	}
	
	/**
	 * This clears exactly the fields that bind assigned, so the dialog holds no view references
	 * afterwards. The click listeners stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.mDialogContainer = null;
		target.mEditeBtn = null;
		target.mDeleteBtn = null;
		target.mCopyBtn = null;
		target.mOtherCopyBtn = null;
		target.mBuyBtn = null;
		target.mShareBtn = null;
		target.mSaveBtn = null;
		target.mAddBestBtn = null;
		target.mCancelBestBtn = null;
		target.mDeleteRepostBtn = null;
		target.mNextCardBtn = null;
		target.mRewardBtn = null;
		target.mReportBtn = null;
		target.mCancelBtn = null;
		target.mMyTopContainer = null;
		target.mOtherTopContainer = null;
		target.mTopContainer = null;
		target.mShareSpace = null;
		target.mTeldalioSpace = null;
		target.mReportSpace = null;
		target.mCardSpace = null;
		target.mSaveDivider = null;
		target.mAddBestDivider = null;
		target.mCancelBestDivider = null;
		target.mDeleteRepostDivider = null;
	}
}
