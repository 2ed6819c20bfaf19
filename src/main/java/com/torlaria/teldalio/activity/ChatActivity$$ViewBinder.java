/*
 * Binds the chat screen's back button, title, more button and main container onto a ChatActivity
 * after the base chat binder has bound its own views. Taps on the two buttons go through a
 * debouncing listener to the activity's onClick. Unbinding runs the base unbind first and then
 * nulls these four fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ChatActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.ChatActivity> extends com.torlaria.teldalio.activity.BaseChatActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and this description
    // string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.chat_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.chat_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.chat_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.chat_btn_more, "field 'mBtnMore' and method 'onClick'");
    target.mBtnMore = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.chat_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.chat_main_container, "field 'mMainContainer'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mBtnBack = null;
    target.mTitle = null;
    target.mBtnMore = null;
    target.mMainContainer = null;
  }
}
