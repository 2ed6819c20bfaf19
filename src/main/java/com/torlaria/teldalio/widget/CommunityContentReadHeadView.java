/*
 * Shows a community's read events in a horizontal list that has two modes, leader reading and
 * reading together. The current mode is recorded only by which tab TextView is disabled:
 * mLeaderReadBtn disabled means leader mode, and nearly every method branches on this.
 * setCommunityInfo must be called before any load, because loads, callbacks and checks read
 * mCommunityItem and mCommunityInfo. A first page is requested through Volley, stored in a
 * per-community cache that is used again if a later request fails, and further pages follow a
 * server cursor. A launch item added as a list header and an empty-state button both open a screen
 * chosen by one of the four state constants, and the public methods update the in-memory list when
 * read events change elsewhere.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.StartReadTogetherEventActivity;
import com.torlaria.teldalio.adapter.CommunityReadHeadAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.bus.event.BusReadEvent;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheCommunityReadEventList;
import com.torlaria.teldalio.model.message.GetReadEventListMessage;
import com.torlaria.teldalio.model.result.GetReadEventListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements View.OnClickListener only for the launch header item, which is inflated separately
 * and is not part of the bound views.
 */
public class CommunityContentReadHeadView extends FrameLayout implements View.OnClickListener {
	
	@Bind(R.id.read_book_list)
	protected HorizontalRecyclerView mReadList;
	
	@Bind(R.id.start_read_list_container)
	protected View mListContainer;
	
	@Bind(R.id.view_horizontal_read_progressbar)
	protected LoadProgressBar mProgressBar;

	/**
	 * Optional; when it is null, touch-scroll changes from the list are dropped.
	 */
	private OnScrollListener mScrollListener;
	
	@Bind(R.id.read_mask)
	protected View mMask;
	
	@Bind(R.id.leader_read_title)
	protected TextView mLeaderReadBtn;
	
	@Bind(R.id.member_read_title)
	protected TextView mTogetherReadBtn;
	
	@Bind(R.id.community_read_empty)
	protected ImageView mEmptyReadBtn;
	
	@Bind(R.id.community_read_empty_container)
	protected View mEmptyContainer;
	
	@Bind(R.id.community_read_list_show)
	protected ImageView mShowAll;
	
	private CommunityReadHeadAdapter mAdapter;
	
	private CommunityInfo mCommunityInfo;
	
	private CommunityItem mCommunityItem;
	
	private Environment mEnvironment;
	
	private CacheCommunityReadEventList mCacheReadList;
	
	private BasicLoadMoreHelper mLoadMoreHelper;
	
	/**
	 * Set to null before each first-page request and replaced by each response; a value of "-1"
	 * means no further pages.
	 */
	private String mPageCursor;
	
	/**
	 * Increased once for each first-page request, so callbacks from an older request can tell they
	 * are stale.
	 */
	private int mLoadNewDataGeneration;
	
	private View mLaunchContainer;
	
	private ImageView mLaunchItemView;
	
	private TextView mLaunchName;
	
	/**
	 * One of the four launch constants; the header item's onClick passes it to jumpOtherActivity.
	 */
	private int mReadFirstItemState;
	
	/**
	 * Set by setCurrentEmptyView and read when the empty button is clicked.
	 */
	private int mCurrenEmptyState;
	
	/**
	 * The four states are shared by the header item and the empty view, and both pass them to
	 * jumpOtherActivity.
	 */
	public final static int LEADER_READ_LAUNCH = 0;
	
	public final static int PRIVATE_LETTER_MANAGER_LAUNCH = 1;
	
	public final static int READ_TOGETHER_LAUNCH = 2;
	
	public final static int READ_TOGETHER_APPLY = 3;
	
	public CommunityContentReadHeadView(Context context) {
		super(context);
		init(context);
	}

