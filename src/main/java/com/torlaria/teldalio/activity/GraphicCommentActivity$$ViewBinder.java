/*
 * Binds the views of a GraphicCommentActivity layout to its fields and routes the clicks of three
 * buttons to its onClick, then releases those fields on unbind. bind looks up each id in source
 * through the Finder, casts the view to the field's type where that field is narrower than View,
 * and stores it on target. unbind sets the same nine fields back to null.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;

public class GraphicCommentActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.GraphicCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without any of these ids fails during bind
   * instead of leaving a null field. The quoted text names the field for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.community_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.community_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.community_comment_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.community_comment_list, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.community_comment_btn_back, "field 'mBtnBack' and method 'onClick'");
    // The back button, expression button and emoji container fields are declared as plain View, so
    // they are stored without a castView step.
    target.mBtnBack = view;
    // DebouncingOnClickListener lets a quick double tap reach target.onClick only once. The
    // activity's onClick then dispatches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.community_comment_expression, "field 'mBtnExpression' and method 'onClick'");
    target.mBtnExpression = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.community_comment_send, "field 'mBtnSend' and method 'onClick'");
    // The send button is cast to TextView because the activity changes its text colour and enabled
    // state.
    target.mBtnSend = finder.castView(view, R.id.community_comment_send, "field 'mBtnSend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.community_comment_title, "field 'mTilteText'");
    target.mTilteText = finder.castView(view, R.id.community_comment_title, "field 'mTilteText'");
    view = finder.findRequiredView(source, R.id.community_comment_input, "field 'mCommentInput'");
    target.mCommentInput = finder.castView(view, R.id.community_comment_input, "field 'mCommentInput'");
    view = finder.findRequiredView(source, R.id.community_comment_emojicons, "field 'mEmojiFragment'");
    target.mEmojiFragment = view;
    view = finder.findRequiredView(source, R.id.community_comment_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.community_comment_progressbar, "field 'mProgressBar'");
  }

  /**
   * Releases every field that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mPullToRefreshListView = null;
    target.mBtnBack = null;
    target.mBtnExpression = null;
    target.mBtnSend = null;
    target.mTilteText = null;
    target.mCommentInput = null;
    target.mEmojiFragment = null;
    target.mProgressBar = null;
  }
}
