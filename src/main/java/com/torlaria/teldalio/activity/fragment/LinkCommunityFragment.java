/*
 * Shows a paged list of the communities linked to one excerpt. initContentView reads the excerpt
 * id from the arguments, puts the adapter, its header wrapper and a load-more helper on the
 * RecyclerView, and then fetches the first page. Each response stores a page cursor that the next
 * request sends back. A cursor of "-1" tells the helper there is no more data. A tips banner stays
 * visible until the user closes it, and the close is stored under the same key that decides its
 * first visibility.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.CommunityListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.message.GetLinkCummunityMessage;
import com.torlaria.teldalio.model.result.GetLinkCommunityResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.torlaria.teldalio.widget.TipsView;

public class LinkCommunityFragment extends BaseFragment{

	public final static String INTENT_EXCERPT_ID = "IntentExcerptId";

	@Bind(R.id.link_community_list)
	RecyclerView mCommunityList;
	@Bind(R.id.link_community_empty)
	TipsView mCommunityEmpty;
	private CommunityListAdapter mAdapter;

	@Bind(R.id.link_community_progress)
	LoadProgressBar mProgressBar;
	private BasicLoadMoreHelper mLoadMoreHelper;

	@Bind(R.id.link_community_tips)
	View mLinkedTips;

	/**
	 * Holds the cursor from the latest response and is sent with the next request. loadNewData
	 * resets it to null so the list starts again from the beginning.
	 */
	private String mPageCursor;
	private String mExcerptId;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_link_community;
	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle, or getArguments() returns null
		// and this call throws.
		mExcerptId = getArguments().getString(INTENT_EXCERPT_ID);

		// onClick clears this same key, so once the banner has been closed it stays hidden.
		mLinkedTips.setVisibility(Util.isFirst(getActivity(), "FirstLinkCommunity") ? View.VISIBLE : View.GONE);

		mAdapter = new CommunityListAdapter(this, null);
		// The RecyclerView and the load-more helper get the wrapper, but data changes are made and
		// notified on the inner adapter.
		HeaderViewRecyclerAdapter headerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mCommunityList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mCommunityList.setAdapter(headerAdapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mCommunityList, headerAdapter);
		mLoadMoreHelper.setLoadMoreListener(mMoreCommunityListener);

		loadNewData();
	}

	/**
	 * Field initializers run during construction, so this listener already exists when
	 * initContentView passes it to the helper.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mMoreCommunityListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	private void loadNewData(){
		mPageCursor = null;
		mProgressBar.start();
		sendAutoCancelRequest(new GetLinkCummunityMessage(mExcerptId, mPageCursor), new MessageRequest.Listener<GetLinkCommunityResult>() {
			@Override
			public void success(GetLinkCommunityResult response) {
				mPageCursor = response.getPagecursor();
				// Only the exact cursor "-1" passes false. Any other value, including null, passes
				// true.
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
				mAdapter.setDataList(response.getCommunityList());
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void finish() {
				mProgressBar.stop();
				// The empty tips are shown here and never hidden. The check is whether the
				// adapter's list is empty once the request finishes.
				if(Util.isEmpty(mAdapter.getDataList())){
					mCommunityEmpty.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadMoreData() {
		sendAutoCancelRequest(new GetLinkCummunityMessage(mExcerptId, mPageCursor), new MessageRequest.Listener<GetLinkCommunityResult>() {
			@Override
			public void success(GetLinkCommunityResult response) {
				mPageCursor = response.getPagecursor();
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
				mAdapter.addAllDataToLast(response.getCommunityList());
				// If getItemCount grows from 10 to 15 after 5 communities are added, the inserted
				// range starts at 15 - 5 = 10 and covers 5 rows.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - response.getCommunityList().size(), response.getCommunityList().size());
			}

			@Override
			public void finish() {
				mLoadMoreHelper.loadMoreCompleted();
			}
		});
	}

	@Override
	@OnClick(R.id.link_community_tips_close)
	public void onClick(View v) {
		mLinkedTips.setVisibility(View.GONE);
		Util.setNotFirst(getActivity(), "FirstLinkCommunity");
	}
}
