/*
 * Connects RecommendUsersAdapter.Holder's bound fields and its click method to views of an item
 * layout through ButterKnife. bind looks up each required view by id and casts it to the field
 * type, except the accreditation field, which is a plain View. Clicks on the follow button and the
 * row container both go through debouncing listeners to the holder's single onClick. unbind clears
 * the fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class RecommendUsersAdapter$Holder$$ViewBinder<T extends RecommendUsersAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_people_avatar, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.recommend_people_avatar, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.item_recommend_accreditation, "field 'mAccreditation'");
    // The field is declared as View, so no cast is needed.
    target.mAccreditation = view;
    view = finder.findRequiredView(source, R.id.recommend_people_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.recommend_people_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.recommend_user_recent_book, "field 'mRecentBook'");
    target.mRecentBook = finder.castView(view, R.id.recommend_user_recent_book, "field 'mRecentBook'");
    view = finder.findRequiredView(source, R.id.recommend_user_mutual_friend, "field 'mMutualFriend'");
    target.mMutualFriend = finder.castView(view, R.id.recommend_user_mutual_friend, "field 'mMutualFriend'");
    // The follow view is both stored in mFollow and given the click listener, so the message names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.recommend_user_follow, "field 'mFollow' and method 'onClick'");
    target.mFollow = finder.castView(view, R.id.recommend_user_follow, "field 'mFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    // The container has no field; it is looked up only to attach the click handler that opens the
    // profile.
    view = finder.findRequiredView(source, R.id.recommend_people_container, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.mUserIcon = null;
    target.mAccreditation = null;
    target.mUserName = null;
    target.mRecentBook = null;
    target.mMutualFriend = null;
    target.mFollow = null;
  }
}
