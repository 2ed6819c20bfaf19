/*
 * Fills the header view's child view fields from the source by resource id, and on unbind sets
 * them back to null. It also routes clicks on the open button to onClickMoreButton. bind must run
 * before anything reads these fields. After unbind, every target method that touches a bound view
 * would hit a null field.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ReadInfoHeaderView$$ViewBinder<T extends ReadInfoHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView throws an exception carrying the quoted description if the id
   * is absent from source. castView then converts the view to the field's declared type and fails
   * with the same description if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and it ends holding the open button, which receives
    // the click listener below.
    View view;
    view = finder.findRequiredView(source, R.id.view_read_info_header_book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.view_read_info_header_book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_book_name_prefix, "field 'mBookNamePrefix'");
    target.mBookNamePrefix = finder.castView(view, R.id.view_read_info_header_book_name_prefix, "field 'mBookNamePrefix'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.view_read_info_header_book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_author_name, "field 'mBookAuthorName'");
    target.mBookAuthorName = finder.castView(view, R.id.view_read_info_header_author_name, "field 'mBookAuthorName'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_book_about, "field 'mBookAbout'");
    target.mBookAbout = finder.castView(view, R.id.view_read_info_header_book_about, "field 'mBookAbout'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_first_summary_prefix, "field 'mFirstSummaryPrefix'");
    target.mFirstSummaryPrefix = finder.castView(view, R.id.view_read_info_header_first_summary_prefix, "field 'mFirstSummaryPrefix'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_first_summary, "field 'mFirstSummary'");
    target.mFirstSummary = finder.castView(view, R.id.view_read_info_header_first_summary, "field 'mFirstSummary'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_second_summary_prefix, "field 'mSecondSummaryPrefix'");
    target.mSecondSummaryPrefix = finder.castView(view, R.id.view_read_info_header_second_summary_prefix, "field 'mSecondSummaryPrefix'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_second_summary, "field 'mSecondSummary'");
    target.mSecondSummary = finder.castView(view, R.id.view_read_info_header_second_summary, "field 'mSecondSummary'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_third_summary_prefix, "field 'mThirdSummaryPrefix'");
    target.mThirdSummaryPrefix = finder.castView(view, R.id.view_read_info_header_third_summary_prefix, "field 'mThirdSummaryPrefix'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_third_summary, "field 'mThirdSummary'");
    target.mThirdSummary = finder.castView(view, R.id.view_read_info_header_third_summary, "field 'mThirdSummary'");
    view = finder.findRequiredView(source, R.id.view_read_info_header_fourth_summary_prefix, "field 'mFourthSummaryPrefix'");
    target.mFourthSummaryPrefix = finder.castView(view, R.id.view_read_info_header_fourth_summary_prefix, "field 'mFourthSummaryPrefix'");
    view = finder.findRequiredView(source, R.id.view_read_info_have_header_fourth_summary, "field 'mFourthSummary'");
    target.mFourthSummary = finder.castView(view, R.id.view_read_info_have_header_fourth_summary, "field 'mFourthSummary'");
    // mFourthDivide is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_read_info_header_fourth_summary_divide, "field 'mFourthDivide'");
    target.mFourthDivide = view;
    // The description names both the field and the click method, because one missing id would
    // break both.
    view = finder.findRequiredView(source, R.id.view_read_info_header_btn_open, "field 'mBtnOpen' and method 'onClickMoreButton'");
    target.mBtnOpen = finder.castView(view, R.id.view_read_info_header_btn_open, "field 'mBtnOpen'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been released on the main thread, so a quick double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickMoreButton();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookNamePrefix = null;
    target.mBookName = null;
    target.mBookAuthorName = null;
    target.mBookAbout = null;
    target.mFirstSummaryPrefix = null;
    target.mFirstSummary = null;
    target.mSecondSummaryPrefix = null;
    target.mSecondSummary = null;
    target.mThirdSummaryPrefix = null;
    target.mThirdSummary = null;
    target.mFourthSummaryPrefix = null;
    target.mFourthSummary = null;
    target.mFourthDivide = null;
    target.mBtnOpen = null;
  }
}
