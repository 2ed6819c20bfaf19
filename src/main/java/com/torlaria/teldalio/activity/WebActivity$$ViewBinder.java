/*
 * Connects WebActivity's fields to its layout views when ButterKnife binds it. bind finds each
 * required view by id and casts it where the field has a narrower type than View. It also gives
 * the back and cancel buttons debouncing click listeners that both call target.onClick. unbind
 * clears all six fields, but the listeners stay on the views.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back view is stored as a plain View, so no cast is needed, and the same lookup also
    // serves as the click target.
    view = (View) finder.findRequiredView(source, R.id.buy_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.buy_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.buy_title, "field 'mTitleText'");
    view = (View) finder.findRequiredView(source, R.id.buy_web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.buy_web, "field 'mWebView'");
    view = (View) finder.findRequiredView(source, R.id.buy_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.buy_progress, "field 'mProgressBar'");
    // The empty view is kept as a plain View, like the back button.
    view = (View) finder.findRequiredView(source, R.id.buy_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    // The cancel button is cast to the field's ImageView type and also gets the shared click
    // handler.
    view = (View) finder.findRequiredView(source, R.id.buy_btn_cancle, "field 'buyBtnCancel' and method 'onClick'");
    target.buyBtnCancel = finder.castView(view, R.id.buy_btn_cancle, "field 'buyBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mTitleText = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
    target.buyBtnCancel = null;
  }
}
