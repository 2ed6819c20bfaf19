/*
 * Binds the views of a StartReadTogetherEventActivity to its fields and its click method, and
 * clears those fields again on unbind. bind looks up each id in the source through the finder,
 * casts the view to the field's type where needed, and stores it on the target. The back and
 * finish views also get a listener that forwards clicks to target.onClick. unbind nulls the same
 * thirteen fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class StartReadTogetherEventActivity$$ViewBinder<T extends StartReadTogetherEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id listed
    // here must exist in the layout. The description names both the field and the method because
    // this one view serves both.
    view = finder.findRequiredView(source, R.id.start_read_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = finder.castView(view, R.id.start_read_btn_back, "field 'mBtnBack'");
    // The debouncing listener filters rapid repeat clicks before calling onClick, which then
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.start_read_btn_create_finish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = finder.castView(view, R.id.start_read_btn_create_finish, "field 'mBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView converts to the declared field type (ImageView, TextView, LoadProgressBar or
    // ExpandableTextView) and reports the field name if the cast fails.
    target.mCover = finder.castView((View) finder.findRequiredView(source, R.id.start_read_cover, "field 'mCover'"), R.id.start_read_cover, "field 'mCover'");
    target.mName = finder.castView((View) finder.findRequiredView(source, R.id.start_read_name, "field 'mName'"), R.id.start_read_name, "field 'mName'");
    target.mAuthor = finder.castView((View) finder.findRequiredView(source, R.id.start_read_author, "field 'mAuthor'"), R.id.start_read_author, "field 'mAuthor'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.start_read_progressbar, "field 'mProgressBar'"), R.id.start_read_progressbar, "field 'mProgressBar'");
    target.mSummary = finder.castView((View) finder.findRequiredView(source, R.id.start_read_summary_tilte, "field 'mSummary'"), R.id.start_read_summary_tilte, "field 'mSummary'");
    target.mExpandableTextView = finder.castView((View) finder.findRequiredView(source, R.id.start_read_summary, "field 'mExpandableTextView'"), R.id.start_read_summary, "field 'mExpandableTextView'");
    // These fields are declared as plain View, so a direct cast is enough and castView is skipped.
    target.mCashDepositView = (View) finder.findRequiredView(source, R.id.together_read_cash_deposit, "field 'mCashDepositView'");
    target.mCashDepositRules = (View) finder.findRequiredView(source, R.id.cash_deposit_rules, "field 'mCashDepositRules'");
    target.mRadishNum = finder.castView((View) finder.findRequiredView(source, R.id.start_read_radish_num, "field 'mRadishNum'"), R.id.start_read_radish_num, "field 'mRadishNum'");
    target.mBtnReducelb = (View) finder.findRequiredView(source, R.id.start_read_reducelb_radish, "field 'mBtnReducelb'");
    target.mBtnAdd = (View) finder.findRequiredView(source, R.id.start_read_add_radish, "field 'mBtnAdd'");
  }

  /**
   * Nulling every bound field drops the activity's references to its view hierarchy, so the target
   * must not use these views after this call.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnFinish = null;
    target.mCover = null;
    target.mName = null;
    target.mAuthor = null;
    target.mProgressBar = null;
    target.mSummary = null;
    target.mExpandableTextView = null;
    target.mCashDepositView = null;
    target.mCashDepositRules = null;
    target.mRadishNum = null;
    target.mBtnReducelb = null;
    target.mBtnAdd = null;
  }
}
