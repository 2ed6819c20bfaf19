/*
 * Binds ReadBookListActivity's view fields to the views in its inflated layout and routes four of
 * those views' clicks to the activity's single onClick. bind must run before the activity touches
 * any of these fields, and unbind nulls all eight of them afterwards. findRequiredView fails with
 * the quoted description when an id is missing from the layout, so the layout must contain every
 * id used here.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class ReadBookListActivity$$ViewBinder<T extends ReadBookListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView checks that the found view really is a GridView and reuses the same description
        // text if it is not.
        target.mGvBookList = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.book_list_grid, "field 'mGvBookList'"), R.id.book_list_grid, "field 'mGvBookList'");
        target.mEmptyView = (TipsView) finder.castView((View) finder.findRequiredView(source, R.id.book_list_empty, "field 'mEmptyView'"), R.id.book_list_empty, "field 'mEmptyView'");
        target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.book_list_progressbar, "field 'mProgressBar'"), R.id.book_list_progressbar, "field 'mProgressBar'");
        View view;
        // One local variable is reused for each clickable view, and mBtnBack is a plain View
        // field, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.book_list_btn_back, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = view;
        // Every listener forwards to target.onClick, which tells the buttons apart by view id; the
        // debouncing base class suppresses rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.book_list_btn_edit, "field 'mBtnEdit' and method 'onClick'");
        target.mBtnEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.book_list_btn_cancle, "field 'mBtnCancle' and method 'onClick'");
        target.mBtnCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_book_list_delete, "field 'mTvDelete' and method 'onClick'");
        // The field is a TextView, so it goes through castView, while the listener is set on the
        // same view without the cast.
        target.mTvDelete = (TextView) finder.castView(view, R.id.tv_book_list_delete, "field 'mTvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The divider is only looked up and stored; it gets no click handler.
        target.mBookListDiver = (View) finder.findRequiredView(source, R.id.ll_book_list_diver, "field 'mBookListDiver'");
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.mGvBookList = null;
        target.mEmptyView = null;
        target.mProgressBar = null;
        target.mBtnBack = null;
        target.mBtnEdit = null;
        target.mBtnCancle = null;
        target.mTvDelete = null;
        target.mBookListDiver = null;
    }
}
