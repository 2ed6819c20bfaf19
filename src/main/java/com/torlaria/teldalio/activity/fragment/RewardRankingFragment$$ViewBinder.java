/*
 * Binds RewardRankingFragment's ranking list, progress bar and empty-state tip to its fields by
 * id, and unbind nulls the same three fields.
 */
package com.torlaria.teldalio.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

public class RewardRankingFragment$$ViewBinder<T extends com.torlaria.teldalio.activity.fragment.RewardRankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required; if the id is missing, the error names the field given in the quoted
    // text.
    view = finder.findRequiredView(source, R.id.fragment_reward_ranking_list, "field 'mRankingList'");
    target.mRankingList = finder.castView(view, R.id.fragment_reward_ranking_list, "field 'mRankingList'");
    view = finder.findRequiredView(source, R.id.fragment_reward_ranking_progressbar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.fragment_reward_ranking_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.fragment_reward_ranking_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fragment_reward_ranking_empty, "field 'mEmptyView'");
  }

  /**
   * Clears each bound reference so the fragment holds no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mRankingList = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
