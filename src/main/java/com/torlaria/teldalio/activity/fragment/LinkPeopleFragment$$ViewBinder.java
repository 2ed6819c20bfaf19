/*
 * Connects LinkPeopleFragment's annotated fields and its click handler to the views of an inflated
 * layout. bind looks up each view by resource ID in the source, casts it to the field's type and
 * stores it on the target, then routes taps on the tips close button to the fragment's onClick.
 * unbind clears the same six fields so the fragment no longer holds the views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LinkPeopleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class LinkPeopleFragment$$ViewBinder<T extends LinkPeopleFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails, naming the quoted field or method, when an ID is absent from the
     * source, so every one of these views must exist in the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.link_people_first, "field 'mPeopleFirst'");
        target.mPeopleFirst = finder.castView(view, R.id.link_people_first, "field 'mPeopleFirst'");
        view = finder.findRequiredView(source, R.id.link_people_second, "field 'mPeopleSecond'");
        target.mPeopleSecond = finder.castView(view, R.id.link_people_second, "field 'mPeopleSecond'");
        view = finder.findRequiredView(source, R.id.link_people_empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.link_people_empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.link_people_tips, "field 'mLinkedTips'");
        // No cast is needed because mLinkedTips is declared as a plain View.
        target.mLinkedTips = view;
        view = finder.findRequiredView(source, R.id.link_people_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.link_people_progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.link_people_word, "field 'mLinkedWord'");
        target.mLinkedWord = finder.castView(view, R.id.link_people_word, "field 'mLinkedWord'");
        view = finder.findRequiredView(source, R.id.link_people_tips_close, "method 'onClick'");
        // The debouncing listener forwards a tap to target.onClick while dropping rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mPeopleFirst = null;
        target.mPeopleSecond = null;
        target.mEmptyView = null;
        target.mLinkedTips = null;
        target.mProgressBar = null;
        target.mLinkedWord = null;
    }
}
