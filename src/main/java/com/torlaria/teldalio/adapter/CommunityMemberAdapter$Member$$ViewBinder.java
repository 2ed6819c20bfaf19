/*
 * Connects a community member row holder to its views. bind looks up each required view by id,
 * casts it to the matching field and assigns it. It also sets a click listener on the more, follow
 * and message buttons and on the row container. Every listener forwards to the holder's single
 * onClick, which tells the sources apart by view id. unbind clears the eight view fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityMemberAdapter$Member$$ViewBinder<T extends CommunityMemberAdapter.Member> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_community_member_user_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.item_community_member_user_icon, "field 'icon'");
    // The description names both the field and the method because this view is kept in a field and
    // also given a listener; the same holds for the follow and message buttons.
    view = finder.findRequiredView(source, R.id.item_community_member_more, "field 'more' and method 'onClick'");
    target.more = finder.castView(view, R.id.item_community_member_more, "field 'more'");
    // DebouncingOnClickListener ignores a click that comes too soon after another, which keeps a
    // double tap from opening two dialogs or sending two follow actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_member_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_community_member_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_community_member_content, "field 'sign'");
    target.sign = finder.castView(view, R.id.item_community_member_content, "field 'sign'");
    view = finder.findRequiredView(source, R.id.item_community_member_date, "field 'date'");
    target.date = finder.castView(view, R.id.item_community_member_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.item_community_member_follow, "field 'btnFollow' and method 'onClick'");
    target.btnFollow = finder.castView(view, R.id.item_community_member_follow, "field 'btnFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_community_member_accreditation, "field 'accreditation'");
    target.accreditation = finder.castView(view, R.id.item_community_member_accreditation, "field 'accreditation'");
    view = finder.findRequiredView(source, R.id.item_community_member_msg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = finder.castView(view, R.id.item_community_member_msg, "field 'btnMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row container is found only to receive clicks, so it has no field and unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.item_community_member_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.more = null;
    target.name = null;
    target.sign = null;
    target.date = null;
    target.btnFollow = null;
    target.accreditation = null;
    target.btnMsg = null;
  }
}
