/*
 * Binds the blocked-members screen's required views into the target activity's fields and sends
 * back-button taps to the target's onClick through a debounced listener. unbind sets all five
 * bound fields to null, so the activity stops holding view references after it is released.
 */
package com.torlaria.teldalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class MyShieldActivity$$ViewBinder<T extends MyShieldActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method that depend on this view, so that a
    // missing view can be reported.
    view = finder.findRequiredView(source, R.id.shield_member_list_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each view is cast to its field's declared type: the RecyclerView list, the title TextView,
    // the TipsView empty state and the progress bar.
    target.mMemberList = finder.castView((View) finder.findRequiredView(source, R.id.shield_member_list, "field 'mMemberList'"), R.id.shield_member_list, "field 'mMemberList'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.shield_member_list_title, "field 'mTitle'"), R.id.shield_member_list_title, "field 'mTitle'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.shield_member_list_empty, "field 'mEmptyView'"), R.id.shield_member_list_empty, "field 'mEmptyView'");
    target.mProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.shield_member_list_progressbar, "field 'mProgressBar'"), R.id.shield_member_list_progressbar, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mMemberList = null;
    target.mTitle = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
