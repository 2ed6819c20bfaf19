/*
 * Binds the push-settings screen's four toggle views into the activity's fields and wires its back
 * button to the activity's click handler. bind looks up each view by id through the finder, which
 * throws if a required view is absent, casts it and stores it on the target. The quoted field or
 * method name is used only in that error message. unbind must follow bind and clears just the four
 * toggle fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.zcw.togglebutton.ToggleButton;

public class PushSettingActivity$$ViewBinder<T extends PushSettingActivity> implements ButterKnife.ViewBinder<T> {

      @Override
      public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.activity_push_setting_btn_notify_push_toggle, "field 'mBtnNotifyPushToggle'");
            target.mBtnNotifyPushToggle = finder.castView(view, R.id.activity_push_setting_btn_notify_push_toggle, "field 'mBtnNotifyPushToggle'");
            view = finder.findRequiredView(source, R.id.activity_push_setting_btn_comment_push_toggle, "field 'mBtnCommentPushToggle'");
            target.mBtnCommentPushToggle = finder.castView(view, R.id.activity_push_setting_btn_comment_push_toggle, "field 'mBtnCommentPushToggle'");
            view = finder.findRequiredView(source, R.id.activity_push_setting_btn_chat_push_toggle, "field 'mBtnChatPushToggle'");
            target.mBtnChatPushToggle = finder.castView(view, R.id.activity_push_setting_btn_chat_push_toggle, "field 'mBtnChatPushToggle'");
            view = finder.findRequiredView(source, R.id.activity_push_setting_btn_assistant_push_toggle, "field 'mBtnAssistantPushToggle'");
            target.mBtnAssistantPushToggle = finder.castView(view, R.id.activity_push_setting_btn_assistant_push_toggle, "field 'mBtnAssistantPushToggle'");
            // The back button gets no field, only a listener. The debouncing listener drops clicks
            // that arrive before the previous one has reset, then forwards to target.onClick with
            // the clicked view.
            view = finder.findRequiredView(source, R.id.activity_push_setting_btn_back, "method 'onClick'");
            view.setOnClickListener(
                  new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                              android.view.View clicked
                        ) {
                              target.onClick(clicked);
                        }
                  });
      }

      @Override
      public void unbind(T target) {
            // Only the fields are nulled; the click listener set on the back view in bind is not
            // removed here.
            target.mBtnNotifyPushToggle = null;
            target.mBtnCommentPushToggle = null;
            target.mBtnChatPushToggle = null;
            target.mBtnAssistantPushToggle = null;
      }
}
