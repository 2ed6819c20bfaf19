/*
 * Binds the group chat screen's views onto a GroupChatActivity after the base chat binder has
 * filled its own fields, and clears them again on unbind. bind looks up each required view by id
 * in the source and casts it to the field's type. It wires the back and member-list buttons to the
 * activity's shared onClick through debounced listeners. unbind calls the base unbind and then
 * nulls the same nine fields.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class GroupChatActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.GroupChatActivity> extends com.torlaria.teldalio.activity.BaseChatActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, filling the inherited chat fields before the group-specific ones
    // are added.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the source, so a layout missing any of
    // these views fails here at bind time rather than later through a null field; the quoted text
    // only names the field in that error.
    view = finder.findRequiredView(source, R.id.group_chat_main_container, "field 'mMainContainer'");
    target.mMainContainer = finder.castView(view, R.id.group_chat_main_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.group_chat_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // Both buttons route to the one onClick, which switches on the clicked view's id; the
    // debouncing listener drops a second click that comes too soon after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.group_chat_btn_member_list, "field 'mBtnGroupList' and method 'onClick'");
    target.mBtnGroupList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.group_chat_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.group_chat_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.group_chat_btn_push, "field 'mBtnPush'");
    target.mBtnPush = finder.castView(view, R.id.group_chat_btn_push, "field 'mBtnPush'");
    view = finder.findRequiredView(source, R.id.group_chat_member_list, "field 'mMemberList'");
    target.mMemberList = finder.castView(view, R.id.group_chat_member_list, "field 'mMemberList'");
    view = finder.findRequiredView(source, R.id.group_chat_drawer_container, "field 'mDrawerContainer'");
    target.mDrawerContainer = finder.castView(view, R.id.group_chat_drawer_container, "field 'mDrawerContainer'");
    view = finder.findRequiredView(source, R.id.group_chat_member_list_container, "field 'mMemberContainer'");
    target.mMemberContainer = finder.castView(view, R.id.group_chat_member_list_container, "field 'mMemberContainer'");
    view = finder.findRequiredView(source, R.id.group_chat_member_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.group_chat_member_progressbar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    // After this the activity no longer holds these views, and any later use of the fields sees
    // null.
    super.unbind(target);

    target.mMainContainer = null;
    target.mBtnBack = null;
    target.mBtnGroupList = null;
    target.mTitle = null;
    target.mBtnPush = null;
    target.mMemberList = null;
    target.mDrawerContainer = null;
    target.mMemberContainer = null;
    target.mProgressBar = null;
  }
}