	public CommunityContentReadHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityContentReadHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityContentReadHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context) {
		// The hosting Context must implement Environment; the cast throws otherwise.
		mEnvironment = (Environment) context;
		inflate(context, R.layout.view_main_community_read_header, this);
		// Binding has to follow inflation so that the ids resolve inside this view.
		ButterKnife.bind(this, this);
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		mReadList.setLayoutManager(linearLayoutManager);
		
		// The inner adapter's item count does not include the header, so every count check in this
		// class counts events only.
		mAdapter = new CommunityReadHeadAdapter(mEnvironment, new ArrayList<ReadEvent>());
		mAdapter.setMarkerType("leadgoing_");
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		headerViewRecyclerAdapter.addHeaderView(initReadListHeadView(context));
		mReadList.setAdapter(headerViewRecyclerAdapter);
		
		mReadList.setOnTouchScrollListener(mTouchScrollReadListListener);
		
		mLoadMoreHelper = new HorizontalLoadMoreHelper(context);
		// The helper is given the wrapping adapter, the same one the list displays.
		mLoadMoreHelper.initMoreLoad(mReadList, headerViewRecyclerAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
		
		// Stopped in the first-page finish callback.
		mProgressBar.start();
	}
	
	private View initReadListHeadView(Context context) {
    	// Inflated against mReadList without being attached, so the header gets list layout
    	// params, which the show and hide methods cast to RecyclerView.LayoutParams.
    	mLaunchContainer = LayoutInflater.from(context).inflate(R.layout.view_community_read_head, mReadList, false);
    	mLaunchItemView = (ImageView) ButterKnife.findById(mLaunchContainer, R.id.item_read_launch);
    	mLaunchItemView.setBackgroundResource(R.drawable.btn_leader_read_tag_fq_selector);
    	// Starts in leader mode, matching the "leadgoing_" marker type set in init.
    	mReadFirstItemState = LEADER_READ_LAUNCH;
    	mLaunchName = (TextView) ButterKnife.findById(mLaunchContainer, R.id.item_book_name);
    	mLaunchName.setText("发起领读");
    	mLaunchName.setTextColor(Util.getColor(context, R.color.community_head_leader_read_slecte));
    	mLaunchItemView.setOnClickListener(this);
    	// The item starts collapsed, and only a first-page load or an event update shows it again.
    	hideReadListFirstItem();
		return mLaunchContainer;
	}
	
	public void setScrollListener(OnScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}
	
	/**
	 * Leader mode is chosen when mLeaderReadBtn is disabled; otherwise together mode loads. Hides
	 * the header for non-members, and for non-managers when the leader tab is enabled, which means
	 * together mode.
	 */
	public void setCommunityInfo(CommunityInfo communityInfo, CommunityItem communityItem) {
		mCommunityItem = communityItem;
		mCommunityInfo = communityInfo;
		mAdapter.setCommunityItem(mCommunityItem);
		mAdapter.setCommunityInfo(mCommunityInfo);
		// Keyed by community id; the error callback falls back to this list.
		mCacheReadList = CacheHelper.getCommunityReadEventList(mCommunityItem.getId());
		if (mCommunityInfo.getMember() != 1 || (!isCommunityManager() && !mLeaderReadBtn.isEnabled())) {
			hideReadListFirstItem();
		} 
		if (!mLeaderReadBtn.isEnabled()) {
			loadLeaderNewData();
		} else  {
			loadTogetherNewData();
		}
	}
	
	/**
	 * 加载新数据的回调
	 */
	private RequestErrorAlertListener<GetReadEventListResult> mLoadNewDataLister = new RequestErrorAlertListener<GetReadEventListResult>() {
		@Override
		public void success(GetReadEventListResult result) {
			super.success(result);

			// Processes only responses that newDataListener lets through, so the mode read here
			// matches the request that was sent.
			mPageCursor = result.getPagecursor();
			// The cursor "-1" turns load-more off; any other value, null included, leaves it on.
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			
			// A response with no events clears the adapter and leaves the header and cache
			// unchanged; finish then shows the empty tips.
			if (Util.noEmpty(result.getActivityList())) {
				if (!mLeaderReadBtn.isEnabled()) {
					// The list is cached under the current mode, so each tab keeps its own
					// fallback.
					mCacheReadList.setLeaderList(result.getActivityList());
				} else {
					mCacheReadList.setTogetherList(result.getActivityList());
				}
				CacheHelper.putCommunityReadEventList(mCommunityItem.getId(), mCacheReadList);
				mAdapter.setDataList(result.getActivityList());
				mAdapter.notifyDataSetChanged();
				// Header decisions are made only for members, where getMember() returns 1.
				if (mCommunityInfo.getMember() == 1) {
					// A disabled together tab means together mode.
					if (!mTogetherReadBtn.isEnabled()) {
						// The launch item appears only when the community has no together activity
						// id; managers get the launch state and members get the apply state.
						if (hasTogetherReadActive()) {
							hideReadListFirstItem();
						} else {
							showReadListFirstItem();
						}
						if (isCommunityManager()) { 
							mReadFirstItemState = READ_TOGETHER_LAUNCH;
						} else {
							mReadFirstItemState = READ_TOGETHER_APPLY;
						}
						mListContainer.setBackgroundColor(
								Util.getColor(getContext(), R.color.community_head_member_list_background));	
					} else {
						mListContainer.setBackgroundColor(
								Util.getColor(getContext(), R.color.community_head_leader_list_background));
						// In leader mode only a manager sees the item, and only while there is no
						// leader read activity id.
						if (!hasLeaderReadActive() && isCommunityManager()) {
							mReadFirstItemState = LEADER_READ_LAUNCH; 
							showReadListFirstItem();
						} else {
							hideReadListFirstItem();
						}
					}
				}
			} else {
				mAdapter.clear();
			}
		}
		
		@Override
		public void error(VolleyError e) {
			super.error(e);
			// On failure the cached list for the current mode is shown instead; finish still runs
			// afterwards and decides between the list and the empty tips.
			if (!mLeaderReadBtn.isEnabled()) {
				mAdapter.setDataList(mCacheReadList.getLeaderList());
			} else {
				mAdapter.setDataList(mCacheReadList.getTogetherList());
			}
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void finish() {
			// Runs after success or error and sets the mask and the empty state from the final
			// adapter count, for example 0 events shows the empty tips.
			mProgressBar.stop();
			//when load new data finish, init the ReadList enable
			initReadHeadEnable();
			if (mAdapter.getItemCount() == 0) {
				showEmptyTips();
			} else {
				hideEmptyTips();
			}
		}
	};
	
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			// Same mode check as setCommunityInfo: further pages follow whichever tab is disabled.
			if (!mLeaderReadBtn.isEnabled()) {
				loadLeaderMoreData();
			} else {
				loadTogetherMoreData();
			}
		}
	};
	
	private void loadLeaderNewData() {
		// Resetting the cursor means a load-more fired before the response arrives asks for a page
		// with a null cursor.
		mPageCursor = null;
		Volley.add(RequestFactory.create(new GetReadEventListMessage(mCommunityItem.getId(), null, GetReadEventListMessage.LEADER_READ), newDataListener()));
	}
	
	private void loadTogetherNewData() {
		mPageCursor = null;
		Volley.add(RequestFactory.create(new GetReadEventListMessage(mCommunityItem.getId(), null, GetReadEventListMessage.TOGETHER_READ), newDataListener()));
	}
	
	/**
	 * Passes a first-page response on to mLoadNewDataLister only if no newer first-page request
	 * has been issued since.
	 */
	private RequestErrorAlertListener<GetReadEventListResult> newDataListener() {
		// Example: a tab is tapped twice, so request A gets generation 1 and request B gets 2.
		// When A answers late, its check sees 1 != 2 and the answer is dropped, so the list cannot
		// show the other mode's data. Load-more requests are not counted here.
		final int generation = ++mLoadNewDataGeneration;
		return new RequestErrorAlertListener<GetReadEventListResult>() {
			@Override
			public void success(GetReadEventListResult result) {
				if (generation == mLoadNewDataGeneration) {
					mLoadNewDataLister.success(result);
				}
			}
			
			@Override
			public void error(VolleyError e) {
				if (generation == mLoadNewDataGeneration) {
					mLoadNewDataLister.error(e);
				}
			}
			
			@Override
			public void finish() {
				if (generation == mLoadNewDataGeneration) {
					mLoadNewDataLister.finish();
				}
			}
		};
	}
	
	private void loadLeaderMoreData() {
		// Sends the cursor from the latest response, which decides where the next page starts.
		Volley.add(RequestFactory.create(new GetReadEventListMessage(mCommunityItem.getId(), mPageCursor, GetReadEventListMessage.LEADER_READ), mLoadMoreDataLister));
	}
	
	private void loadTogetherMoreData() {
		Volley.add(RequestFactory.create(new GetReadEventListMessage(mCommunityItem.getId(), mPageCursor, GetReadEventListMessage.TOGETHER_READ), mLoadMoreDataLister));
	}
	
	/**
	 * 加载更多数据的回调
	 */
	private RequestErrorAlertListener<GetReadEventListResult> mLoadMoreDataLister = new RequestErrorAlertListener<GetReadEventListResult>() {
		@Override
		public void success(GetReadEventListResult result) {
			super.success(result);
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			// Ended events without posts are left out before they are appended.
			List<ReadEvent> readList = filterEmptyEvent(result.getActivityList());
			mAdapter.addAllDataToLast(readList);
			// The start position is computed after appending: with 10 events after adding 3, the
			// range is positions 7 to 9.
			mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - readList.size(), readList.size());
		}
		
		@Override
		public void finish() {
			// Sent after success or failure so the helper can fire onLoad again.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};
	
	private void hideReadListFirstItem() {
		mLaunchContainer.setVisibility(GONE);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mLaunchContainer.getLayoutParams();
		if (layoutParams != null) {
			// Besides GONE, the size is set to 0 by 0 and a layout is requested, so the header
			// slot takes up no room in the row.
			layoutParams.height = 0;
			layoutParams.width = 0;
			mLaunchContainer.requestLayout();
		}
		// Without the header, show-all needs at least 5 events; with the header shown,
		// setFirstAndLastItemState needs only 4. For example, 4 events show the button only while
		// the header is visible.
		if (mAdapter.getItemCount() >= 5) {
			mShowAll.setVisibility(VISIBLE);
			if (!mLeaderReadBtn.isEnabled()) {
				mShowAll.setBackgroundResource(R.drawable.ksy_leadbook_all);
			} else {
				mShowAll.setBackgroundResource(R.drawable.ksy_readbook_all);
			}
		} else {
			mShowAll.setVisibility(GONE);
		}
	}
	
	/**
	 * 显示领读列表的第一个item，发起/申请
	 */
	private void showReadListFirstItem() {
		// The size is restored only when the item is not visible, and new WRAP_CONTENT params are
		// created if none exist.
		if (mLaunchContainer != null && mLaunchContainer.getVisibility() != VISIBLE) {
			mLaunchContainer.setVisibility(View.VISIBLE);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mLaunchContainer.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				mLaunchContainer.requestLayout();
			} else {
				layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mLaunchContainer.setLayoutParams(layoutParams);
			}
		}
		// Runs every time, even if the item was already visible, so the label and show-all match
		// the current mode.
		setFirstAndLastItemState();
	}
	
	private void setFirstAndLastItemState() {
		// In leader mode the label is always the leader launch text; in together mode it depends
		// on whether the user is the manager.
		if (!mLeaderReadBtn.isEnabled()) {
			mLaunchName.setText("发起领读");
			mLaunchName.setTextColor(Util.getColor(getContext(), R.color.community_head_leader_read_slecte));
			mLaunchItemView.setBackgroundResource(R.drawable.btn_leader_read_tag_fq_selector);
			if (mAdapter.getItemCount() >= 4) {
				mShowAll.setVisibility(VISIBLE);
				mShowAll.setBackgroundResource(R.drawable.ksy_leadbook_all);
			} else {
				mShowAll.setVisibility(GONE);
			}
		} else {
			mLaunchName.setTextColor(Util.getColor(getContext(), R.color.community_head_member_read_slecte));
			if (isCommunityManager()) {
				mLaunchName.setText("发起一起读书");
			} else {
				mLaunchName.setText("申请一起读书");
			}
			mLaunchItemView.setBackgroundResource(R.drawable.btn_read_head_tag_fq_selector);
			if (mAdapter.getItemCount() >= 4) {
				mShowAll.setVisibility(VISIBLE);
				mShowAll.setBackgroundResource(R.drawable.ksy_readbook_all);
			} else {
				mShowAll.setVisibility(GONE);
			}
		}
	}
	
	@OnClick({R.id.leader_read_title, R.id.member_read_title, R.id.community_read_empty, 
		R.id.read_mask, R.id.community_read_list_show})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.leader_read_title:
				// The tab flags are set before loading, because the request callbacks read the
				// mode from them.
				mProgressBar.start();
				mLeaderReadBtn.setEnabled(false);
				mTogetherReadBtn.setEnabled(true);
				// The marker type follows the tab: "leadgoing_" for leader mode and "going_" for
				// together mode.
				mAdapter.setMarkerType("leadgoing_");
				loadLeaderNewData();
				break;
			case R.id.member_read_title:
				mProgressBar.start();
				mLeaderReadBtn.setEnabled(true);
				mTogetherReadBtn.setEnabled(false);
				mAdapter.setMarkerType("going_");
				loadTogetherNewData();
				break;
			case R.id.community_read_empty:
				// Uses the state last chosen by showEmptyTips.
				jumpOtherActivity(mCurrenEmptyState);
				break;
			case R.id.read_mask:
				ToastUtil.show(getResources().getString(R.string.activity_community_not_join_tips));
				break;
			case R.id.community_read_list_show: 
				if (!mLeaderReadBtn.isEnabled()) {
					// Opens the full list with the marker type of the current mode.
					ActivityUtil.showCommunityReadList(mEnvironment.getActivity(), "leadgoing_", 
							mCommunityItem, mCommunityInfo);
				} else {
					ActivityUtil.showCommunityReadList(mEnvironment.getActivity(), "going_", 
							mCommunityItem, mCommunityInfo);
				}
				break;
		}
	}
	
	/**
	 * 进入与圈主私信的界面
	 */
	private void privateLetterManager() {
		// Does nothing when no community info has been set; otherwise starts a chat with the owner
		// built from its id and name.
		if (mCommunityInfo != null) {
			User user = new User();
			user.setId(mCommunityInfo.getUserId());
			user.setUserName(mCommunityInfo.getUserName());
			ActivityUtil.showChat(mEnvironment.getActivity(), user);
		}
	}
	
	/**
	 * 设置Empty的状态，为1时需要私信圈主,3时需要申请一起读书
	 */
	private void setCurrentEmptyView(int state) {
		// Stores the state before showing the container, so the empty button's click matches the
		// icon shown.
		mCurrenEmptyState = state;
		mEmptyContainer.setVisibility(View.VISIBLE);
		switch (state) {
			case LEADER_READ_LAUNCH:
				mEmptyContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_leader_list_background));
				mEmptyReadBtn.setBackgroundResource(R.drawable.noleadbook_bigicon_kz);
				break;
			case PRIVATE_LETTER_MANAGER_LAUNCH:
				mEmptyContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_read_empty_backgroung));
				mEmptyReadBtn.setBackgroundResource(R.drawable.noleadbook_bigicon_cy);
				break;
			case READ_TOGETHER_LAUNCH:
				mEmptyContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_member_list_background));
				mEmptyReadBtn.setBackgroundResource(R.drawable.noreadbook_bigicon_kz);
				break;
			case READ_TOGETHER_APPLY:
				mEmptyContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_member_list_background));
				mEmptyReadBtn.setBackgroundResource(R.drawable.noreadbook_bigicon_cy);
				break;
		}
	}
	
	private void jumpOtherActivity(int state) {
		switch (state) {
			case LEADER_READ_LAUNCH:
				ActivityUtil.showScanReadEventBook(mEnvironment.getActivity(), mCommunityItem, StartReadTogetherEventActivity.MODE_LEADER_READ);
				break;
			case PRIVATE_LETTER_MANAGER_LAUNCH:
				privateLetterManager();
				break;
			case READ_TOGETHER_LAUNCH:
				ActivityUtil.showScanReadEventBook(mEnvironment.getActivity(), mCommunityItem, StartReadTogetherEventActivity.MODE_MANAGER_TOGETHER_READ);
				break;
			case READ_TOGETHER_APPLY:
				ActivityUtil.showScanReadEventBook(mEnvironment.getActivity(), mCommunityItem, StartReadTogetherEventActivity.MODE_MEMBERS_TOGETHER_READ);
				break;
		}
	}
	
	/**
	 * 过滤掉已结束且没有书摘的活动
	 */
	private List<ReadEvent> filterEmptyEvent(List<ReadEvent> originList) {
		// A null input gives a new empty list; otherwise matching events are removed from the
		// given list itself, and that same list is returned.
		if (originList == null) {
			return new ArrayList<ReadEvent>();
		}
		for (Iterator<ReadEvent> iterator = originList.iterator(); iterator.hasNext();) {
			ReadEvent event = iterator.next();
			// An event is removed only when it is both inactive and has zero posts.
			if (event.getActive() == 0 && event.getPostNum() == 0) {
				iterator.remove();
			}
		}
		return originList;
	}
	
	private boolean hasLeaderReadActive() {
		// A non-empty read activity id means leader reading is active.
		return !TextUtils.isEmpty(mCommunityInfo.getReadActivityId());
	}
	
	private boolean hasTogetherReadActive() {
		return !TextUtils.isEmpty(mCommunityInfo.getNewActivityId());
	}
	
	/**
	 * 设置ReadList是否能点击，主要是区分游客状态和会员状态
	 */
	private void initReadHeadEnable() {
		// Members never see the mask; non-members see it only when no events loaded, and a click
		// on it shows a tip.
		if (mCommunityInfo.getMember() == 1) {
			mMask.setVisibility(GONE);
		} else {
			if (Util.isEmpty(mAdapter.getDataList())) {
				mMask.setVisibility(VISIBLE);
			} else {
				mMask.setVisibility(GONE);
			}
		}
	}
	
	private void showEmptyTips() {
		// Picks one of four empty states, by manager or not and by mode: a manager in leader mode
		// gets LEADER_READ_LAUNCH, a non-manager in leader mode gets
		// PRIVATE_LETTER_MANAGER_LAUNCH.
		mListContainer.setVisibility(GONE);
		if (isCommunityManager()) {
			if (!mLeaderReadBtn.isEnabled()) {
				setCurrentEmptyView(LEADER_READ_LAUNCH);
			} else {
				setCurrentEmptyView(READ_TOGETHER_LAUNCH);
			}
		} else {
			if (!mLeaderReadBtn.isEnabled()) {
				setCurrentEmptyView(PRIVATE_LETTER_MANAGER_LAUNCH);
			} else {
				setCurrentEmptyView(READ_TOGETHER_APPLY);
			}
		}
	}
	
	private void hideEmptyTips() {
		mListContainer.setVisibility(View.VISIBLE);
		mEmptyContainer.setVisibility(View.GONE);
	}
	
	private HorizontalRecyclerView.OnTouchScrollListener mTouchScrollReadListListener = new HorizontalRecyclerView.OnTouchScrollListener() {
		@Override
		public void onTouchScroll(boolean scroll) {
			if (mScrollListener != null) {
				mScrollListener.onScroll(scroll);
			}
		}
	};
	
	public void removeBookNum(Excerpt excerpt) {
		if (excerpt == null || mCommunityInfo == null) {
			return;
		}
		String bookId = excerpt.getBookId();
		if (TextUtils.isEmpty(bookId)) {
			return;
		} 
		// Every event for the excerpt's book loses one post; an event that reaches 0 or below
		// while inactive is removed, for example postNum 1 and active 0 gives 0 and removal.
		for (Iterator<ReadEvent> iterator = mAdapter.getDataList().iterator(); iterator.hasNext();) {
			ReadEvent event = iterator.next();
			if (bookId.equals(event.getBookId())) {
				event.setPostNum(event.getPostNum() - 1);
				if (event.getPostNum() <= 0 && event.getActive() == 0) {
					iterator.remove();
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		if (Util.isEmpty(mAdapter.getDataList())) {
			showEmptyTips();
		}
	}
	
	public void deleteReadEvent(String readEventId, int eventState) {
		// Removes only the first event with the id.
		for (Iterator<ReadEvent> iterator = mAdapter.getDataList().iterator(); iterator.hasNext();) {
			ReadEvent event = iterator.next();
			if (event.getId().equals(readEventId)) {
				iterator.remove();
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
		if (Util.isEmpty(mAdapter.getDataList())) {
			showEmptyTips();
		} else if (eventState == BusReadEvent.STATUS_WITHDRAW) {
			showReadListFirstItem();
		}
	}
	
	public void stopReadEvent(int postNum, String countId, int eventType) {
		// Does nothing unless the event's type matches the mode on display.
		if (isAddToStartLeadList(eventType) || isAddToStartTogetherList(eventType)) {
			for (Iterator<ReadEvent> iterator = mAdapter.getDataList().iterator(); iterator.hasNext();) {
				ReadEvent event = iterator.next();
				if (!event.getId().equals(countId)) {
					continue;
				}
				// With no posts the event leaves the list; otherwise it stays, marked inactive
				// with the new post count.
				if (postNum == 0) {
					iterator.remove();
				} else {
					event.setActive(0);
					event.setPostNum(postNum);
				}
				break;
			}
			mAdapter.notifyDataSetChanged();
			if (Util.isEmpty(mAdapter.getDataList())) {
				showEmptyTips();
			} else {
				// When events remain, the header is shown and refreshed for the current mode.
				showReadListFirstItem();
			}
		}
	}
	
	/**
	 * 修改活动的状态
	 */
	public void updateReadEvent(ReadEvent readEvent) {
		// Copies only the active flag, and only onto the first event with the same id.
		for (ReadEvent event : mAdapter.getDataList()) {
			if (event.getId().equals(readEvent.getId())) {
				event.setActive(readEvent.getActive());
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	public void readEventStart(ReadEvent readEvent, int eventType) {
		// If the event belongs to the tab not on display, the view switches to that tab and
		// reloads its first page, which brings in the new event, and then returns.
		if (eventType == BusReadEvent.MODE_LEAD) {
			mListContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_leader_list_background));
			if (mLeaderReadBtn.isEnabled()) {
				mLeaderReadBtn.setEnabled(false);
				mTogetherReadBtn.setEnabled(true);
				mAdapter.setMarkerType("leadgoing_");
				loadLeaderNewData();
				return;
			}
		} else {
			mListContainer.setBackgroundColor(Util.getColor(getContext(), R.color.community_head_member_list_background));
			if (mTogetherReadBtn.isEnabled()) {
				mTogetherReadBtn.setEnabled(false);
				mLeaderReadBtn.setEnabled(true);
				mAdapter.setMarkerType("going_");
				loadTogetherNewData();
				return;
			}
		}
		// On the matching tab, any copy with the same id is removed first, so the event appears
		// once, at the front.
		if (isAddToStartLeadList(eventType) || isAddToStartTogetherList(eventType)) {
			for (Iterator<ReadEvent> iterator = mAdapter.getDataList().iterator(); iterator.hasNext();) {
				ReadEvent event = iterator.next();
				if (event.getId().equals(readEvent.getId())) {
					iterator.remove();
					break;
				}
			}
			mAdapter.addDataToFirst(readEvent);
			mAdapter.notifyDataSetChanged();
			hideEmptyTips();
			// Adding an event hides both the empty tips and the launch item.
			hideReadListFirstItem();
		}
	}
	
	private boolean isAddToStartLeadList(int eventType) {
		return !mLeaderReadBtn.isEnabled() && eventType == BusReadEvent.MODE_LEAD;
	}
	
	private boolean isAddToStartTogetherList(int eventType) {
		return !mTogetherReadBtn.isEnabled() && eventType == BusReadEvent.MODE_LET_US;
	}
	
	private boolean isCommunityManager() {
		// The user counts as manager when the logged-in user id equals the community's owner id.
		return Util.getLoginUserId().equals(mCommunityInfo.getUserId());
	}
	
	public interface OnScrollListener {
		public void onScroll(boolean scroll);
	}

	@Override
	public void onClick(View v) {
		// Only the launch item is registered with this listener.
		if (v.getId() == R.id.item_read_launch) {
			jumpOtherActivity(mReadFirstItemState);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every touch event the parent is asked not to intercept, so an enclosing scroller does
		// not take the horizontal drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
}
