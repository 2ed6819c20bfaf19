/*
 * Connects a CurrentPopularBooksView's four view fields to views found under a source, and
 * releases them again. bind looks up each id as a required view, casts it to the field's type
 * where the field needs one, and routes clicks on the reload view to the target's onClick. unbind
 * nulls the same four fields, so the target no longer holds the views.
 */
package com.torlaria.teldalio.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CurrentPopularBooksView$$ViewBinder<T extends com.torlaria.teldalio.widget.CurrentPopularBooksView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a missing id is reported against the field it
        // was meant for.
        view = finder.findRequiredView(source, R.id.view_horizontal_read_book_list, "field 'mRecommendList'");
        target.mRecommendList = finder.castView(view, R.id.view_horizontal_read_book_list, "field 'mRecommendList'");
        view = finder.findRequiredView(source, R.id.view_horizontal_read_book_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.view_horizontal_read_book_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.view_horizontal_read_progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.view_horizontal_read_progressbar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.custom_btn_reload_recommend, "field 'mReload' and method 'onClick'");
        // mReload is declared as a plain View, so it is assigned without a cast.
        target.mReload = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before the previous
        // click has been handled, so a fast double tap triggers one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mRecommendList = null;
        target.mTitle = null;
        target.mProgressBar = null;
        target.mReload = null;
    }
}
