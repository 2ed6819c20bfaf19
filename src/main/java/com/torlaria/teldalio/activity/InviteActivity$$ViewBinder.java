/*
 * Connects the invite screen's layout to its activity fields and click handlers for Butter Knife.
 * bind looks up each view id in the source and stores the view on the target, casting it where the
 * field has a specific view type. It also attaches debounced click listeners that forward to the
 * target's onClick or onShare. unbind clears every field that bind set. bind needs the layout
 * already inflated, because each lookup is required and fails with the quoted description when the
 * id is missing.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class InviteActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.InviteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops binding with an error naming
   * the field (and method, where one is wired) from the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_container, "field 'mMainContainer'");
    // castView converts to the field's declared type, such as ViewGroup here; the plain View
    // fields below are assigned directly.
    target.mMainContainer = finder.castView(view, R.id.invite_container, "field 'mMainContainer'");
    view = finder.findRequiredView(source, R.id.invite_recommend_list, "field 'mRecommendList'");
    target.mRecommendList = finder.castView(view, R.id.invite_recommend_list, "field 'mRecommendList'");
    view = finder.findRequiredView(source, R.id.invite_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // The back button and the search input both route to onClick, which switches on the view id;
    // the six share buttons all route to onShare.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_wechat, "field 'mBtnWeChat' and method 'onShare'");
    target.mBtnWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_moments, "field 'mBtnMoments' and method 'onShare'");
    target.mBtnMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_weibo, "field 'mBtnWeibo' and method 'onShare'");
    target.mBtnWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_contacts, "field 'mBtnContacts' and method 'onShare'");
    target.mBtnContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_qq, "field 'mBtnQQ' and method 'onShare'");
    target.mBtnQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_btn_qzone, "field 'mBtnQzone' and method 'onShare'");
    target.mBtnQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.invite_progressbar, "field 'mProgressBar'");
    // The progress bar is cast to the activity's own progress widget type, so its start and stop
    // methods are available.
    target.mProgressBar = finder.castView(view, R.id.invite_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.invite_search, "field 'mSearchInput' and method 'onClick'");
    target.mSearchInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.invite_search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = view;
  }

  /**
   * Clears the same thirteen fields that bind assigned; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mRecommendList = null;
    target.mBtnBack = null;
    target.mBtnWeChat = null;
    target.mBtnMoments = null;
    target.mBtnWeibo = null;
    target.mBtnContacts = null;
    target.mBtnQQ = null;
    target.mBtnQzone = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
    target.mSearchInput = null;
    target.mSearchIcon = null;
  }
}
