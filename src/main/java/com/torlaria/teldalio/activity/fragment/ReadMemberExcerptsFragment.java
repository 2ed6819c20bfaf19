/*
 * Shows one member's excerpts within a reading event as a paged list, keyed by the read and user
 * ids passed to newInstance. Unlike the event-wide list, it starts loading as soon as its view is
 * set up. A first-page request sends a null cursor, and each load-more request sends the cursor
 * stored from the previous response. A data observer on the adapter and the first-load finish
 * callback both toggle the empty view from the adapter's row count.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetReadMemberExcerptsMessage;
import com.torlaria.teldalio.model.result.GetReadMemberExcerptsResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读团摘录列表页面.
 */
public class ReadMemberExcerptsFragment extends AbstractExcerptsFragment {
	
	/** broadcast tag */
	public static final String TAG = "ReadMemberExcerptsFragment";
	
	/** 阅读会id */
	public final static String BUNDLE_READ_ID = "BundleReadId";
	/** 用户id */
	public final static String BUNDLE_USER_ID = "BundleUserId";
	
	/** read id */
	private String mReadId;
	/** user id */
	private String mUserId;
	
	/** 下一页游标 */
	private String mPageCursor;
	
	/** adapter */
	private ExcerptListAdapter mAdapter;
	
	/** excerpts list view */
	@Bind(R.id.read_member_excerpts_list) protected RecyclerView mExcerptList;
	/** excerpts list empty view */
	@Bind(R.id.read_member_excerpts_empty) protected View mEmptyView;
	/** progress bar */
	@Bind(R.id.read_member_excerpts_progress) protected LoadProgressBar mProgressBar;
	
	@Override
	protected void initContentView(View contentView, Bundle savedInstanceState) {
		mReadId = getArguments().getString(BUNDLE_READ_ID);
		mUserId = getArguments().getString(BUNDLE_USER_ID);
		
		mAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(), TAG);
		// RecyclerView calls onChanged only for whole-list notifications such as
		// notifyDataSetChanged, not for range inserts, so the empty view and the load-more reset
		// follow full reloads.
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if(mAdapter.getItemCount() == 0){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadMoreHelper.resetMoreLoadView();
                }else{
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
		
		initExcerptList(mExcerptList, mAdapter);
		
		// Loading here, right after the adapter is bound, means no outside event is needed before
		// the first request.
		initExcerptListData();
	}
	
	@Override
	protected ExcerptListAdapter getAdapter() {
		return mAdapter;
	}
	
	@Override
	protected String getBroadCastTag() {
		return TAG;
	}
	
	@Override
	protected void initExcerptListData() {
		loadNewExcerptData();
	}
	
	@Override
	protected void loadNewExcerptData() {
		mProgressBar.start();
		sendAutoCancelRequest(new GetReadMemberExcerptsMessage(mReadId, mUserId, null), new RequestErrorAlertListener<GetReadMemberExcerptsResult>(){
			@Override
			public void success(GetReadMemberExcerptsResult result) {
				super.success(result);
				
				// Rows are replaced only when the result holds excerpts; with an empty result the
				// finish callback sets the empty view from the current count.
				if(Util.noEmpty(result.getExcerptList())){
					mAdapter.clearDataList();
					mAdapter.addAllDataToLast(result.getExcerptList());
					mAdapter.notifyDataSetChanged();
				}
				
				mPageCursor = result.getPagecursor();
				// A cursor of "-1" marks the last page and turns load-more off.
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}
			@Override
			public void finish() {
				super.finish();
				
				mEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

				mProgressBar.stop();
			}
			
		});
	}
	
	@Override
	protected void loadMoreExcerptData() {
		sendAutoCancelRequest(new GetReadMemberExcerptsMessage(mReadId, mUserId, mPageCursor), new RequestErrorAlertListener<GetReadMemberExcerptsResult>(){
			@Override
			public void success(GetReadMemberExcerptsResult result) {
				super.success(result);
				
				List<Excerpt> excerptList = result.getExcerptList();
				if(Util.noEmpty(excerptList)){
					mAdapter.addAllDataToLast(result.getExcerptList());
					// Appended rows start at the new count minus the batch size: 15 existing plus
					// 5 loaded gives an insert at 15 for 5 rows.
					mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - excerptList.size(), excerptList.size());
				}
				mPageCursor = result.getPagecursor();
				mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			}
			@Override
			public void finish() {
				super.finish();
				mLoadMoreHelper.loadMoreCompleted();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 显示阅读团摘录列表。
	 */
	public static ReadMemberExcerptsFragment newInstance(String readId, String userId){
		// Both ids are stored under the keys that initContentView reads back when the view is
		// created.
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_READ_ID, readId);
		bundle.putString(BUNDLE_USER_ID, userId);
		
		ReadMemberExcerptsFragment readMemberExcerptsFragment = new ReadMemberExcerptsFragment();
		readMemberExcerptsFragment.setArguments(bundle);

		return readMemberExcerptsFragment;
	}
	
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_read_member_excerpts;
    }

    @Override
    protected int getMode() {
        return AbstractExcerptsFragment.MODE_COMMUNITY;
    }
    
	@Override
	protected String statisticPageName() {
		// No statistics page name is supplied for this list.
		return null;
	}
}
