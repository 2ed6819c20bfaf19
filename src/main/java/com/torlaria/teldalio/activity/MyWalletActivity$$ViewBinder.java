/*
 * Wires the wallet screen's layout views to fields of a MyWalletActivity and routes their clicks
 * to its onClick and onPay methods. bind looks up each view by id in the source, stores it in the
 * matching field (cast to TextView, LoadProgressBar or ViewGroup where the field needs it), and
 * attaches a debouncing click listener where a handler is declared. unbind later nulls the same
 * fields, so bind must run before any of them is read.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * Generic over T so that subclasses of MyWalletActivity reuse this binder and their inherited
 * fields are filled in the same way.
 */
public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder abstracts how views are located inside source, so the same code serves an activity,
   * a view or a dialog as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so a
    // layout change that drops a view surfaces at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.wallet_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still being handled, which keeps a double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_recharge_text, "field 'mBalance'");
    // castView checks the found view against the field's type and reports the same description if
    // the layout declares an incompatible widget.
    target.mBalance = (TextView) finder.castView(view, R.id.wallet_recharge_text, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.wallet_btn_expense_calendar, "field 'mBtnExpense' and method 'onClick'");
    target.mBtnExpense = (TextView) finder.castView(view, R.id.wallet_btn_expense_calendar, "field 'mBtnExpense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wallet_first_charge, "field 'mFirstRecharge'");
    target.mFirstRecharge = view;
    view = finder.findRequiredView(source, R.id.dialog_wallet_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.dialog_wallet_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.wallet_payment_container, "field 'mPaymentContainer'");
    target.mPaymentContainer = (ViewGroup) finder.castView(view, R.id.wallet_payment_container, "field 'mPaymentContainer'");
    // All six amount tiles share onPay, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tips_money_one, "field 'mMoneyOne' and method 'onPay'");
    target.mMoneyOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_money_two, "field 'mMoneyTwo' and method 'onPay'");
    target.mMoneyTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_money_three, "field 'mMoneyThree' and method 'onPay'");
    target.mMoneyThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_money_four, "field 'mMoneyFour' and method 'onPay'");
    target.mMoneyFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_money_five, "field 'mMoneyFive' and method 'onPay'");
    target.mMoneyFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_money_six, "field 'mMoneySix' and method 'onPay'");
    target.mMoneySix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPay(v);
      }
    });
    // This view only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dialog_wallet_consume_guide, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the twelve bound fields so the target no longer holds its views; the click listeners set
   * in bind stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mBalance = null;
    target.mBtnExpense = null;
    target.mFirstRecharge = null;
    target.mProgressBar = null;
    target.mPaymentContainer = null;
    target.mMoneyOne = null;
    target.mMoneyTwo = null;
    target.mMoneyThree = null;
    target.mMoneyFour = null;
    target.mMoneyFive = null;
    target.mMoneySix = null;
  }
}
