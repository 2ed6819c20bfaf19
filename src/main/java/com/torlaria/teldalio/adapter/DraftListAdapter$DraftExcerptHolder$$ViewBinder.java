/*
 * Fills the four view fields of a draft list row holder for ButterKnife, and unbind sets the same
 * four fields back to null. For each field, bind looks up a required view by its resource id in
 * source, casts it to the field's type and stores it on the target. The quoted field name passed
 * with each lookup is used in the failure raised when a view is missing or has the wrong type.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class DraftListAdapter$DraftExcerptHolder$$ViewBinder<T extends DraftListAdapter.DraftExcerptHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.item_excerpt_draft_container, "field 'mDraftContainer'");
		target.mDraftContainer = finder.castView(view, R.id.item_excerpt_draft_container, "field 'mDraftContainer'");
		view = finder.findRequiredView(source, R.id.item_excerpt_draft_edit_icon, "field 'mBtnEdit'");
		target.mBtnEdit = finder.castView(view, R.id.item_excerpt_draft_edit_icon, "field 'mBtnEdit'");
		view = finder.findRequiredView(source, R.id.item_excerpt_draft_delete_icon, "field 'mBtnDel'");
		target.mBtnDel = finder.castView(view, R.id.item_excerpt_draft_delete_icon, "field 'mBtnDel'");
		view = finder.findRequiredView(source, R.id.item_excerpt_draft_progress, "field 'mResendProgressBar'");
		target.mResendProgressBar =
				finder.castView(view, R.id.item_excerpt_draft_progress, "field 'mResendProgressBar'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the holder no longer references the row's views, so they must not be used
		// until the holder is bound again.
		target.mDraftContainer = null;
		target.mBtnEdit = null;
		target.mBtnDel = null;
		target.mResendProgressBar = null;
	}
}
