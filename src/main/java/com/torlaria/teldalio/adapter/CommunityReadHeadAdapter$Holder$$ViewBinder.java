/*
 * Wires the views of one reading-event row into a CommunityReadHeadAdapter.Holder. It looks up
 * each id in the given source, casts the view where the field is typed, and stores it in the
 * matching field. The item container also gets a click listener that forwards to the holder's
 * Onclick. bind must run before the holder reads any of these fields, and unbind sets the same ten
 * fields back to null.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityReadHeadAdapter$Holder$$ViewBinder<T extends CommunityReadHeadAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, if the layout lacks this id, so
    // every id looked up below must exist in the row layout.
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.excerpt_num, "field 'mExcerptNum'");
    target.mExcerptNum = finder.castView(view, R.id.excerpt_num, "field 'mExcerptNum'");
    view = finder.findRequiredView(source, R.id.item_book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.item_book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.item_reading_dot, "field 'mRedDot'");
    target.mRedDot = finder.castView(view, R.id.item_reading_dot, "field 'mRedDot'");
    view = finder.findRequiredView(source, R.id.community_reading_together_marker, "field 'mMarker'");
    target.mMarker = finder.castView(view, R.id.community_reading_together_marker, "field 'mMarker'");
    view = finder.findRequiredView(source, R.id.item_reading, "field 'mReading'");
    // mReading, mFinish, mAudit and mItemContainer are plain View fields, so they are stored
    // without a cast.
    target.mReading = view;
    view = finder.findRequiredView(source, R.id.item_read_finish, "field 'mFinish'");
    target.mFinish = view;
    view = finder.findRequiredView(source, R.id.item_audit, "field 'mAudit'");
    target.mAudit = view;
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer' and method 'Onclick'");
    target.mItemContainer = view;
    // The debouncing listener collapses a quick burst of taps into one doClick, so a double tap
    // does not open the row's target twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_book_review_text, "field 'mReviewText'");
    target.mReviewText = finder.castView(view, R.id.item_book_review_text, "field 'mReviewText'");
  }

  /**
   * Clears every field that bind assigned; the click listener set on the container view stays
   * attached to that view.
   */
  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mExcerptNum = null;
    target.mBookName = null;
    target.mRedDot = null;
    target.mMarker = null;
    target.mReading = null;
    target.mFinish = null;
    target.mAudit = null;
    target.mItemContainer = null;
    target.mReviewText = null;
  }
}
