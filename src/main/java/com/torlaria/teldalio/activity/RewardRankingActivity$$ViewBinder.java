/*
 * Binds the two tab image buttons and the ViewPager of RewardRankingActivity and routes clicks on
 * both tabs and the back button to its onClick. The back button is used only for its click and is
 * not stored, so unbind clears just the three stored fields. findRequiredView fails with the
 * quoted description when any of these ids is missing from the layout.
 */
package com.torlaria.teldalio.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class RewardRankingActivity$$ViewBinder<T extends RewardRankingActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.activity_reward_ranking_btn_all, "field 'mBtnAll' and method 'onClick'");
        // The tab is both stored as an ImageView through castView and given a click listener on
        // the same view.
        target.mBtnAll = (ImageView) finder.castView(view, R.id.activity_reward_ranking_btn_all, "field 'mBtnAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.activity_reward_ranking_btn_last_week, "field 'mBtnLastWeek' and method 'onClick'");
        target.mBtnLastWeek = (ImageView) finder.castView(view, R.id.activity_reward_ranking_btn_last_week, "field 'mBtnLastWeek'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pager is bound only as a field; it has no click handler.
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_reward_ranking_viewpager, "field 'mViewPager'"), R.id.activity_reward_ranking_viewpager, "field 'mViewPager'");
        // The back button needs only a listener, so the description names the method alone.
        view = (View) finder.findRequiredView(source, R.id.activity_reward_ranking_btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Listeners set in bind stay on the views; only the field references are dropped.
     */
    @Override public void unbind(T target) {
        target.mBtnAll = null;
        target.mBtnLastWeek = null;
        target.mViewPager = null;
    }
}
