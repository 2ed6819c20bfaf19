/*
 * Binds the profile fragment's views and click handling by looking up each view by id in the given
 * source. It stores each view in the matching field of the target and routes taps on nine of them
 * to the target's single onClick. unbind later clears the same twenty fields. bind must run after
 * the layout is inflated, because every lookup is required and fails if the id is absent.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.SearchInputView;
import com.torlaria.teldalio.widget.StickyNavLayout;
import com.torlaria.teldalio.widget.UserInfoHeaderView;

/**
 * T is bounded to UserInfoFragment so the binder can write that fragment's protected view fields
 * and call its onClick directly.
 */
public class UserInfoFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.UserInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Assigns the fields one by one in a fixed order, reusing the local view variable for each
   * lookup. Each lookup only needs its own id, so the order affects only which missing view is
   * reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found instead of returning null. The quoted text
    // names the field and method that needed the view, so the error says which binding failed.
    view = (View) finder.findRequiredView(source, R.id.info_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // Each clickable view gets its own DebouncingOnClickListener, which drops repeated taps that
    // arrive before it re-enables. All of them forward to the same target.onClick, which tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_btn_more, "field 'mBtnMore' and method 'onClick'");
    target.mBtnMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_btn_add, "field 'mBtnAdd' and method 'onClick'");
    // Typed fields go through castView, which checks the view against the field type and reports
    // this id and field on a mismatch. Fields declared as plain View are assigned without a cast.
    target.mBtnAdd = (ImageView) finder.castView(view, R.id.info_btn_add, "field 'mBtnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_btn_setting, "field 'mBtnSetting' and method 'onClick'");
    target.mBtnSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here, views bound only to fields get no listener; only ids that also appear in the
    // fragment's click list receive one.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.info_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (LoadProgressBar) finder.castView(view, R.id.info_progressbar, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.info_navigation, "field 'mNavigation'");
    target.mNavigation = view;
    view = (View) finder.findRequiredView(source, R.id.flck_guide, "field 'mClassifyGuide' and method 'onClick'");
    target.mClassifyGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.flck_guide_container, "field 'mGuideContainer'");
    target.mGuideContainer = view;
    view = (View) finder.findRequiredView(source, R.id.info_search_input, "field 'mSearchInput'");
    target.mSearchInput = (SearchInputView) finder.castView(view, R.id.info_search_input, "field 'mSearchInput'");
    view = (View) finder.findRequiredView(source, R.id.info_excerpt_list_container, "field 'mListContainer'");
    target.mListContainer = (StickyNavLayout) finder.castView(view, R.id.info_excerpt_list_container, "field 'mListContainer'");
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mUserInfoView'");
    target.mUserInfoView = (UserInfoHeaderView) finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mUserInfoView'");
    view = (View) finder.findRequiredView(source, R.id.info_tabs_fabu_num, "field 'mReleaseNum'");
    target.mReleaseNum = (TextView) finder.castView(view, R.id.info_tabs_fabu_num, "field 'mReleaseNum'");
    view = (View) finder.findRequiredView(source, R.id.info_tabs_zhuanfa_num, "field 'mForwardNum'");
    target.mForwardNum = (TextView) finder.castView(view, R.id.info_tabs_zhuanfa_num, "field 'mForwardNum'");
    view = (View) finder.findRequiredView(source, R.id.info_tabs_collection_num, "field 'mCollectionNum'");
    target.mCollectionNum = (TextView) finder.castView(view, R.id.info_tabs_collection_num, "field 'mCollectionNum'");
    view = (View) finder.findRequiredView(source, R.id.info_tabs_fabu_container, "field 'mReleaseTab' and method 'onClick'");
    target.mReleaseTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_tabs_zhuanfa_container, "field 'mForwardTab' and method 'onClick'");
    target.mForwardTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_tabs_collection_container, "field 'mCollectionTab' and method 'onClick'");
    target.mCollectionTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_stickynavlayout_content, "field 'mStickContent'");
    target.mStickContent = (FrameLayout) finder.castView(view, R.id.id_stickynavlayout_content, "field 'mStickContent'");
  }

  /**
   * Sets all twenty bound fields to null so the fragment no longer holds views after its layout is
   * torn down. Listeners already set on those views are left in place.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mBtnSearch = null;
    target.mBtnAdd = null;
    target.mBtnSetting = null;
    target.mTitle = null;
    target.mProgressBar = null;
    target.mNavigation = null;
    target.mClassifyGuide = null;
    target.mGuideContainer = null;
    target.mSearchInput = null;
    target.mListContainer = null;
    target.mUserInfoView = null;
    target.mReleaseNum = null;
    target.mForwardNum = null;
    target.mCollectionNum = null;
    target.mReleaseTab = null;
    target.mForwardTab = null;
    target.mCollectionTab = null;
    target.mStickContent = null;
  }
}
