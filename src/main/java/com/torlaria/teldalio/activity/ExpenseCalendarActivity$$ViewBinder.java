/*
 * Binds the expense calendar screen's views into the activity's fields by resource id, and clears
 * those fields again on unbind. The back button also gets a click listener that forwards every
 * accepted tap to the activity's onClick.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ExpenseCalendarActivity$$ViewBinder<T extends ExpenseCalendarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view1;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // removing that view breaks binding at this point.
    view1 = finder.findRequiredView(source, R.id.expense_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = (View) view1;
    // The debouncing wrapper drops rapid repeat taps, so onClick is not run twice for a double
    // tap.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    

  view1 = finder.findRequiredView(source, R.id.expense_calendar_list, "field 'mExpenseList'");
    // castView checks that the found view is a RecyclerView and names the field if the type does
    // not match.
    target.mExpenseList = (RecyclerView) finder.castView(view1, R.id.expense_calendar_list, "field 'mExpenseList'");
    

  view1 = finder.findRequiredView(source, R.id.expense_calendar_probar, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view1, R.id.expense_calendar_probar, "field 'mProgressBar'");
    

  view1 = finder.findRequiredView(source, R.id.expense_calendar_list_empty, "field 'mEmptyView'");
    target.mEmptyView = view1;
    
  }

  /**
   * After unbind the activity must not touch these views, because every bound field is null.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mExpenseList = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
    
  }
}
