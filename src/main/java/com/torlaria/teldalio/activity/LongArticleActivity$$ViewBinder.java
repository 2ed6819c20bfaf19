/*
 * Connects LongArticleActivity's view fields to views in its layout by id, and sends their clicks
 * to the activity's single onClick. bind fills each field and attaches the click listeners, and
 * unbind clears the fields again. Each findRequiredView call fails when the id has no view, and
 * the quoted text names the field or method in that error. castView converts a found view to the
 * field's declared type.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;

public class LongArticleActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.LongArticleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view is reused for every lookup, so each listener has to be attached before the
   * next findRequiredView call reassigns it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.long_article_container, "field 'mMainContainer'");
    target.mMainContainer = (SoftKeyboardLayout) finder.castView(view, R.id.long_article_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.long_article_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (MyPullToRefreshListView) finder.castView(view, R.id.long_article_list, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.long_article_btn_back, "field 'mBtnBack' and method 'onClick'");
    // mBtnBack, mEmojiFragment and mBtnExpression are declared as plain View, so they need no
    // cast.
    target.mBtnBack = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick. Every
    // bound click goes to target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.long_article_input, "field 'mCommentInput' and method 'onClick'");
    target.mCommentInput = (EditText) finder.castView(view, R.id.long_article_input, "field 'mCommentInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.long_article_emojicons, "field 'mEmojiFragment'");
    target.mEmojiFragment = view;
    view = finder.findRequiredView(source, R.id.long_article_expression, "field 'mBtnExpression' and method 'onClick'");
    target.mBtnExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.long_article_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = (TextView) finder.castView(view, R.id.long_article_send, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.long_article_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.long_article_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_buy, "field 'mIvBuy' and method 'onClick'");
    target.mIvBuy = (ImageView) finder.castView(view, R.id.iv_buy, "field 'mIvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_beforebook, "field 'mBtnArticleList' and method 'onClick'");
    target.mBtnArticleList = (ImageView) finder.castView(view, R.id.iv_beforebook, "field 'mBtnArticleList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.long_article_send_container, "field 'mSendContainer'");
    target.mSendContainer = (ViewGroup) finder.castView(view, R.id.long_article_send_container, "field 'mSendContainer'");
    // The share view is looked up only so a click listener can be attached; it has no field on the
    // target.
    view = finder.findRequiredView(source, R.id.long_article_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each of the eleven fields that bind assigned; the share view has no field. The click
   * listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mPullToRefreshListView = null;
    target.mBtnBack = null;
    target.mCommentInput = null;
    target.mEmojiFragment = null;
    target.mBtnExpression = null;
    target.mBtnSend = null;
    target.mProgressBar = null;
    target.mIvBuy = null;
    target.mBtnArticleList = null;
    target.mSendContainer = null;
  }
}
