/*
 * Fills the eight bound views of a ReadInfoAdapter holder from its row view. The icon, prefix and
 * accreditation fields are cast to image views, and the name, excerpt count and summary fields to
 * text views. The enter and divider fields are kept as plain views. Each lookup uses
 * findRequiredView, which throws when the id is missing, so both the normal and the small member
 * layouts must contain all eight ids. unbind clears the same fields to null.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class ReadInfoAdapter$Holder$$ViewBinder<T extends ReadInfoAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_read_member_info_user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.item_read_member_info_user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.item_read_member_info_user_prefix, "field 'mUserPrefix'");
    target.mUserPrefix = finder.castView(view, R.id.item_read_member_info_user_prefix, "field 'mUserPrefix'");
    view = finder.findRequiredView(source, R.id.item_read_member_info_accreditation, "field 'mUserAttest'");
    target.mUserAttest = finder.castView(view, R.id.item_read_member_info_accreditation, "field 'mUserAttest'");
    view = finder.findRequiredView(source, R.id.item_read_member_info_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.item_read_member_info_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.item_read_member_info_user_excerpt_number, "field 'mUserExcerptNum'");
    target.mUserExcerptNum = finder.castView(view, R.id.item_read_member_info_user_excerpt_number, "field 'mUserExcerptNum'");
    // The summary field is bound to the user-time id; onBind writes either the time text or the
    // income text into it.
    view = finder.findRequiredView(source, R.id.item_read_member_info_user_time, "field 'mSummary'");
    target.mSummary = finder.castView(view, R.id.item_read_member_info_user_time, "field 'mSummary'");
    view = finder.findRequiredView(source, R.id.item_read_member_info_enter, "field 'mEnter'");
    target.mEnter = view;
    view = finder.findRequiredView(source, R.id.item_read_member_info_divide, "field 'mDivide'");
    target.mDivide = view;
  }

  @Override public void unbind(T target) {
    target.mUserIcon = null;
    target.mUserPrefix = null;
    target.mUserAttest = null;
    target.mUserName = null;
    target.mUserExcerptNum = null;
    target.mSummary = null;
    target.mEnter = null;
    target.mDivide = null;
  }
}
