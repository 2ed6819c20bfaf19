/*
 * A header that shows hot community tags in a horizontally scrolling list with paging. init
 * inflates the layout and takes the Environment from the context, which must implement it. It then
 * wraps a CommunityTagHotAdapter in a HeaderViewRecyclerAdapter and attaches a
 * HorizontalLoadMoreHelper, whose onLoad calls loadMoreData. Finally it loads the first page. Both
 * response listeners store the page cursor; "-1" ends paging. The first page replaces the tag
 * list, and later pages append to it.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityTagHotAdapter;
import com.torlaria.teldalio.adapter.CommunityTagListDecoration;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.model.message.GetHotCommunityTagMessage;
import com.torlaria.teldalio.model.result.GetHotCommunityTagResult;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 社区板块列表页的头部
 */
public class CommunityTagHeaderView extends LinearLayout{


	/**
	 * Bridges the helper's scroll-end callback to loadMoreData.
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mMoreUserListener = new BasicLoadMoreHelper.OnLoadMoreListener() {

		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	private MessageRequest.Listener<GetHotCommunityTagResult> mNewDataListener = new RequestErrorAlertListener<GetHotCommunityTagResult>() {

		@Override
		public void success(GetHotCommunityTagResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			// "-1" means no further pages, so the helper stops triggering loads.
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			// The first page replaces whatever tags were shown before.
			mAdapter.setDataList(result.getTagList());
			mAdapter.notifyDataSetChanged();
		}

		// No completion step for first-page requests. Only load-more requests reset the helper.
		@Override
		public void finish() {

		}
	};

	private MessageRequest.Listener<GetHotCommunityTagResult> mMoreDataListener = new RequestErrorAlertListener<GetHotCommunityTagResult>() {

		@Override
		public void success(GetHotCommunityTagResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			List<String> data = result.getTagList();
			if(Util.noEmpty(data)){
				mAdapter.addAllDataToLast(data);
				// Range starts at the new count minus the batch size. For example, 8 tags plus 4
				// gives start 8 and count 4.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - data.size(), data.size());
			}
		}

		@Override
		public void finish() {
			// Tells the load-more helper that the current load-more request has ended.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};


	/** 环境. */
	private Environment mEnvironment;
	/** 热门标签列表. */
	private RecyclerView mTagList;
	/** 冒泡热门标签的Adapter. */
	private CommunityTagHotAdapter mAdapter;
    /** load more的处理工具. */
    private BasicLoadMoreHelper mLoadMoreHelper;

	/**
	 * Page cursor from the last response. It is null before the first page and "-1" when paging is
	 * done.
	 */
	private String mPageCursor;



	public CommunityTagHeaderView(Context context) {
		super(context);
		init(context, null);
	}

	public CommunityTagHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommunityTagHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityTagHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		inflate(context, R.layout.layout_search_community_tags, this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Requests go through the hosting context, so this view can only be created with a context
		// that implements Environment.
		mEnvironment = (Environment) context;

		setOrientation(VERTICAL);

		// 冒泡热门标签
		mAdapter = new CommunityTagHotAdapter(mEnvironment, null);
		// The RecyclerView and the load-more helper both receive the wrapper, while data changes
		// are made on the inner mAdapter.
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
		mTagList = (RecyclerView) findViewById(R.id.search_community_tags);
		mTagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		mTagList.setBackgroundResource(R.color.app_white);
		mTagList.addItemDecoration(new CommunityTagListDecoration(context));
		mTagList.setAdapter(adapter);
		mTagList.setClipToPadding(false);
		// A null animator turns off item change animations for this list.
		mTagList.setItemAnimator(null);
		mLoadMoreHelper = new HorizontalLoadMoreHelper(context);
		// The helper must be set up before loadNewData, because the response listeners call
		// mLoadMoreHelper.
		mLoadMoreHelper.initMoreLoad(mTagList, adapter);
		mLoadMoreHelper.setLoadMoreListener(mMoreUserListener);

		loadNewData();
	}

	/**
	 * 加载新的数据
	 */
	public void loadNewData(){
		// A null cursor asks for the first page.
		mEnvironment.sendAutoCancelRequest(new GetHotCommunityTagMessage(null), mNewDataListener);
	}



	/**
	 * 加载更多数据
	 */
	public void loadMoreData(){
		// Sends the cursor stored by the last successful response.
		mEnvironment.sendAutoCancelRequest(new GetHotCommunityTagMessage(mPageCursor), mMoreDataListener);
	}

}
