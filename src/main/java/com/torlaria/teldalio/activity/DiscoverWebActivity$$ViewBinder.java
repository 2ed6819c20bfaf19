/*
 * Binds DiscoverWebActivity's views: it looks up the back button, title, web view, progress bar
 * and share button by id, casts them to their field types and stores them. Taps on back and share
 * both go to the activity's single onClick(View), which tells them apart by id. There is no parent
 * binder here, so unbind clears all five fields itself.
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

public class DiscoverWebActivity$$ViewBinder<T extends DiscoverWebActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.web_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The tapped view is passed on so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // castView checks that the found view matches the field's type, using the id and description
    // to name it if it does not.
    target.mTitleText = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.web_title, "field 'mTitleText'"), R.id.web_title, "field 'mTitleText'");
    target.mWebView = finder.<WebView>castView(finder.<View>findRequiredView(source, R.id.discover_web, "field 'mWebView'"), R.id.discover_web, "field 'mWebView'");
    target.mProgressBar = finder.<LoadProgressBar>castView(finder.<View>findRequiredView(source, R.id.web_progress, "field 'mProgressBar'"), R.id.web_progress, "field 'mProgressBar'");
    // One lookup serves both the field and the click listener.
    view = finder.findRequiredView(source, R.id.web_btn_share, "field 'mShareBtn' and method 'onClick'");
    target.mShareBtn = finder.<ImageView>castView(view, R.id.web_btn_share, "field 'mShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mTitleText = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mShareBtn = null;
  }
}
