/*
 * Binds the customer-service chat screen's views on top of what the ChatActivity binder already
 * binds. It stores five buttons in the activity's fields and routes taps on the send-file button
 * to onSendLogClick through a debouncing listener. bind and unbind each call the parent first, so
 * the shared chat views are handled before the extra ones.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CustomerServiceActivity$$ViewBinder<T extends CustomerServiceActivity> extends ChatActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so every ChatActivity field is already set when these subclass
    // fields are filled in.
    super.bind(finder, target, source);
    target.mSendBookBtn = finder.findRequiredView(source, R.id.chat_btn_send_book, "field 'mSendBookBtn'");
    target.mSendExcerptBtn = finder.findRequiredView(source, R.id.chat_btn_send_search_excerpt, "field 'mSendExcerptBtn'");
    target.mSendMyExcerptBtn = finder.findRequiredView(source, R.id.chat_btn_send_my_excerpt, "field 'mSendMyExcerptBtn'");
    target.mMoreBtn = finder.findRequiredView(source, R.id.chat_btn_more, "field 'mMoreBtn'");
    target.mSendAudioBtn = finder.findRequiredView(source, R.id.chat_input_switch, "field 'mSendAudioBtn'");
    View view;
    // The send-file view is never stored in a field, so unbind has nothing of its own to clear for
    // it; only its click listener refers to the target.
    view = finder.findRequiredView(source, R.id.chat_btn_send_file, "method 'onSendLogClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSendLogClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mSendBookBtn = null;
    target.mSendExcerptBtn = null;
    target.mSendMyExcerptBtn = null;
    target.mMoreBtn = null;
    target.mSendAudioBtn = null;
  }
}
