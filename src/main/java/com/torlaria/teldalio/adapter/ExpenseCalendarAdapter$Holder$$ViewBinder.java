/*
 * Wires an expense-calendar row holder to its layout. bind looks up the container and three text
 * views by id, stores them in the holder's fields and routes container taps to the holder's
 * onClick. unbind nulls the same four fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ExpenseCalendarAdapter$Holder$$ViewBinder<T extends ExpenseCalendarAdapter.Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks the id; the description string names the
        // field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer' and method 'onClick'");
        target.mItemContainer = view;
        // The debouncing listener drops a tap that comes too soon after another, so quick repeated
        // taps do not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mExpenseContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.expense_content, "field 'mExpenseContent'"), R.id.expense_content, "field 'mExpenseContent'");
        target.mExpenseTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.expense_time, "field 'mExpenseTime'"), R.id.expense_time, "field 'mExpenseTime'");
        target.mExpenseNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.expense_num, "field 'mExpenseNum'"), R.id.expense_num, "field 'mExpenseNum'");
    }

    @Override
    public void unbind(T target) {
        target.mItemContainer = null;
        target.mExpenseContent = null;
        target.mExpenseTime = null;
        target.mExpenseNum = null;
    }
}
