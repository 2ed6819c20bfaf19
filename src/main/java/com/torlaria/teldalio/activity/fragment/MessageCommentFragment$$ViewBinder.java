/*
 * Looks up the list, empty view and progress bar of a MessageCommentFragment's layout by id and
 * stores them in its fields; unbind nulls the same three fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class MessageCommentFragment$$ViewBinder<T extends MessageCommentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of the wrong type makes findRequiredView or castView fail with an
        // error that includes the quoted field text.
        view = (View) finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'");
        target.mMessageList = (RecyclerView) finder.castView(view, R.id.message_list, "field 'mMessageList'");
        view = (View) finder.findRequiredView(source, R.id.message_list_empty, "field 'mEmptyView'");
        target.mEmptyView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.message_progressbar, "field 'mProgressBar'");
        target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.message_progressbar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // The fields stay null until bind runs again.
        target.mMessageList = null;
        target.mEmptyView = null;
        target.mProgressBar = null;
    }
}
