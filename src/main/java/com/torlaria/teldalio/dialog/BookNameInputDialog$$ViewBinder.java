/*
 * Connects a BookNameInputDialog to its layout. bind looks up each view by id in source, stores it
 * in the matching target field, and routes clicks on the two buttons to target.onClick. unbind
 * clears those same seven fields. The target's fields must be reachable from this package, so they
 * are protected or package-private there.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class BookNameInputDialog$$ViewBinder<T extends BookNameInputDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method, so a failed lookup reports which
        // binding broke. DebouncingOnClickListener collapses rapid repeat clicks into one doClick
        // call.
        view = finder.findRequiredView(source, R.id.book_input_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.book_input_confirm, "field 'mBtnConfirm' and method 'onClick'");
        target.mBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEditNameHint = finder.findRequiredView(source, R.id.book_input_name_hint, "field 'mEditNameHint'");
        target.mEditAuthorHint = finder.findRequiredView(source, R.id.book_input_author_hint, "field 'mEditAuthorHint'");
        view = finder.findRequiredView(source, R.id.book_input_name, "field 'mEditName'");
        // castView turns the found View into the field's EditText type and reports the same field
        // name if the view has another type.
        target.mEditName = finder.castView(view, R.id.book_input_name, "field 'mEditName'");
        view = finder.findRequiredView(source, R.id.book_input_author, "field 'mEditAuthor'");
        target.mEditAuthor = finder.castView(view, R.id.book_input_author, "field 'mEditAuthor'");
        view = finder.findRequiredView(source, R.id.info_progressbar, "field 'mLoadBar'");
        target.mLoadBar = finder.castView(view, R.id.info_progressbar, "field 'mLoadBar'");
    }

    /**
     * After this the fields stay null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mEditNameHint = null;
        target.mEditAuthorHint = null;
        target.mEditName = null;
        target.mEditAuthor = null;
        target.mLoadBar = null;
    }
}
