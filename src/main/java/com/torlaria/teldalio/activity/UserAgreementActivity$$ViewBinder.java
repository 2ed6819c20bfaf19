/*
 * Binds the web view, back button and progress bar of UserAgreementActivity, casting the web view
 * and progress bar to their field types.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class UserAgreementActivity$$ViewBinder<T extends UserAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agreement_web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.agreement_web, "field 'mWebView'");
    // The back button is stored as a field and also gets a debounced listener that calls
    // target.onClick.
    view = finder.findRequiredView(source, R.id.agreement_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agreement_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.agreement_progress, "field 'mProgressBar'");
  }

  /**
   * Nulls the three fields; the back button's listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mBtnBack = null;
    target.mProgressBar = null;
  }
}
