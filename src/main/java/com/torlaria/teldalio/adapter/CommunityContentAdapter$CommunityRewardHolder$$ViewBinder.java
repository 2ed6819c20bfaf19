/*
 * Binds the five views of a reward row to the holder's fields by id, checking each one against its
 * field's type. A missing id fails with the quoted field name. unbind clears the same five fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;

public class CommunityContentAdapter$CommunityRewardHolder$$ViewBinder<T extends CommunityContentAdapter.CommunityRewardHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and assignment is independent of the others, so the order differing from the
   * holder's field order has no effect.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_community_reward_user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.item_community_reward_user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.item_community_reward_accreditation, "field 'mAccreditation'");
    target.mAccreditation = finder.castView(view, R.id.item_community_reward_accreditation, "field 'mAccreditation'");
    view = finder.findRequiredView(source, R.id.item_community_reward_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.item_community_reward_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.item_community_reward_number, "field 'mRewardAmount'");
    target.mRewardAmount = finder.castView(view, R.id.item_community_reward_number, "field 'mRewardAmount'");
    view = finder.findRequiredView(source, R.id.item_community_reward_date, "field 'mRewardDate'");
    target.mRewardDate = finder.castView(view, R.id.item_community_reward_date, "field 'mRewardDate'");
  }

  /**
   * Nulls each of the five fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mUserIcon = null;
    target.mAccreditation = null;
    target.mUserName = null;
    target.mRewardAmount = null;
    target.mRewardDate = null;
  }
}
