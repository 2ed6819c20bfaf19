/*
 * Looks up the eleven views of a finished-reading row by id and stores them in the holder's
 * fields. If a required id is missing from the layout, binding fails with the quoted field name.
 * unbind nulls the same eleven fields. No click listeners are attached here, because the holder's
 * constructor sets its own listeners after binding.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class CommunityContentAdapter$CommunityReadEndHolder$$ViewBinder<T extends CommunityContentAdapter.CommunityReadEndHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The typed fields go through castView, which checks each view against the field's type. The two
   * containers at the end are declared as plain Views and are assigned directly.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_end_book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.item_end_book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.reader_author, "field 'mBookAuthor'");
    target.mBookAuthor = finder.castView(view, R.id.reader_author, "field 'mBookAuthor'");
    view = finder.findRequiredView(source, R.id.reader_book_introduction, "field 'mIntroduction'");
    target.mIntroduction = finder.castView(view, R.id.reader_book_introduction, "field 'mIntroduction'");
    view = finder.findRequiredView(source, R.id.participate_num, "field 'mParticipateNum'");
    target.mParticipateNum = finder.castView(view, R.id.participate_num, "field 'mParticipateNum'");
    view = finder.findRequiredView(source, R.id.excerpt_total_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.excerpt_total_num, "field 'mTotalNum'");
    view = finder.findRequiredView(source, R.id.read_book_activity_finish, "field 'mFinishTag'");
    target.mFinishTag = finder.castView(view, R.id.read_book_activity_finish, "field 'mFinishTag'");
    view = finder.findRequiredView(source, R.id.reader_tag, "field 'mReadTag'");
    target.mReadTag = finder.castView(view, R.id.reader_tag, "field 'mReadTag'");
    view = finder.findRequiredView(source, R.id.reader_book_introduction_title, "field 'mIntroductionTitle'");
    target.mIntroductionTitle = finder.castView(view, R.id.reader_book_introduction_title, "field 'mIntroductionTitle'");
    // These two containers must be bound before the holder's constructor adds its member and
    // excerpt click listeners to them.
    view = finder.findRequiredView(source, R.id.read_end_join_num_container, "field 'mJoinNumContainer'");
    target.mJoinNumContainer = (View) view;
    view = finder.findRequiredView(source, R.id.read_end_excerpt_num_container, "field 'mExcerptNumContainer'");
    target.mExcerptNumContainer = (View) view;
  }

  /**
   * Every field bound above is cleared, so the holder holds no reference to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookAuthor = null;
    target.mIntroduction = null;
    target.mParticipateNum = null;
    target.mTotalNum = null;
    target.mFinishTag = null;
    target.mReadTag = null;
    target.mIntroductionTitle = null;
    target.mJoinNumContainer = null;
    target.mExcerptNumContainer = null;
  }
}
