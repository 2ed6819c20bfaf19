/*
 * Binds the views of MainExcerptsFragment's layout into the fragment's fields and sends clicks on
 * nine of them to the fragment's single onClick. bind looks up each id through the Finder and
 * casts it when the field is narrower than View. The description string passed with each id names
 * the field and method, and the Finder uses it when it reports a missing view. unbind nulls every
 * field bind set, so the fragment holds no views after its view is gone.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.NestedFrameLayout;
import com.torlaria.teldalio.widget.viewpager.ExtendViewPager;

public class MainExcerptsFragment$$ViewBinder<T extends MainExcerptsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids stops binding at that point.
   * Fields typed NestedFrameLayout, Space, ExtendViewPager or TextView go through castView; fields
   * typed View take the found view directly.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.excerpt_container, "field 'mExcerptsContainer'");
    target.mExcerptsContainer = (NestedFrameLayout) finder.castView(view, R.id.excerpt_container, "field 'mExcerptsContainer'");
    view = finder.findRequiredView(source, R.id.excerpt_status_bar_space, "field 'mStatusSpace'");
    target.mStatusSpace = (Space) finder.castView(view, R.id.excerpt_status_bar_space, "field 'mStatusSpace'");
    view = finder.findRequiredView(source, R.id.excerpt_btn_search, "field 'mSearchBtn' and method 'onClick'");
    target.mSearchBtn = view;
    // Every click listener here is a DebouncingOnClickListener, so a rapid repeat tap is dropped
    // before it reaches onClick. Each one passes the clicked view on, and onClick tells the
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_btn_invite, "field 'mBtnInvite' and method 'onClick'");
    target.mBtnInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_viewpager, "field 'mViewPager'");
    target.mViewPager = (ExtendViewPager) finder.castView(view, R.id.excerpt_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.excerpt_btn_focus, "field 'mBtnFocus' and method 'onClick'");
    target.mBtnFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_btn_custom, "field 'mBtnCustom' and method 'onClick'");
    target.mBtnCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_btn_best, "field 'mBtnBest' and method 'onClick'");
    target.mBtnBest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excerpt_btn_discover, "field 'mBtnDiscover' and method 'onClick'");
    target.mBtnDiscover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The red dot, the tab container, the not-logged-in title and the navigation view are bound as
    // fields only; they get no click listener.
    view = finder.findRequiredView(source, R.id.invite_tab_red_dot, "field 'mDot'");
    target.mDot = view;
    // This view is both cast to TextView for the field and given a listener. The listener goes on
    // the same found view object that the field holds.
    view = finder.findRequiredView(source, R.id.main_excerpts_drafts, "field 'mSendFailureBand' and method 'onClick'");
    target.mSendFailureBand = (TextView) finder.castView(view, R.id.main_excerpts_drafts, "field 'mSendFailureBand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_fragment_tab_container, "field 'mTabContainer'");
    target.mTabContainer = view;
    view = finder.findRequiredView(source, R.id.main_fragment_not_login_title, "field 'mNotLoginTitle'");
    target.mNotLoginTitle = view;
    view = finder.findRequiredView(source, R.id.main_fragment_login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_fragment_navigation, "field 'mNavigaView'");
    target.mNavigaView = view;
  }

  /**
   * Clears the same fields that bind sets. The click listeners stay attached to the views, but
   * only the views refer to them.
   */
  @Override
  public void unbind(T target) {
    target.mExcerptsContainer = null;
    target.mStatusSpace = null;
    target.mSearchBtn = null;
    target.mBtnInvite = null;
    target.mViewPager = null;
    target.mBtnFocus = null;
    target.mBtnCustom = null;
    target.mBtnBest = null;
    target.mBtnDiscover = null;
    target.mDot = null;
    target.mSendFailureBand = null;
    target.mTabContainer = null;
    target.mNotLoginTitle = null;
    target.mLoginBtn = null;
    target.mNavigaView = null;
  }
}
