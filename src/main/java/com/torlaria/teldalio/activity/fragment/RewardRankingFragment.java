/*
 * Shows a paged reward ranking for one community, either all-time or last-week, chosen by the
 * arguments set in the two factory methods. The first request replaces the adapter's data, and
 * each load-more request appends to it. Every response's page cursor is stored and sent with the
 * next request. A cursor of "-1" tells the load-more helper there are no more pages, and the empty
 * tip reflects the adapter's data after each first-page load.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.RewardRankingAdapter;
import com.torlaria.teldalio.model.RewardRankingInfo;
import com.torlaria.teldalio.model.message.GetRewardRankingMessage;
import com.torlaria.teldalio.model.result.GetRewardRankingResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsView;

import java.util.ArrayList;
import java.util.List;

public class RewardRankingFragment extends BaseFragment {

	/**
	 * Argument keys read in initContentView and written only by the factory methods below.
	 */
	public static final String BUNDLE_COMMUNITY_ID = "BundleCommunityId";
	public static final String BUNDLE_MODE = "BundleMode";

	/**
	 * Values stored under BUNDLE_MODE and passed unchanged to the ranking request.
	 */
	public static final int MODE_ALL = 1;
	public static final int MODE_LAST_WEEK = 2;

	@Bind(R.id.fragment_reward_ranking_list)
	protected RecyclerView mRankingList;
	@Bind(R.id.fragment_reward_ranking_progressbar)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.fragment_reward_ranking_empty)
	protected TipsView mEmptyView;

	private RewardRankingAdapter mAdapter;
	private int mMode;
	private String mCommunityId;
	/**
	 * null asks for the first page; otherwise it holds the last response's cursor, where "-1"
	 * marks the end.
	 */
	private String mPageCursor;
	private BasicLoadMoreHelper mLoadMoreHelper;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_reward_ranking;
	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	@Override
	protected void initContentView(View convertView, Bundle savedInstanceState) {
		// Arguments must have been set by a factory method; a missing mode reads as 0, which
		// matches neither mode constant.
		mCommunityId = getArguments().getString(BUNDLE_COMMUNITY_ID);
		mMode = getArguments().getInt(BUNDLE_MODE);

		mAdapter = new RewardRankingAdapter(this, new ArrayList<RewardRankingInfo>());
		// The wrapper is what the list displays and what the load-more helper receives, while data
		// changes go through mAdapter.
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mRankingList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRankingList.setAdapter(headerViewRecyclerAdapter);

		//加载更多帮助类
		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mRankingList, headerViewRecyclerAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);

		loadNewData();
	}

	private void loadNewData() {
		// Only the first-page load shows the progress bar; load-more progress is left to the
		// helper.
		mProgressBar.start();
		sendAutoCancelRequest(new GetRewardRankingMessage(mCommunityId, mMode, null), mLoadNewDataListener);
	}

	private void loadMoreData() {
		sendAutoCancelRequest(new GetRewardRankingMessage(mCommunityId, mMode, mPageCursor), mLoadMoreDataListener);
	}

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	private RequestErrorAlertListener<GetRewardRankingResult> mLoadNewDataListener = new
			RequestErrorAlertListener<GetRewardRankingResult>() {
		@Override
		public void success(GetRewardRankingResult result) {
			super.success(result);

			// The cursor is saved before hasMoreData so the next loadMoreData sends it.
			mPageCursor = result.getPagecursor();
			//更多
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			//数据
			if (Util.noEmpty(result.getRankingList())) {
				mAdapter.setDataList(result.getRankingList());
				mAdapter.notifyDataSetChanged();
			}
		}

		// finish runs after success or failure, so the empty tip and the progress bar are updated
		// either way.
		@Override
		public void finish() {
			//空View
			mEmptyView.setVisibility(Util.isEmpty(mAdapter.getDataList()) ? View.VISIBLE : View.GONE);

			mProgressBar.stop();
		}

	};

	private RequestErrorAlertListener<GetRewardRankingResult> mLoadMoreDataListener = new
			RequestErrorAlertListener<GetRewardRankingResult>() {
				@Override
				public void success(GetRewardRankingResult result) {
					super.success(result);

					mPageCursor = result.getPagecursor();

					//更多
					mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
					//数据
					List<RewardRankingInfo> rankingList = result.getRankingList();
					if (Util.noEmpty(rankingList)) {
						mAdapter.addAllDataToLast(rankingList);
						// Example: with 20 rows and 10 appended, getItemCount is 30, so the insert
						// starts at 20 with a count of 10.
						mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - rankingList.size(), rankingList.size());
					}
				}

				@Override
				public void finish() {
					// Called whether or not the request succeeded, which lets the helper accept
					// the next load-more trigger.
					mLoadMoreHelper.loadMoreCompleted();
				}
			};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Both factories store the community id and a mode, the only arguments initContentView reads.
	 */
	public static RewardRankingFragment newAllRewardRankingFragment(String communityId) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_COMMUNITY_ID, communityId);
		bundle.putInt(BUNDLE_MODE, MODE_ALL);
		RewardRankingFragment fragment = new RewardRankingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public static RewardRankingFragment newLastWeekRewardRankingFragment(String communityId) {
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_COMMUNITY_ID, communityId);
		bundle.putInt(BUNDLE_MODE, MODE_LAST_WEEK);
		RewardRankingFragment fragment = new RewardRankingFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
}
