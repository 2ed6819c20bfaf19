/*
 * Connects the views of MainCommunityListFragment's layout to its fields and its click handler.
 * bind finds each view by id in source and stores it in the matching field of target, casting it
 * when the field is narrower than View. For eight ids it installs a debouncing listener that
 * forwards to target.onClick, which chooses its branch by the view's id. unbind clears the fifteen
 * stored fields and must come after bind.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.CommunityGuidePagesView;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class MainCommunityListFragment$$ViewBinder<T extends MainCommunityListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run once the fragment's view exists, because every lookup is required: a missing id
   * throws, with the quoted field or method description in the message, instead of leaving a null
   * field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.community_community_list, "field 'mCommunityGridList'");
    // castView turns the plain View into the field's declared type, here a RecyclerView, so a
    // layout that has another view class at this id fails during binding rather than at first use.
    target.mCommunityGridList = finder.castView(view, R.id.community_community_list, "field 'mCommunityGridList'");
    view = finder.findRequiredView(source, R.id.community_community_linear_list, "field 'mCommunityLinearList'");
    target.mCommunityLinearList = finder.castView(view, R.id.community_community_linear_list, "field 'mCommunityLinearList'");
    // This id both fills a field and gets a click listener, so the view found once serves both
    // steps.
    view = finder.findRequiredView(source, R.id.community_btn_search, "field 'mBtnNavigationSearch' and method 'onClick'");
    target.mBtnNavigationSearch = view;
    // A DebouncingOnClickListener lets a burst of quick taps reach onClick once. All eight
    // listeners pass the clicked View through, so the one onClick can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_navigation, "field 'mNavigation'");
    target.mNavigation = view;
    view = finder.findRequiredView(source, R.id.community_btn_create, "field 'mBtnNavigationCreate' and method 'onClick'");
    target.mBtnNavigationCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_guide_view, "field 'mGuidePagesView'");
    target.mGuidePagesView = finder.castView(view, R.id.community_guide_view, "field 'mGuidePagesView'");
    view = finder.findRequiredView(source, R.id.community_main_recommend_container, "field 'mRecommendContainer'");
    target.mRecommendContainer = view;
    view = finder.findRequiredView(source, R.id.load_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.load_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.community_title_arrow, "field 'mCommunityArrow'");
    target.mCommunityArrow = finder.castView(view, R.id.community_title_arrow, "field 'mCommunityArrow'");
    view = finder.findRequiredView(source, R.id.community_filter_dialog, "field 'mFilterDialog'");
    target.mFilterDialog = view;
    view = finder.findRequiredView(source, R.id.btn_filter_all, "field 'mFilterAll'");
    target.mFilterAll = view;
    view = finder.findRequiredView(source, R.id.btn_filter_create, "field 'mFilterCreate'");
    target.mFilterCreate = view;
    view = finder.findRequiredView(source, R.id.btn_filter_join, "field 'mFilterJoin'");
    target.mFilterJoin = view;
    view = finder.findRequiredView(source, R.id.community_filter_dialog_container, "field 'mDialogBG' and method 'onClick'");
    target.mDialogBG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_title, "field 'mCommunityTiltle'");
    target.mCommunityTiltle = finder.castView(view, R.id.community_title, "field 'mCommunityTiltle'");
    // From here on the ids are wired only for clicks and never stored in fields, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.guide_pager_create, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.community_title_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_filter_all_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_filter_create_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_filter_join_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set so the fragment holds no view references once its view is
   * gone. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mCommunityGridList = null;
    target.mCommunityLinearList = null;
    target.mBtnNavigationSearch = null;
    target.mNavigation = null;
    target.mBtnNavigationCreate = null;
    target.mGuidePagesView = null;
    target.mRecommendContainer = null;
    target.mProgressBar = null;
    target.mCommunityArrow = null;
    target.mFilterDialog = null;
    target.mFilterAll = null;
    target.mFilterCreate = null;
    target.mFilterJoin = null;
    target.mDialogBG = null;
    target.mCommunityTiltle = null;
  }
}
