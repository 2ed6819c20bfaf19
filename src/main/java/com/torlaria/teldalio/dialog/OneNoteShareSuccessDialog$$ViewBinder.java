/*
 * Binds the success dialog's icon and text views to its fields. It also wires the close view to
 * the dialog's close method, through ButterKnife's listener that drops rapid repeat clicks.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class OneNoteShareSuccessDialog$$ViewBinder<T extends OneNoteShareSuccessDialog> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when an id is missing from source, and castView throws when the
		// view does not match the field type.
		view = finder.findRequiredView(source, R.id.dialog_evernote_success_btn_logo, "field 'mShareIcon'");
		target.mShareIcon = finder.castView(view, R.id.dialog_evernote_success_btn_logo, "field 'mShareIcon'");
		view = finder.findRequiredView(source, R.id.dialog_evernote_success_text, "field 'mShareTips'");
		target.mShareTips = finder.castView(view, R.id.dialog_evernote_success_text, "field 'mShareTips'");
		// The close view is not stored in a field, so only its listener is set.
		view = finder.findRequiredView(source, R.id.dialog_evernote_success_btn_close, "method 'close'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View clicked
			) {
				target.close();
			}
		});
	}

	/**
	 * Clears only the two fields; the close listener stays on its view.
	 */
	@Override public void unbind(T target) {
		target.mShareIcon = null;
		target.mShareTips = null;
	}
}
