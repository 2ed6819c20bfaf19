/*
 * Shows a list of posts loaded from the cache first, then refreshed from the server and extended
 * page by page as the list scrolls. The adapter's data list, the two cursors and the cached list
 * object are shared by the load, callback and save steps. A fresh load replaces the list, picks
 * the empty view, list or reload button to show, and writes the new list back to the cache. Later
 * posts are appended without a cache write. Bus events, send, change and delete callbacks edit
 * single items in place or trigger a new fresh load.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.FragmentLazyLoad;
import com.torlaria.teldalio.abstracts.listeners.OnExcerptGuideVisibleListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.AbstractExcerptAdapter;
import com.torlaria.teldalio.adapter.SelectListAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusMainBandStatusEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.SelectPost;
import com.torlaria.teldalio.model.cache.CacheFocusExcerptList;
import com.torlaria.teldalio.model.message.GetFocusExcerptsMessage;
import com.torlaria.teldalio.model.result.GetFocusExcerptsResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.AutoLoadRecyclerView;
import com.torlaria.teldalio.widget.RefreshTipsBand;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FocusUserExcerptsFragment extends AbstractPullToRefreshExcerptsFragment implements FragmentLazyLoad, View.OnClickListener{

	public static final String TAG = "FocusUserExcerptsFragment";

	@Bind(R.id.focus_excerpts_list) protected AutoLoadRecyclerView mExcerptList;
	@Bind(R.id.focus_excerpts_container) protected PtrFrameLayout mRefreshLayout;
	@Bind(R.id.focus_excerpts_reload) protected ImageView mReload;
	@Bind(R.id.focus_excerpts_empty) protected View mEmptyView;
	@Bind(R.id.focus_excerpts_refresh_band) protected RefreshTipsBand mRefreshTipsBand;
	@Bind(R.id.tv_no_attention) protected TextView mAttentionGuide;
	/**
	 * Set from the follow count of the latest fresh result. Zero makes the empty view show the
	 * guide text.
	 */
	private int mAttentionNum;

	private SelectListAdapter mAdapter;
	private AbstractExcerptsFragment.ShareExcerptItemViewPool mShareExcerptItemViewPool;
	/**
	 * Cursor for the next page. The value "-1" tells the load-more helper there is no more data.
	 */
	private String mPageCursor;
	private String mLastCursor;
	/**
	 * Set before the cache read returns, so isLoaded is already true and a second lazyLoad cannot
	 * start another load.
	 */
	private boolean mInitData;
	/**
	 * Count shown in the refresh band when a fresh load finishes. A failed load resets it to 0 so
	 * no count is shown.
	 */
	private int mNewsNum;
	/**
	 * Stays null until the cache callback runs. saveNewExcerptListCache writes nothing while it is
	 * null.
	 */
	private CacheFocusExcerptList mCacheList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof AbstractExcerptsFragment.ShareExcerptItemViewPool){
			mShareExcerptItemViewPool = (AbstractExcerptsFragment.ShareExcerptItemViewPool) activity;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_focus_user_excerpt_list;
	}

	@Override
	protected void initContentView(View contentView, Bundle state) {
		mAdapter = new SelectListAdapter(mExcerptList, this, new ArrayList<SelectPost>(1), TAG);
		mExcerptList.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);

		// 初始化刷新列表
		initRefreshExcerptList(mExcerptList, mAdapter, mRefreshLayout);

		// The shared view pool is used only when the activity supplies one. Children are recycled
		// on detach so their views return to that pool.
		if(mShareExcerptItemViewPool != null){
			mExcerptList.setRecycledViewPool(mShareExcerptItemViewPool.getShareItemPool());
			mLayoutManager.setRecycleChildrenOnDetach(true);
		}
	}
	
	protected void initExcerptListData() {
		mInitData = true;
		// The parent's initial load runs only inside this callback, after any cached posts and
		// cursors have been applied. If the cached list is empty, the cursors keep their current
		// values.
		CacheHelper.asyncGetFocusExcerptList(new CacheHelper.Callback<CacheFocusExcerptList>() {
            @Override
            public void call(CacheFocusExcerptList cacheFocusExcerptList) {
                mCacheList = cacheFocusExcerptList;
                if(Util.noEmpty(mCacheList.getPostList())){
                    mAdapter.setDataList(mCacheList.getPostList());
                    mAdapter.notifyDataSetChanged();
                    mLastCursor = mCacheList.getLastCursor();
                    mPageCursor = mCacheList.getPageCursor();
                }
                FocusUserExcerptsFragment.super.initExcerptListData();
            }
        });
	}
	
	
	@Override
	protected void loadNewExcerptData(){
		// Clearing the page cursor makes the request ask for the top page, and mLastCursor goes
		// with it. Reload stays disabled until finish enables it again.
		mPageCursor = null;
		mReload.setEnabled(false);
		sendAutoCancelRequest(new GetFocusExcerptsMessage(mPageCursor, mLastCursor), mNewExcerptListener);
	}

	@Override
	protected void loadMoreExcerptData() {
		// Sends no last cursor. The more-listener updates only mPageCursor, so mLastCursor keeps
		// the value from the last fresh load.
		sendAutoCancelRequest(new GetFocusExcerptsMessage(mPageCursor, null), mMoreExcerptListener);
	}

	private MessageRequest.Listener<GetFocusExcerptsResult> mNewExcerptListener = new RequestErrorAlertListener<GetFocusExcerptsResult>(){
		@Override
		public void success(GetFocusExcerptsResult result) {
			super.success(result);

			mNewsNum = result.getNewsNum();
			mAttentionNum = result.getFollowNum();
			mAdapter.setDataList(result.getSelectPostList());
			mAdapter.notifyDataSetChanged();
			mPageCursor = result.getPagecursor();
			mLastCursor = result.getLastcursor();
			// A page cursor of "-1" turns load-more off. Any other value, null included, leaves it
			// on.
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));

			// An empty result clears the adapter and shows the empty view. Otherwise the empty
			// view is hidden, but only if it is showing.
			if(Util.isEmpty(result.getSelectPostList())){
				mAdapter.clear();
				showEmptyView();
			}else if(ViewUtil.isShow(mEmptyView)){
				hideEmptyView();
			}

			if(ViewUtil.isShow(mReload)){
				mReload.setVisibility(View.GONE);
			}

			saveNewExcerptListCache();
		}

		@Override
		public void failure(FailureResult result) {
			super.failure(result);
			doFailureProcess();
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			doFailureProcess();
		}

		// Removes posts whose excerpt has an empty id, which are the ones addExcerptToListTop
		// inserts. For example, a list of A (id "5") and B (empty id) becomes just A. The reload
		// button appears only when the list ends up empty.
		private void doFailureProcess(){
			mNewsNum = 0;

			// 去除假的选文
			List<SelectPost> posts = mAdapter.getDataList();
			if(Util.noEmpty(posts)){
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the list.
				Iterator<SelectPost> iterator = posts.iterator();
				while (iterator.hasNext()){
					SelectPost post = iterator.next();
					Excerpt excerpt = post.getExcerptVo();
					if(excerpt != null && TextUtils.isEmpty(excerpt.getId())){
						iterator.remove();
					}
				}
				mAdapter.notifyDataSetChanged();
			}


			if(ViewUtil.noShow(mReload) && Util.isEmpty(posts)){
				showReloadButton();
			}
		}

		@Override
		public void finish() {
			// Stops the pull-to-refresh animation, shows the new-item count only when it is
			// positive, and enables the reload button that loadNewExcerptData disabled.
			mRefreshLayout.refreshComplete();
			if(mNewsNum > 0){
				mRefreshTipsBand.setRefreshNumber(mNewsNum);
			}
			mReload.setEnabled(true);
		}
	};

	private MessageRequest.Listener<GetFocusExcerptsResult> mMoreExcerptListener = new RequestErrorAlertListener<GetFocusExcerptsResult>(){
		@Override
		public void success(GetFocusExcerptsResult result) {
			super.success(result);
			List<SelectPost> posts = result.getSelectPostList();
			mAdapter.addAllDataToLast(posts);

			if(Util.noEmpty(posts)){
				// The range starts at the count after appending minus the number added. With 10
				// items and 5 new ones the count is 15, so the insert covers positions 10 to 14.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - posts.size(), posts.size());
			}
			mPageCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
		}
		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	private void showReloadButton(){
		mReload.setVisibility(View.VISIBLE);
		// Swaps in the no-network image and hides the empty view, so only one of the two is shown.
		mReload.setImageResource(R.drawable.cant_find_the_network);
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	protected void sendExcerptStart(Excerpt excerpt) {

		// A post already listed with the same excerpt is updated in place. Otherwise the excerpt
		// is added at the top only when its id is empty. An unmatched excerpt with an id is
		// ignored.
		boolean sameExcerpt = false;
		for(SelectPost post : mAdapter.getDataList()){
			Excerpt excerptVo = post.getExcerptVo();
			if(excerptVo != null && AbstractExcerptAdapter.sameExcerpt(excerptVo, excerpt)){
				sameExcerpt = true;
				break;
			}
		}

		if(sameExcerpt){
			mAdapter.updateExcerpt(excerpt);
		}else if(TextUtils.isEmpty(excerpt.getId())){
			addExcerptToListTop(excerpt);
		}
	}

	@Override
	protected void removeExcerpt(Excerpt excerpt){
		super.removeExcerpt(excerpt);
		// Removing an item can empty the list, so the empty-view and reload state is checked
		// again.
		checkExcerptListData();
	}

	private void showEmptyView(){
		mEmptyView.setVisibility(View.VISIBLE);
		// While the empty view shows, pull-to-refresh and nested scrolling are off. hideEmptyView
		// turns both back on.
		mRefreshLayout.setEnabled(false);
		setNestedEnabled(false);
		// INVISIBLE hides the guide but keeps its space in the layout.
		if(mAttentionNum == 0){
			mAttentionGuide.setVisibility(View.VISIBLE);
		} else{
			mAttentionGuide.setVisibility(View.INVISIBLE);
		}
	}

	private void hideEmptyView(){
		mEmptyView.setVisibility(View.GONE);
		mRefreshLayout.setEnabled(true);
		setNestedEnabled(true);
	}

	private void checkExcerptListData(){
		// An empty list shows the empty view when the network is up and the reload button when it
		// is not. A non-empty list hides both. The reload button is made INVISIBLE here, where a
		// successful fresh load makes it GONE.
		if(Util.isEmpty(mAdapter.getDataList())){

			// 有网络时显示空界面，没有网络时显示重新加载
			if(Util.isNetworkConnected(getActivity())){
				showEmptyView();
			}else{
				showReloadButton();
			}
		}else{

			// 显示界面
			hideEmptyView();
			if(ViewUtil.isShow(mReload)){
				mReload.setVisibility(View.INVISIBLE);
			}
		}
	}

	public boolean isExcerptListEmpty(){
		return Util.isEmpty(mAdapter.getDataList());
	}

	private void saveNewExcerptListCache(){
		if(mCacheList == null){
			return;
		}
		// Copying the list keeps later adapter edits out of the cached object before the
		// asynchronous write runs.
		mCacheList.setPostList(new ArrayList<>(mAdapter.getDataList()));
		mCacheList.setFocusLastCursor(mLastCursor);
		mCacheList.setFocusPageCursor(mPageCursor);
		CacheHelper.asyncPutFocusExcerptList(mCacheList);
	}

	public void onPause(){
		super.onPause();
	}

	public void onResume(){
		super.onResume();

	}

	@Override
	public void lazyLoad() {
		// Loads at most once. When the fragment is not yet added, the load is posted to the app
		// handler so it runs after the current call returns.
		if(!isLoaded()){
			if(isAdded()){
				initExcerptListData();
			}else{
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						initExcerptListData();
					}
				});
			}
		}
	}

	@Override
	public boolean isLoaded() {
		return mInitData;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			lazyLoad();
		}

		// lazyLoad above copes with an unadded fragment, but the nested-header calls below need
		// the views, so they are skipped until the fragment is added.
		if(!isAdded()){
			return;
		}
		if(isVisibleToUser && isExcerptListEmpty()){
			showNestedHeader();
			setNestedEnabled(false);
		}else{
			setNestedEnabled(true);
		}
	}

	@OnClick({R.id.focus_excerpts_reload, R.id.focus_excerpts_empty, R.id.iv_empty_invitation})
	@Override
	public void onClick(View v) {
		// The empty view has no case below, so clicking it does nothing beyond restrictClick.
		restrictClick(v);
		switch(v.getId()){
			case R.id.focus_excerpts_reload:
				pullDownRefreshExcerptList();
				break;
			case R.id.iv_empty_invitation:
				// A user who is not logged in gets the login dialog instead of the invite screen.
				if(Util.noLogin()){
					DialogUtil.showLogin(getActivity());
				} else {
					ActivityUtil.showInvite(getActivity());
				}
				break;
		}
	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	@Override
	protected int getMode() {
		return AbstractExcerptsFragment.MODE_PUBLIC;
	}

	@Override
	protected SelectListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected String getBroadCastTag() {
		return TAG;
	}

	/**
	 * 添加新的摘文
	 */
	private void addExcerptToListTop(Excerpt excerpt) {
		// The adapter is created in initContentView, so a call before that returns without adding
		// anything.
		if(mAdapter == null){
			return;
		}
		for(SelectPost post : mAdapter.getDataList()){
			Excerpt excerptVo = post.getExcerptVo();
			if(excerptVo != null && AbstractExcerptAdapter.sameExcerpt(excerptVo, excerpt)){
				return;
			}
		}

		// 第一次发摘文后的提示
		if(Util.isFirst(getActivity(), "FirstSendExcerptSuccess")){
			Util.setNotFirst(getActivity(), "FirstSendExcerptSuccess");
			excerpt.setShowMoreTips(true);
			mExcerptList.addOnScrollListener(new OnExcerptGuideVisibleListener(0, excerpt));
		}

		// Scrolls to the top so the post inserted at index 0 is visible. checkExcerptListData then
		// hides the empty view, because the list now has at least one item.
		mExcerptList.scrollToPosition(0);
		SelectPost post = new SelectPost();
		post.setExcerptVo(excerpt);
		post.setPostType(SelectPost.TYPE_EXCERPT);
		mAdapter.addDataToFirst(post);
		mAdapter.notifyDataSetChanged();
		setIsExcerptTop(true);
		checkExcerptListData();
	}

	public void refreshTipsBand(boolean show){
        if(mRefreshTipsBand != null) {
            mRefreshTipsBand.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		subscribeBusEvent(BusMainBandStatusEvent.class, new Consumer<BusMainBandStatusEvent>() {
			@Override
			public void accept(BusMainBandStatusEvent busMainBandStatusEvent) throws Exception {
				// A status of 100 shows the band. Any other status hides it.
				refreshTipsBand(busMainBandStatusEvent.getStatus() == 100);
			}
		});
		subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			@Override
			public void accept(BusUserRelationEvent event) throws Exception {
				List<SelectPost> posts = mAdapter.getDataList();
				if(Util.isEmpty(posts)){
					return;
				}
				// Updates every post by that user whose relation differs, and notifies each
				// changed row on its own.
				for(int i=0; i<posts.size(); i++){
					Excerpt excerpt = posts.get(i).getExcerptVo();
					if(excerpt != null && event.getUserId().equals(excerpt.getUserId())
							&& excerpt.getRelation() != event.getRelation()){
						excerpt.setRelation(event.getRelation());
						mAdapter.notifyItemChanged(i);
					}
				}
			}
		});
	}

	@Override
	protected void changePostExcerpt(Excerpt excerpt) {
		List<SelectPost> posts = getAdapter().getDataList();
		if(Util.isEmpty(posts)){
			return;
		}
		// For the logged-in user's own post, matching non-repost entries are removed when homePage
		// is not 1 and updated in place when it is 1. For example, homePage 0 removes the entry. A
		// post by anyone else triggers a full fresh load.
		if(Util.getLoginUserId().equals(excerpt.getUserId())){
			Iterator<SelectPost> iterator = posts.iterator();
			while (iterator.hasNext()){
				Excerpt excerptItem = iterator.next().getExcerptVo();
				if(excerptItem != null && excerptItem.getId() != null && excerptItem.getId().equals(excerpt.getId())
						&& excerptItem.getRepostInfo() == null){
					if(excerpt.getHomePage() != 1){
						iterator.remove();
					}else{
						excerptItem.update(excerpt);
					}
				}
			}
			getAdapter().notifyDataSetChanged();
		}else{
			loadNewExcerptData();
		}
	}

	@Override
	protected void deletePostExcerpt(String excerptId) {
		List<SelectPost> posts = getAdapter().getDataList();
		if(Util.isEmpty(posts)){
			return;
		}
		Iterator<SelectPost> iterator = posts.iterator();
		while (iterator.hasNext()) {
			Excerpt excerptItem = iterator.next().getExcerptVo();
			// Removes only the first repost entry with that id, then stops walking the list.
			if (excerptItem != null && excerptItem.getId() != null && excerptItem.getId().equals(excerptId)
					&& excerptItem.getRepostInfo() != null) {
				iterator.remove();
				getAdapter().notifyDataSetChanged();
				break;
			}
		}
	}
}
