/*
 * Shows two reward rankings for one community, all-time and last week, as ViewPager pages with a
 * tab button for each. The tabs and the pager are kept in sync both ways: tapping a tab updates
 * the buttons and moves the pager, and swiping fires onPageSelected, which updates the buttons.
 * The current tab is marked by disabling its button, and the PAGES ordinals map each page position
 * to its ranking.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.RewardRankingFragment;

/**
 * 打赏排行
 */
public class RewardRankingActivity extends BaseSwipeBackActivity {

	public static final String INTENT_COMMUNITY_ID = "IntentCommunityId";

	/**
	 * The ordinal is the page position, ALL being 0 and LAST_WEAK 1; the adapter, the page
	 * listener and the tab handler all rely on this, so reordering the constants reorders the
	 * pages.
	 */
	protected enum PAGES {
		ALL, LAST_WEAK
	}

	@Bind(R.id.activity_reward_ranking_btn_all)
	protected ImageView mBtnAll;
	@Bind(R.id.activity_reward_ranking_btn_last_week)
	protected ImageView mBtnLastWeek;

	@Bind(R.id.activity_reward_ranking_viewpager)
	protected ViewPager mViewPager;

	private String mCommunityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The community id is read before the adapter is built, because the adapter passes it to
		// both fragments.
		mCommunityId = getIntent().getStringExtra(INTENT_COMMUNITY_ID);

		setContentView(R.layout.activity_reward_ranking);

		mViewPager.setAdapter(new RankingAdapter(getSupportFragmentManager(), mCommunityId));
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);

		// Matches the buttons to the pager's starting page 0.
		selectAll();
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab buttons in step when the user swipes rather than taps.
			if(position == PAGES.ALL.ordinal() ){
				selectAll();
			}else if(position == PAGES.LAST_WEAK.ordinal() ){
				selectLastWeek();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * A static class, so the adapter keeps only its own copy of the community id and no reference
	 * to the activity.
	 */
	static class RankingAdapter extends FragmentPagerAdapter{
		private String mCommunityId;

		public RankingAdapter(FragmentManager fm, String communityId) {
			super(fm);
			mCommunityId = communityId;
		}

		@Override
		public Fragment getItem(int position) {
			if( position == PAGES.ALL.ordinal() ){
				return RewardRankingFragment.newAllRewardRankingFragment(mCommunityId);
			}else if( position == PAGES.LAST_WEAK.ordinal() ){
				return RewardRankingFragment.newLastWeekRewardRankingFragment(mCommunityId);
			}
			// Only reached for positions outside PAGES, which getCount already limits to 0 and 1.
			return null;
		}
		@Override
		public int getCount() {
			// Two pages, one for each PAGES constant.
			return PAGES.values().length;
		}
	}


	@Override
	@OnClick({R.id.activity_reward_ranking_btn_back, R.id.activity_reward_ranking_btn_all, R.id.activity_reward_ranking_btn_last_week})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_reward_ranking_btn_all:
				selectAll();
				// The buttons are set before the pager moves; if onPageSelected then calls
				// selectAll again, the repeat sets the same state.
				mViewPager.setCurrentItem(PAGES.ALL.ordinal());
				break;
			case R.id.activity_reward_ranking_btn_last_week:
				selectLastWeek();
				mViewPager.setCurrentItem(PAGES.LAST_WEAK.ordinal());
				break;
			case R.id.activity_reward_ranking_btn_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Disabling the current tab's button marks it as selected and stops it from taking further
	 * taps.
	 */
	private void selectAll(){
		mBtnAll.setEnabled(false);
		mBtnLastWeek.setEnabled(true);
	}
	private void selectLastWeek(){
		mBtnAll.setEnabled(true);
		mBtnLastWeek.setEnabled(false);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing slides out with activity_right_out and gives no animation (0) to the screen
		// revealed beneath it.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "RewardRanking";
	}
}
