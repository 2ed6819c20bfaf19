/*
 * Looks up each child view of a LinkPeopleView by id, casts it into the matching field and sends
 * clicks on the next, follow and chat buttons and on the container to the target's single onClick
 * method. The layout holding these ids must already be in the tree when bind runs, since every
 * lookup is required. unbind clears the fields but leaves the click listeners on the views.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class LinkPeopleView$$ViewBinder<T extends LinkPeopleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time when the id is absent, and the quoted field name goes
    // into the error message.
    view = finder.findRequiredView(source, R.id.link_people_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.link_people_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.item_recommend_accreditation, "field 'mAccreditation'");
    target.mAccreditation = finder.castView(view, R.id.item_recommend_accreditation, "field 'mAccreditation'");
    view = finder.findRequiredView(source, R.id.link_people_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.link_people_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.link_people_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.link_people_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.link_people_btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.link_people_btn_next, "field 'mBtnNext'");
    // The debouncing wrapper filters repeated taps before calling onClick, which then picks the
    // action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.link_people_btn_follow, "field 'mBtnFollow' and method 'onClick'");
    target.mBtnFollow = finder.castView(view, R.id.link_people_btn_follow, "field 'mBtnFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.link_people_btn_chat, "field 'mBtnChat' and method 'onClick'");
    target.mBtnChat = finder.castView(view, R.id.link_people_btn_chat, "field 'mBtnChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.link_people_shadow, "field 'mShadow'");
    target.mShadow = finder.castView(view, R.id.link_people_shadow, "field 'mShadow'");
    // The container gets a click listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.link_people_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the listeners set in bind still hold the target.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mAccreditation = null;
    target.mName = null;
    target.mInfo = null;
    target.mBtnNext = null;
    target.mBtnFollow = null;
    target.mBtnChat = null;
    target.mShadow = null;
  }
}
