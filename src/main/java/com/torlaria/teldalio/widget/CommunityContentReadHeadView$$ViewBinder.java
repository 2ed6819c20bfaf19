/*
 * Connects the header view to its layout: each bound child is looked up by id and stored in the
 * matching field of the target, and five of those views get a click listener that calls
 * target.OnClick. Mismatched ids surface at bind time because every lookup is a required one.
 * unbind clears the same nine fields, so the target stops holding the views; bind must run again
 * before the fields are read.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * The type bound on T lets the binder write the target's protected fields directly.
 */
public class CommunityContentReadHeadView$$ViewBinder<T extends CommunityContentReadHeadView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing view using the quoted description; castView then assigns
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.read_book_list, "field 'mReadList'");
    target.mReadList = finder.castView(view, R.id.read_book_list, "field 'mReadList'");
    view = finder.findRequiredView(source, R.id.start_read_list_container, "field 'mListContainer'");
    // The container is kept as a plain View, so no cast is needed.
    target.mListContainer = view;
    view = finder.findRequiredView(source, R.id.view_horizontal_read_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.view_horizontal_read_progressbar, "field 'mProgressBar'");
    // The description names both the field and the click method, so an error for a missing view
    // mentions both of them.
    view = finder.findRequiredView(source, R.id.read_mask, "field 'mMask' and method 'OnClick'");
    target.mMask = view;
    // Each DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a quick double tap calls OnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener passes the clicked view, and OnClick tells the sources apart by view
          // id.
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leader_read_title, "field 'mLeaderReadBtn' and method 'OnClick'");
    target.mLeaderReadBtn = finder.castView(view, R.id.leader_read_title, "field 'mLeaderReadBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.member_read_title, "field 'mTogetherReadBtn' and method 'OnClick'");
    target.mTogetherReadBtn = finder.castView(view, R.id.member_read_title, "field 'mTogetherReadBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.community_read_empty, "field 'mEmptyReadBtn' and method 'OnClick'");
    target.mEmptyReadBtn = finder.castView(view, R.id.community_read_empty, "field 'mEmptyReadBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.community_read_empty_container, "field 'mEmptyContainer'");
    // The empty-state container gets no listener; only its child button at community_read_empty
    // handles clicks.
    target.mEmptyContainer = view;
    view = finder.findRequiredView(source, R.id.community_read_list_show, "field 'mShowAll' and method 'OnClick'");
    target.mShowAll = finder.castView(view, R.id.community_read_list_show, "field 'mShowAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mReadList = null;
    target.mListContainer = null;
    target.mProgressBar = null;
    target.mMask = null;
    target.mLeaderReadBtn = null;
    target.mTogetherReadBtn = null;
    target.mEmptyReadBtn = null;
    target.mEmptyContainer = null;
    target.mShowAll = null;
  }
}
