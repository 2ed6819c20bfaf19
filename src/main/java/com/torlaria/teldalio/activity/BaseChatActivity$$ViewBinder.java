/*
 * Attaches the views of a chat screen's layout to the fields of a BaseChatActivity subclass and
 * sends their clicks to its handler methods. bind looks up each required view by id through the
 * ButterKnife finder and casts it when the field type is narrower than View. For clickable ids it
 * installs a DebouncingOnClickListener that forwards to the target. unbind later clears only the
 * fields that bind stored. bind must run before the activity reads any bound field.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.VoiceControlView;
import com.torlaria.teldalio.widget.VoiceRecorderView;

public class BaseChatActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.BaseChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source layout. The quoted description is
   * the field or method named in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_input, "field 'mTextEdit'");
    target.mTextEdit = finder.castView(view, R.id.chat_input, "field 'mTextEdit'");
    view = finder.findRequiredView(source, R.id.chat_emojicons, "field 'mEmojiFragment'");
    // mEmojiFragment and mBtnExpression are declared as plain View, so the found view is stored
    // without a cast.
    target.mEmojiFragment = view;
    view = finder.findRequiredView(source, R.id.chat_expression, "field 'mBtnExpression' and method 'onClick'");
    target.mBtnExpression = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so one tap on the expression button produces one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id, the two send ids and the expression id all share the single onClick handler, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.chat_input_switch, "field 'mBtnInputSwitch' and method 'onClick'");
    target.mBtnInputSwitch = finder.castView(view, R.id.chat_input_switch, "field 'mBtnInputSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send_text, "field 'mBtnSendText' and method 'onClick'");
    target.mBtnSendText = finder.castView(view, R.id.chat_btn_send_text, "field 'mBtnSendText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send_add, "field 'mBtnSendAdd' and method 'onClick'");
    target.mBtnSendAdd = finder.castView(view, R.id.chat_btn_send_add, "field 'mBtnSendAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_add_container, "field 'mAddContainer'");
    target.mAddContainer = finder.castView(view, R.id.chat_add_container, "field 'mAddContainer'");
    view = finder.findRequiredView(source, R.id.chat_add_container_customer, "field 'mAddCustomer'");
    target.mAddCustomer = finder.castView(view, R.id.chat_add_container_customer, "field 'mAddCustomer'");
    view = finder.findRequiredView(source, R.id.chat_input_text, "field 'mInputText'");
    target.mInputText = view;
    view = finder.findRequiredView(source, R.id.chat_input_voice, "field 'mInputVoice'");
    target.mInputVoice = finder.castView(view, R.id.chat_input_voice, "field 'mInputVoice'");
    view = finder.findRequiredView(source, R.id.chat_msg_list, "field 'mChatList'");
    target.mChatList = finder.castView(view, R.id.chat_msg_list, "field 'mChatList'");
    view = finder.findRequiredView(source, R.id.chat_voice_recorder, "field 'mVoiceRecorderView'");
    target.mVoiceRecorderView = finder.castView(view, R.id.chat_voice_recorder, "field 'mVoiceRecorderView'");
    // From here on the bindings are method-only. A listener is attached but no field is stored, so
    // unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.chat_btn_send_book, "method 'onSendBookClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendBookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send_search_excerpt, "method 'onSendSearchExcerptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendSearchExcerptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send_my_excerpt, "method 'onSendMyExcerptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendMyExcerptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_btn_send_picture, "method 'onSendPictureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendPictureClick();
      }
    });
    // A second id maps to the same onSendPictureClick, so the picture button works in either add
    // panel, whichever one is shown.
    view = finder.findRequiredView(source, R.id.chat_btn_send_picture_customer, "method 'onSendPictureClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendPictureClick();
      }
    });
  }

  /**
   * Nulls each of the twelve fields that bind assigned. Listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTextEdit = null;
    target.mEmojiFragment = null;
    target.mBtnExpression = null;
    target.mBtnInputSwitch = null;
    target.mBtnSendText = null;
    target.mBtnSendAdd = null;
    target.mAddContainer = null;
    target.mAddCustomer = null;
    target.mInputText = null;
    target.mInputVoice = null;
    target.mChatList = null;
    target.mVoiceRecorderView = null;
  }
}
