/*
 * Shows a pull-to-refresh list of selected excerpts and loads it lazily when the page is shown.
 * lazyLoad starts initBestExcerptData, which fills the adapter from the cached list and cursors.
 * For a logged-in user it then builds the tag bar; otherwise it requests the newest excerpts at
 * once. Two request listeners share mLastCursor, mPageCursor and mNewsNum: the newest-data
 * listener replaces the list and writes the cache, while the more-data listener appends to it.
 * Login and logout bus events add or remove the tag bar, which shifts the list down by the bar's
 * height and switches requests to the tag-filtered message.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.FragmentLazyLoad;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment.OnExcerptPageControl;
import com.torlaria.teldalio.adapter.SelectListAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.BestTag;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.SelectPost;
import com.torlaria.teldalio.model.cache.CacheBestExcerptList;
import com.torlaria.teldalio.model.message.GetBestExcerptsMessage;
import com.torlaria.teldalio.model.message.GetBestTagExcerptsMEssage;
import com.torlaria.teldalio.model.result.GetBestExcerptsResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BestTagHorizontalView;
import com.torlaria.teldalio.widget.RefreshTipsBand;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选摘录
 */
public class BestExcerptsFragment extends AbstractPullToRefreshExcerptsFragment implements FragmentLazyLoad{
	
	/**
	 * Also used as the adapter tag and as the broadcast tag returned by getBroadCastTag.
	 */
	public static final String TAG = "BestExcerptsFragment";
	
	@Bind(R.id.bast_excerpts_main_container)
	protected ViewGroup mMainContainer; // 界面根容器。
	@Bind(R.id.bast_excerpts_list)
	protected RecyclerView mExcerptList; // 摘录列表。
	@Bind(R.id.bast_excerpts_list_container)
	protected PtrFrameLayout mRefreshLayout; // 下拉刷新容器。
	@Bind(R.id.bast_excerpts_reload)
	protected ImageView mReload; // 重新加载按钮。
	@Bind(R.id.bast_excerpts_empty)
	protected View mEmptyView; // 无摘录展示页。
	@Bind(R.id.bast_excerpts_refresh_tips)
	protected RefreshTipsBand mRefreshTipsBand; // 更新提示条。
	@Bind(R.id.bast_excerpts_bottom)
	protected ImageView mBottomContainer; // tag栏展开时底部虚拟的bar。

	/**
	 * Created in initContentView; every load path reads or replaces its list, so initContentView
	 * must run before any response arrives.
	 */
	private SelectListAdapter mAdapter;

	/**
	 * Null until the cache callback delivers it; initBestTagTitleView and saveNewExcerptListCache
	 * do nothing while it is null.
	 */
	private CacheBestExcerptList mCacheBestExcerptList; // 缓存的数据。

	/**
	 * Non-null only while the tag bar is attached; its presence decides whether requests carry the
	 * selected tag id.
	 */
	protected BestTagHorizontalView mBestTagTitleView; // 摘录tag选项栏。

	/**
	 * Stays null when the host activity does not implement OnExcerptPageControl, and page-swipe
	 * locking is then skipped.
	 */
	private OnExcerptPageControl mPageControl; // 换页控制器。

	/**
	 * Sent with newest-data requests and cleared by refreshExcerptData, so the request after a tag
	 * change goes without one.
	 */
	private String mLastCursor; // 历史拉取的cursor。
	/**
	 * Reset to null at the start of each newest-data load and advanced by every successful
	 * response.
	 */
	private String mPageCursor; // 分页拉取的cursor。
	/**
	 * Shown in the tips band after the refresh animation ends, and only when it is above zero.
	 */
	private int mNewsNum; // 更新新数据数量。

