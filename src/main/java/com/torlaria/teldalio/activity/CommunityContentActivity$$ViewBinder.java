/*
 * Wires the community content screen's views onto a CommunityContentActivity. Each required view
 * is found by id and assigned to its field, cast to the field's type where that type is not a
 * plain View. Taps go to two entry points, each wrapped in a debouncing listener: onClick for
 * back, more, join, statistics, group chat and filter controls, and onPublish for publish, create,
 * reading-action, background and write-tips controls. It implements ButterKnife.ViewBinder
 * directly, so there is no superclass binding before or after its own.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class CommunityContentActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.CommunityContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are bound in the order listed; if an id is missing, findRequiredView throws and every
   * field after it stays unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.community_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across its instances and
    // re-enables it by posting to the view. So of two quick taps on any of these controls, only
    // the first is delivered.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_btn_more, "field 'mBtnMore' and method 'onClick'");
    target.mBtnMore = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    // castView casts to the declared field type and throws with this description if the view in
    // the layout has another class.
    view = finder.findRequiredView(source, R.id.community_list_refresh_container, "field 'mPullToRefreshContainer'");
    target.mPullToRefreshContainer = finder.castView(view, R.id.community_list_refresh_container, "field 'mPullToRefreshContainer'");
    view = finder.findRequiredView(source, R.id.community_title, "field 'mCommunityName'");
    target.mCommunityName = finder.castView(view, R.id.community_title, "field 'mCommunityName'");
    // The publish button is stored with a cast and sent to onPublish, not onClick; onPublish
    // receives the tapped view, which is its only way to tell this button from the create buttons.
    view = finder.findRequiredView(source, R.id.community_publish, "field 'mBtnPublish' and method 'onPublish'");
    target.mBtnPublish = finder.castView(view, R.id.community_publish, "field 'mBtnPublish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    // The list and progress bar are cast so the activity can use them through their own types.
    view = finder.findRequiredView(source, R.id.community_list, "field 'mCommunityList'");
    target.mCommunityList = finder.castView(view, R.id.community_list, "field 'mCommunityList'");
    view = finder.findRequiredView(source, R.id.community_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.community_progressbar, "field 'mProgressBar'");
    // The not-joined tips and minimum-count views are stored as plain Views, with no cast and no
    // listener.
    view = finder.findRequiredView(source, R.id.community_not_join_tips, "field 'mNotJoinTips'");
    target.mNotJoinTips = view;
    view = finder.findRequiredView(source, R.id.community_not_join_show_minimum_count, "field 'mNotJoinShowMimimumCount'");
    target.mNotJoinShowMimimumCount = view;
    // The join button is cast to its field type but handled by onClick, not onPublish.
    view = finder.findRequiredView(source, R.id.community_btn_join, "field 'mBtnJoin' and method 'onClick'");
    target.mBtnJoin = finder.castView(view, R.id.community_btn_join, "field 'mBtnJoin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    // mBtnAssess is bound without any click listener.
    view = finder.findRequiredView(source, R.id.community_btn_assessor, "field 'mBtnAssess'");
    target.mBtnAssess = finder.castView(view, R.id.community_btn_assessor, "field 'mBtnAssess'");
    // These four create buttons, the two reading-action buttons and the create background all
    // forward the tapped view to onPublish.
    view = finder.findRequiredView(source, R.id.community_create_graphic, "field 'mBtnCreateGraphic' and method 'onPublish'");
    target.mBtnCreateGraphic = finder.castView(view, R.id.community_create_graphic, "field 'mBtnCreateGraphic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_create_excerpt, "field 'mBtnCreateExcerpt' and method 'onPublish'");
    target.mBtnCreateExcerpt = finder.castView(view, R.id.community_create_excerpt, "field 'mBtnCreateExcerpt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_create_original, "field 'mBtnCreateOriginal' and method 'onPublish'");
    target.mBtnCreateOriginal = finder.castView(view, R.id.community_create_original, "field 'mBtnCreateOriginal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_create_shoot, "field 'mBtnCreateShoot' and method 'onPublish'");
    target.mBtnCreateShoot = finder.castView(view, R.id.community_create_shoot, "field 'mBtnCreateShoot'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    // The first and second launch-action buttons share onPublish and differ only by id.
    view = finder.findRequiredView(source, R.id.community_launch_action_first_btn, "field 'mBtnReadingFirst' and method 'onPublish'");
    target.mBtnReadingFirst = finder.castView(view, R.id.community_launch_action_first_btn, "field 'mBtnReadingFirst'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_launch_action_second_btn, "field 'mBtnReadingSecond' and method 'onPublish'");
    target.mBtnReadingSecond = finder.castView(view, R.id.community_launch_action_second_btn, "field 'mBtnReadingSecond'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    // The background behind the create options is a plain View, yet a tap on it is still sent to
    // onPublish.
    view = finder.findRequiredView(source, R.id.community_create_background, "field 'mCreateGroupBackground' and method 'onPublish'");
    target.mCreateGroupBackground = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
    // The top and bottom statistics buttons both call onClick, each with its own id.
    view = finder.findRequiredView(source, R.id.community_btn_top_statistics, "field 'mBtnTopStatistics' and method 'onClick'");
    target.mBtnTopStatistics = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_btn_bottom_statistics, "field 'mBtnBottomStatistics' and method 'onClick'");
    target.mBtnBottomStatistics = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    // The group chat container and publish group are held for display only; within that area only
    // mBtnGroupChat gets a listener.
    view = finder.findRequiredView(source, R.id.community_btn_group_chat_container, "field 'mGroupChatContainer'");
    target.mGroupChatContainer = view;
    view = finder.findRequiredView(source, R.id.community_publish_group, "field 'mPublishContainer'");
    target.mPublishContainer = finder.castView(view, R.id.community_publish_group, "field 'mPublishContainer'");
    view = finder.findRequiredView(source, R.id.community_btn_group_chat, "field 'mBtnGroupChat' and method 'onClick'");
    target.mBtnGroupChat = finder.castView(view, R.id.community_btn_group_chat, "field 'mBtnGroupChat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    // The red dot is cast and stored but never given a listener here.
    view = finder.findRequiredView(source, R.id.community_btn_group_chat_dot, "field 'mGroupChatRedDot'");
    target.mGroupChatRedDot = finder.castView(view, R.id.community_btn_group_chat_dot, "field 'mGroupChatRedDot'");
    view = finder.findRequiredView(source, R.id.community_read_divider, "field 'mReadDivider'");
    target.mReadDivider = view;
    view = finder.findRequiredView(source, R.id.community_publish_divider, "field 'mPublishDivider'");
    target.mPublishDivider = view;
    view = finder.findRequiredView(source, R.id.community_publish_center, "field 'mBtnCenter'");
    target.mBtnCenter = finder.castView(view, R.id.community_publish_center, "field 'mBtnCenter'");
    // The filter banner and the four filter choices all report to onClick. mTopAll and
    // mTopRecommend are cast, while the two nav choices stay plain Views.
    view = finder.findRequiredView(source, R.id.community_content_filter_top_banner, "field 'mTopContentBanner' and method 'onClick'");
    target.mTopContentBanner = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_content_filter_top_all, "field 'mTopAll' and method 'onClick'");
    target.mTopAll = finder.castView(view, R.id.community_content_filter_top_all, "field 'mTopAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_content_filter_top_recommend, "field 'mTopRecommend' and method 'onClick'");
    target.mTopRecommend = finder.castView(view, R.id.community_content_filter_top_recommend, "field 'mTopRecommend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_content_filter_nav_all, "field 'mNavFilterAll' and method 'onClick'");
    target.mNavFilterAll = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    view = finder.findRequiredView(source, R.id.community_content_filter_nav_recommend, "field 'mNavFilterRecomment' and method 'onClick'");
    target.mNavFilterRecomment = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onClick(p0);        }
      });
    // The nav container that holds the filter choices is stored without a listener.
    view = finder.findRequiredView(source, R.id.community_filter_nav_container, "field 'mNavigationBtn'");
    target.mNavigationBtn = view;
    // This view is bound only for its click: no field receives it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.community_write_tips, "method 'onPublish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {        target.onPublish(p0);        }
      });
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnMore = null;
    target.mPullToRefreshContainer = null;
    target.mCommunityName = null;
    target.mBtnPublish = null;
    target.mCommunityList = null;
    target.mProgressBar = null;
    target.mNotJoinTips = null;
    target.mNotJoinShowMimimumCount = null;
    target.mBtnJoin = null;
    target.mBtnAssess = null;
    target.mBtnCreateGraphic = null;
    target.mBtnCreateExcerpt = null;
    target.mBtnCreateOriginal = null;
    target.mBtnCreateShoot = null;
    target.mBtnReadingFirst = null;
    target.mBtnReadingSecond = null;
    target.mCreateGroupBackground = null;
    target.mBtnTopStatistics = null;
    target.mBtnBottomStatistics = null;
    target.mGroupChatContainer = null;
    target.mPublishContainer = null;
    target.mBtnGroupChat = null;
    target.mGroupChatRedDot = null;
    target.mReadDivider = null;
    target.mPublishDivider = null;
    target.mBtnCenter = null;
    target.mTopContentBanner = null;
    target.mTopAll = null;
    target.mTopRecommend = null;
    target.mNavFilterAll = null;
    target.mNavFilterRecomment = null;
    target.mNavigationBtn = null;
  }
}
