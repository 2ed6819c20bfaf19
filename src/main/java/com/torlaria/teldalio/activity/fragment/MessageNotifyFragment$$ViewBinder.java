/*
 * Binds three views of a MessageNotifyFragment from the given source by resource id and later
 * releases them: bind looks up each required view and casts the list and progress bar to their
 * field types, while unbind nulls exactly those three fields so the fragment no longer holds the
 * views.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class MessageNotifyFragment$$ViewBinder<T extends MessageNotifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mMessageList = finder.castView((View) finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'"), R.id.message_list, "field 'mMessageList'");
    target.mEmptyView = (View) finder.findRequiredView(source, R.id.message_list_empty, "field 'mEmptyView'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.message_progressbar, "field 'mProgressBar'"), R.id.message_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mMessageList = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
