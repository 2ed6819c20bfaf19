/*
 * Connects RewardRankingAdapter.Holder's four bound fields to views of a ranking item through
 * ButterKnife. Each view is required and cast to its field type. Only the avatar gets a debouncing
 * click listener, which calls onClickUserIcon. unbind clears the fields.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class RewardRankingAdapter$Holder$$ViewBinder<T extends RewardRankingAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The avatar is the only clickable view; it is stored in mUserIcon and also given the
    // listener.
    view = finder.findRequiredView(source, R.id.item_reward_ranking_user_icon, "field 'mUserIcon' and method 'onClickUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.item_reward_ranking_user_icon, "field 'mUserIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickUserIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.item_reward_ranking_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.item_reward_ranking_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.item_reward_ranking_reward_number, "field 'mRewardNumber'");
    target.mRewardNumber = finder.castView(view, R.id.item_reward_ranking_reward_number, "field 'mRewardNumber'");
    view = finder.findRequiredView(source, R.id.item_reward_ranking_accreditation, "field 'mAccreditation'");
    // The accreditation view is cast to ImageView, matching the Holder field type.
    target.mAccreditation = finder.castView(view, R.id.item_reward_ranking_accreditation, "field 'mAccreditation'");
  }

  @Override
  public void unbind(T target) {
    // The avatar's click listener is not removed here; only the field references are dropped.
    target.mUserIcon = null;
    target.mUserName = null;
    target.mRewardNumber = null;
    target.mAccreditation = null;
  }
}