	/**
	 * Set as soon as initBestExcerptData starts, before the cache read returns, so later lazyLoad
	 * calls skip the initial load.
	 */
	private boolean mInitData;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnExcerptPageControl) {
			mPageControl = (OnExcerptPageControl)activity;
		}
	}

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		// 初始化列表。
		mAdapter = new SelectListAdapter(mExcerptList, this, new ArrayList<SelectPost>(1), TAG);
		// The list starts as an empty list with capacity one until cached or fetched data arrives.
		initRefreshExcerptList(mExcerptList, mAdapter, mRefreshLayout);
	}

	/**
	 * Returns early when the fragment is detached or the cache has not arrived yet, because the
	 * selected tag id comes from the cache. Once its tags have loaded, mTagLoadListener continues
	 * with the excerpts.
	 */
	private void initBestTagTitleView(){
		if(!isAdded() || mCacheBestExcerptList == null){
			return;
		}
		mBestTagTitleView = new BestTagHorizontalView(getActivity());
		mBestTagTitleView.setSelectTagId(mCacheBestExcerptList.getTagId());
		mBestTagTitleView.setTagListFormCache();
		mBestTagTitleView.setOnDataLoadedListener(mTagLoadListener);
		mBestTagTitleView.setOnClickBookListener(mTagClickListener);
		// The list can only move below the bar after the bar's first layout, when its height is
		// known.
		mBestTagTitleView.addOnLayoutChangeListener(mBestTagListInitListener);
		// Padding is title bar height plus status bar height; for example, 144 and 72 pixels give
		// 216 pixels of bottom padding.
		mBottomContainer.setPadding(0, 0, 0, getDimenPixel(R.dimen.title_bar_height) + Util.getStatusBarHeight(getActivity()));
		// At MATCH_PARENT width and height, the tag bar overlays the whole container.
		mMainContainer.addView(mBestTagTitleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); 
		// 执行加载。
		mBestTagTitleView.loadNewTagList();
	}

	/**
	 * Cached posts and both cursors are restored only when the cached post list is non-empty, so
	 * an empty cache leaves the cursors null.
	 */
	private void initBestExcerptData(){

		mInitData = true;

		CacheHelper.asyncGetBestExcerptList(new CacheHelper.Callback<CacheBestExcerptList>() {
			@Override public void call(CacheBestExcerptList cacheData) {
				mCacheBestExcerptList = cacheData;
				if(Util.noEmpty(mCacheBestExcerptList.getPostList())){
					mAdapter.setDataList(mCacheBestExcerptList.getPostList());
					mAdapter.notifyDataSetChanged();
					mLastCursor = mCacheBestExcerptList.getLastCursor();
					mPageCursor = mCacheBestExcerptList.getPageCursor();
				}
				// A logged-in user gets the tag bar, and its finished tag load leads on to the
				// excerpts; otherwise excerpts are requested at once.
				if(Util.isLogin()){
					initBestTagTitleView();
				}else{
					loadNewExcerptData();
				}
			}
		});
	}

	/**
	 * Clears the last cursor, the list and the load-more footer, then starts the pull-to-refresh
	 * through autoRefresh.
	 */
	private void refreshExcerptData(){
		mLastCursor = null;
		mLoadMoreHelper.resetMoreLoadView();
		mAdapter.setDataList(new ArrayList<SelectPost>(1));
		mAdapter.notifyDataSetChanged();
		mRefreshLayout.autoRefresh();
	}

	/**
	 * 加载最新的摘录数据。
	 */
	protected void loadNewExcerptData(){
		// 初始化分页的cursor。
		mPageCursor = null;
		mNewsNum = 0;
		// 加载期间禁止点击重新加载按钮。
		mReload.setEnabled(false);
		// With the tag bar present, tag selection is locked until one second after finish and the
		// selected tag id goes with the request. mPageCursor is null at this point, so the first
		// page is requested.
		if(mBestTagTitleView == null){
			sendAutoCancelRequest(new GetBestExcerptsMessage(mPageCursor, mLastCursor), mNewExcerptListener);
		}else{
			mBestTagTitleView.setEnableSelect(false);
			String bookId = mBestTagTitleView.getSelectTagId();
			sendAutoCancelRequest(new GetBestTagExcerptsMEssage(bookId, mPageCursor, mLastCursor, "1"), mNewExcerptListener);
		}
	}

	/** 加载最新数据监听器。*/
	private MessageRequest.Listener<GetBestExcerptsResult> mNewExcerptListener = new RequestErrorAlertListener<GetBestExcerptsResult>(){
		// Replaces the whole list, records the new-item count and both cursors, and hides a shown
		// reload button. The cache is written last so it holds the updated list and cursors.
		@Override public void success(GetBestExcerptsResult result) {
			super.success(result);

			if(Util.isFirst(MyAppContext.get(), "FirstShowLinkedTips")){
				mAdapter.linkedTips(true);
			}
			if(Util.isFirst(MyAppContext.get(), "FirstShowRecordTips")){
				mAdapter.recordTips(true);
			}

			// Logs every excerpt that has no share link; posts without an excerpt are skipped.
			for (SelectPost post : result.getSelectPostList()) {
				if(post.getExcerptVo() != null){
					if(post.getExcerptVo().getShareLink() == null){
						Log.e("share teldalio", "id=" + post.getExcerptVo().getId());
					}
				}
			}

			mAdapter.setDataList(result.getSelectPostList());
			mAdapter.notifyDataSetChanged();
			mNewsNum = result.getNewsNum();

			if(ViewUtil.isShow(mReload)){
				hideReloadButton();
			}

			// The empty view follows whether the list is empty after the response is applied.
			if(Util.isEmpty(mAdapter.getDataList())){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
			}

			mPageCursor = result.getPagecursor();
			mLastCursor = result.getLastcursor();
			// 如果分页的cursor的值是-1，代表没有更多数据了。
			mLoadMoreHelper.hasMoreData("-1".equals(mPageCursor) ? false : true);

			// 缓存数据。
			saveNewExcerptListCache();
		}

		// Failure and network error both go through setReloadButton, which shows the button only
		// when the list is empty.
		@Override public void failure(FailureResult result) {
			super.failure(result);
			setReloadButton();
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			setReloadButton();
		}

		// Ends the refresh animation after 500 ms, re-enables tag selection after 1000 ms and
		// re-enables the reload button at once.
		@Override public void finish() {
			// 刷新完成。
			mExcerptList.postDelayed(new Runnable() {
				@Override public void run() {
					// unbind nulls mRefreshLayout, so a delayed run after the views are released
					// returns without touching them.
					if(mRefreshLayout == null){
						return;
					}
					mRefreshLayout.refreshComplete();

					if(mNewsNum > 0){
						mRefreshTipsBand.setRefreshNumber(mNewsNum);
					}
				}
			}, 500);

			// 恢复tag可选。
			mExcerptList.postDelayed(new Runnable() {
				@Override public void run() {
					if(mBestTagTitleView != null) {
						mBestTagTitleView.setEnableSelect(true);
					}
				}
			}, 1000);
			// 设置可以点击。
			mReload.setEnabled(true);
		}
	};
	
	/** 加载更多数据。*/
	protected void loadMoreExcerptData() {
		// Continues from mPageCursor with no last cursor, choosing the tag-filtered message when
		// the tag bar exists; unlike the newest-data load, it locks neither the reload button nor
		// tag selection.
		if(mBestTagTitleView == null){
			sendAutoCancelRequest(new GetBestExcerptsMessage(mPageCursor, null), mMoreExcerptListener);
		}else{
			String bookId = mBestTagTitleView.getSelectTagId();
			sendAutoCancelRequest(new GetBestTagExcerptsMEssage(bookId, mPageCursor, null, "1"), mMoreExcerptListener);
		}
	}
	/** 加载更多数据监听器。*/
	private MessageRequest.Listener<GetBestExcerptsResult> mMoreExcerptListener = new RequestErrorAlertListener<GetBestExcerptsResult>() {
		// Only the page cursor advances here; mLastCursor keeps the value from the last
		// newest-data response.
		@Override public void success(GetBestExcerptsResult result) {
			super.success(result);
			List<SelectPost> selectPostList = result.getSelectPostList();
			if(Util.noEmpty(selectPostList)){

				mAdapter.addAllDataToLast(selectPostList);
				// Notifies only the appended range: if getItemCount returns 30 after 10 posts are
				// appended, the range starts at 30 - 10 = 20 and covers 10 items.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - selectPostList.size(), selectPostList.size());

			}

			for (SelectPost post : result.getSelectPostList()) {
				if(post.getExcerptVo() != null){
					if(post.getExcerptVo().getShareLink() == null){
						Log.e("share teldalio", "id=" + post.getExcerptVo().getId());
					}
				}
			}

			// 加载更多成功了，设置分页的cursor。
			mPageCursor = result.getPagecursor();
			// 如果分页的cursor的值是-1，代表没有更多数据了。
			mLoadMoreHelper.hasMoreData("-1".equals(mPageCursor) ? false : true);
		}

		// Clears the footer's loading state; this listener does no reload-button handling.
		@Override public void finish() {
			// 加载完成。
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	/**
	 * When the list has data it stays usable and the button is hidden. When the list is empty, the
	 * button replaces the empty view, but only if the button is not already showing.
	 */
	private void setReloadButton(){
		// 有数据，回复之前可点击状态。
		if(!Util.isEmpty(mAdapter.getDataList())){
			hideReloadButton();
		}else{
			if(ViewUtil.noShow(mReload)){
				showReloadButton();
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	/** 展示重新加载按钮。*/
	private void showReloadButton(){
		// Pull-to-refresh and nested scrolling are off while the button is the only way to retry;
		// hideReloadButton turns them back on.
		mRefreshLayout.setEnabled(false);
		setNestedEnabled(false);
		mReload.setVisibility(View.VISIBLE);
		mReload.setImageResource(R.drawable.cant_find_the_network);
	}
	/** 隐藏重新加载按钮。并且回复之前可刷新状态。*/
	private void hideReloadButton(){
		mRefreshLayout.setEnabled(true);
		setNestedEnabled(true);
		mReload.setVisibility(View.GONE);
		mReload.setImageBitmap(null);
	}

	/** 更新摘录列表缓存。*/
	private void saveNewExcerptListCache(){
		// Skips a response that arrives before the cache read has returned.
		if(mCacheBestExcerptList == null){
			return;
		}
		// Copies the adapter's list before the asynchronous write; the tag id is stored only when
		// the tag bar exists.
		mCacheBestExcerptList.setPostList(new ArrayList<SelectPost>(mAdapter.getDataList()));
		mCacheBestExcerptList.setLastCursor(mLastCursor);
		mCacheBestExcerptList.setPageCursor(mPageCursor);
		if(mBestTagTitleView != null){
			mCacheBestExcerptList.setTagId(mBestTagTitleView.getSelectTagId());
		}
		CacheHelper.asyncPutBestExcerptList(mCacheBestExcerptList);
	}

	/**
	 * tag栏布局完成后，把列表和提示条下移到tag栏下方。
	 */
	private View.OnLayoutChangeListener mBestTagListInitListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Removes itself first, so only the first layout moves the list container and the tips
			// band down by the tag list height.
			mBestTagTitleView.removeOnLayoutChangeListener(this);

			mRefreshLayout.setTranslationY(mBestTagTitleView.getSelectTagListHeight());
			mRefreshTipsBand.setTranslationY(mBestTagTitleView.getSelectTagListHeight());
		}
	};

	/**
	 * 加载完新tag的监听器。
	 */
	private BestTagHorizontalView.OnDataLoadListener mTagLoadListener = new BestTagHorizontalView.OnDataLoadListener(){
		@Override
		public void loadNewDataFinish(List<BestTag> bestTags) {
			// A failed tag load calls nothing, which leaves the excerpt list as it was.
			initExcerptListData();
		}

		@Override
		public void loadNewDataFailure() {}
	};

	/**
	 * 点击tag背景展开的监听。
	 */
	private BestTagHorizontalView.OnTagClickListener mTagClickListener = new BestTagHorizontalView.OnTagClickListener() {
		@Override
		public void onSelectTag(String tagId) {
			// Selecting or deleting a tag changes the filter, so the list is cleared and refreshed
			// from the first page.
			refreshExcerptData();
		}

		@Override
		public void onDeleteTag(String tagId) {
			refreshExcerptData();
		}

		@Override
		public void onOpen() {
			// While the tag bar is open, nested scrolling and page swiping are off and the
			// activity's bottom bar is hidden, with its bitmap drawn in mBottomContainer instead;
			// onClose undoes each step.
			setNestedEnabled(false);
			if(mPageControl != null){
				// 换页判断不能滑动。
				mPageControl.setScrollEnabled(false);
			}
			if(getActivity() instanceof MainActivity){
				MainActivity activity = (MainActivity)getActivity();
				activity.hideBottomBar();

				Bitmap barCache = activity.getBottomBarBitmap();
				mBottomContainer.setImageBitmap(barCache);
			}
		}

		@Override
		public void onClose() {
			setNestedEnabled(true);
			if(mPageControl != null){
				// 换页判断可以滑动。
				mPageControl.setScrollEnabled(true);
			}
			if(getActivity() instanceof MainActivity){
				((MainActivity)getActivity()).showBottomBar();
				mBottomContainer.setImageBitmap(null);
			}
		}
	};

	@OnClick(R.id.bast_excerpts_reload)
	@Override
	public void onClick(View view) {
		// With the tag bar present, reload starts again from the tag list, whose load listener
		// then leads to the excerpts.
		if(view.getId() == R.id.bast_excerpts_reload){
			if(mBestTagTitleView != null){
				mBestTagTitleView.loadNewTagList();
			}else{
				// 重新加载。
				loadNewExcerptData();
			}
		}
	}

	@Override
	protected SelectListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected String getBroadCastTag() {
		return TAG;
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();

		// Sets the event's relation on every listed excerpt by that user, notifying only the rows
		// whose relation actually changed.
		subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			@Override
			public void accept(BusUserRelationEvent event) throws Exception {
				List<SelectPost> dataList = mAdapter.getDataList();
				if(Util.isEmpty(dataList)){
					return;
				}
				for (int i = 0; i < dataList.size(); i++) {
					Excerpt excerpt = dataList.get(i).getExcerptVo();
					if(excerpt != null && event.getUserId().equals(excerpt.getUserId())){
						if(excerpt.getRelation() != event.getRelation()){
							excerpt.setRelation(event.getRelation());
							mAdapter.notifyItemChanged(i);
						}
					}
				}
			}
		});

		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent event) throws Exception {
				// 登录完成。
				if(event.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
					// Adding the tag bar leads to a tag-filtered reload once its tags load;
					// initBestTagTitleView does nothing if the cache has not arrived.
					initBestTagTitleView();
				// 登出完成。
				}else if(event.getStatus() == BusUserStatusEvent.STATUS_LOGOUT){
					// mBestTagTitleView must be null before loadNewExcerptData runs, so that the
					// plain, unfiltered request is chosen.
					mMainContainer.removeView(mBestTagTitleView);
					mRefreshLayout.setTranslationY(0);
					mRefreshTipsBand.setTranslationY(0);
					mBestTagTitleView = null;
					loadNewExcerptData();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void lazyLoad() {
		// If the fragment is not added yet, the initial load is posted to MyAppContext.HANDLER to
		// run later, not run now.
		if(!isLoaded()){
			// 判断是否已添加到Activity。
			if(isAdded()){
				initBestExcerptData();
			}else{
				MyAppContext.HANDLER.post(new Runnable() {
					@Override public void run() {
						initBestExcerptData();
					}
				});
			}
		}
	}

	/**
	 * 获取当前Fragment是否已经拉去数据。
	 */
	@Override
	public boolean isLoaded() {
		return mInitData;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Tried on every visible hint, before the added check, because lazyLoad handles the
		// detached case itself.
		if(isVisibleToUser){
			lazyLoad();
		}

		// 判断是否已添加到Activity。
		if(!isAdded()){
			return;
		}

		// Becoming visible restores nested scrolling; becoming hidden closes an open tag bar.
		if(isVisibleToUser){
			setNestedEnabled(true);
		}else{
			// 如果TAG栏是展开状态的，关闭。
			if(mBestTagTitleView != null && mBestTagTitleView.isOpen()){
				mBestTagTitleView.close();
			}
		}
	}


	/** 展示精选tag header。*/
	public void showSelectTagHeader(){

		// Animates only while the fragment is visible and sets positions directly otherwise; the
		// bar returns to zero and the list sits one tag list height below it.
		if(mBestTagTitleView == null){
			return;
		}
		
		if(isVisible()){
			mBestTagTitleView.animate().translationY(0).start();
			mRefreshLayout.animate().translationY(mBestTagTitleView.getSelectTagListHeight()).start();
		}else{
			mBestTagTitleView.setTranslationY(0);
			mRefreshLayout.setTranslationY(mBestTagTitleView.getSelectTagListHeight());
		}
	}

	/** 隐藏精选tag header。*/
	public void hideSelectTagHeader(){

		// Mirrors showSelectTagHeader: the bar moves up by its own tag list height and the list
		// moves up to zero.
		if(mBestTagTitleView == null){
			return;
		}
		
		if(isVisible()){
			mBestTagTitleView.animate().translationY(-mBestTagTitleView.getSelectTagListHeight()).start();
			mRefreshLayout.animate().translationY(0).start();
		}else{
			mBestTagTitleView.setTranslationY(-mBestTagTitleView.getSelectTagListHeight());
			mRefreshLayout.setTranslationY(0);
		}

	}

	/**
	 * Public mode, no statistics page name and the fragment_bast_excerpts layout are this
	 * fragment's settings for its parent class.
	 */
	@Override protected int getMode() {
		return AbstractExcerptsFragment.MODE_PUBLIC;
	}
	@Override
	protected String statisticPageName() {
		return null;
	}
	@Override protected int getLayoutResId() {
		return R.layout.fragment_bast_excerpts;
	}

}
