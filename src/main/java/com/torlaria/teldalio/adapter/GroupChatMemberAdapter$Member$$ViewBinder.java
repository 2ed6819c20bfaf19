/*
 * Connects the views of one group chat member row to the fields of a Member holder. Each required
 * view is found by id, cast to the type of its field and assigned. The chat button and the row
 * container also get a click listener that forwards to the holder's onClick, so both clicks reach
 * the same method, which tells them apart by id. unbind clears the same five fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class GroupChatMemberAdapter$Member$$ViewBinder<T extends GroupChatMemberAdapter.Member> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string only describes the field in the error raised when the id is absent from the row
    // layout.
    view = finder.findRequiredView(source, R.id.item_group_chat_member_user_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_group_chat_member_user_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.item_group_chat_member_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_group_chat_member_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_group_chat_member_accreditation, "field 'accreditation'");
    target.accreditation = finder.castView(view, R.id.item_group_chat_member_accreditation, "field 'accreditation'");
    // This view is both stored in a field and given a listener, so the description names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.item_group_chat_member_chat, "field 'btnChat' and method 'onClick'");
    target.btnChat = finder.castView(view, R.id.item_group_chat_member_chat, "field 'btnChat'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_group_chat_member_container, "field 'comtainer' and method 'onClick'");
    target.comtainer = finder.castView(view, R.id.item_group_chat_member_container, "field 'comtainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to the detached views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.accreditation = null;
    target.btnChat = null;
    target.comtainer = null;
  }
}
