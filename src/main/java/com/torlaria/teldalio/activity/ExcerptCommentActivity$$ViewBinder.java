/*
 * Binds the comment screen's layout views to the activity's fields by resource id, and sends
 * clicks on the back, emoji and send views to the activity's one onClick, which switches on the
 * view id. bind needs the activity's content view to be set first, because every lookup is
 * required. unbind clears the same nine fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ExcerptCommentActivity$$ViewBinder<T extends ExcerptCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, and the quoted description names
    // the field in that error; castView throws in the same way when the view is not of the field's
    // type.
    view = finder.findRequiredView(source, R.id.comment_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.comment_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.comment_list, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.comment_btn_back, "field 'mBtnBack' and method 'onClick'");
    // The back, emoji-button and emoji-panel fields are declared as plain View, so they are
    // assigned without castView.
    target.mBtnBack = view;
    // DebouncingOnClickListener drops further clicks until the main thread has re-enabled it after
    // the previous click, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_send_container, "field 'mSendContainer'");
    target.mSendContainer = finder.castView(view, R.id.comment_send_container, "field 'mSendContainer'");
    view = finder.findRequiredView(source, R.id.comment_expression, "field 'mBtnExpression' and method 'onClick'");
    target.mBtnExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.comment_send, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_input, "field 'mCommentInput'");
    target.mCommentInput = finder.castView(view, R.id.comment_input, "field 'mCommentInput'");
    view = finder.findRequiredView(source, R.id.comment_emojicons, "field 'mEmojiFragment'");
    target.mEmojiFragment = view;
    view = finder.findRequiredView(source, R.id.comment_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.comment_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.mMainContainer = null;
    target.mPullToRefreshListView = null;
    target.mBtnBack = null;
    target.mSendContainer = null;
    target.mBtnExpression = null;
    target.mBtnSend = null;
    target.mCommentInput = null;
    target.mEmojiFragment = null;
    target.mProgressBar = null;
  }
}
