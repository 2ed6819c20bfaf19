/*
 * Shows either the excerpts from the user's chosen custom books or, when there are none, a grid of
 * recommended books to add, switching between the two panes by visibility. On lazy load a cached
 * book-and-excerpt snapshot is shown first, then the header book view reloads its books, and its
 * callbacks pick the pane and start a pull-to-refresh. Both lists page with a string cursor, where
 * "-1" from the server means no more pages; new-data listeners replace the adapter list, and
 * load-more listeners append to it. Each successful excerpt refresh writes the selected book, book
 * list, posts and last cursor back to the cache.
 */
package com.torlaria.teldalio.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest.Listener;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.FragmentLazyLoad;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.fragment.AbstractExcerptsFragment.ShareExcerptItemViewPool;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment.OnExcerptPageControl;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter;
import com.torlaria.teldalio.adapter.CustomBookGridAdapter.OnClickBookListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.SelectListAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.GroupSpanSizeLookup;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.SelectPost;
import com.torlaria.teldalio.model.cache.CacheCustomBookAndExcerpt;
import com.torlaria.teldalio.model.message.EditCustomMessage;
import com.torlaria.teldalio.model.message.GetCustomExcerptsMessage;
import com.torlaria.teldalio.model.message.GetCustomRecommendMessage;
import com.torlaria.teldalio.model.result.EditCustomResult;
import com.torlaria.teldalio.model.result.GetCustomExcerptsResult;
import com.torlaria.teldalio.model.result.GetCustomRecommendResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper.OnLoadMoreListener;
import com.torlaria.teldalio.widget.CustomBookHorizontalView;
import com.torlaria.teldalio.widget.CustomBookHorizontalView.OnCustomClickListener;
import com.torlaria.teldalio.widget.CustomBookHorizontalView.OnCustomDataLoadListener;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RefreshTipsBand;
import com.torlaria.teldalio.widget.TipsView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注界面的个性书籍书摘列表.
 */
public class CustomExcerptsFragment extends AbstractPullToRefreshExcerptsFragment implements FragmentLazyLoad {
	/**
	 * Also returned as the broadcast tag and passed to SelectListAdapter.
	 */
	public final static String TAG = "CustomExcerptsFragment";
	
	/**
	 * Request code for the book search screen; onActivityResult only handles results that carry
	 * it.
	 */
	public static final int REQUEST_SEARCH_BOOK = 1000;
	/**
	 * 5 * 60 * 1000 = 300000 ms. setUserVisibleHint reloads the recommendations only when more
	 * than this has passed since mLastLoadRecommendTime.
	 */
	public static final int RECOMMEND_REFRESH_TIME = 5 * 60 * 1000;

	// 刷新
	@Bind(R.id.custom_excerpts_container) protected PtrFrameLayout mRefreshLayout;
	// 精选
	@Bind(R.id.custom_recommend_container) protected ViewGroup mRecommendContainer;
	@Bind(R.id.custom_excerpts_list) protected RecyclerView mExcerptList;
	@Bind(R.id.custom_recommend_list) protected RecyclerView  mRecommendList;
	@Bind(R.id.custom_recommend_progressbar) protected LoadProgressBar mProgressBar;
	@Bind(R.id.custom_book_bottom) protected ImageView mBottomContainer;
	@Bind(R.id.custom_btn_reload_recommend) protected ImageView mBtnReloadRecommend;
	@Bind(R.id.custom_btn_reload_excerpt) protected ImageView mBtnReloadExcerpt;
	@Bind(R.id.custom_recommend_empty) protected TipsView mEmptyView;

	// 代替headerView的自定义标题
	@Bind(R.id.custom_book_view) protected CustomBookHorizontalView mHeadCustomBookView;
	// 刷到的文章提示
	@Bind(R.id.custom_excerpts_refresh_band) protected RefreshTipsBand mRefreshTipsBand;

	// 书摘页滑动控制
	private OnExcerptPageControl mPageControl;
	/**
	 * Written only in setUserVisibleHint and starts at 0, so the first visible check made while
	 * recommendations are showing always passes the time test.
	 */
	private long mLastLoadRecommendTime;
	
	/**
	 * Count of new posts from the latest refresh. It is reset to 0 before each refresh, so the
	 * tips band only updates when the server reports more than zero.
	 */
	private int mRefreshNum;

	// 精选书籍Adapter
	private CustomBookGridAdapter mRecommendAdapter;
	/**
	 * Separate from the inherited mLoadMoreHelper, which pages the excerpt list.
	 */
	private BasicLoadMoreHelper mLoadMoreRecommendHelper;

	/**
	 * Passed to each load-more recommend request; the first page is always requested with null.
	 */
	private String mRecommendPageCursor;
	/**
	 * Cleared in loadNewExcerptData, so a refresh starts from the first page.
	 */
	private String mExcerptPageCursor;
	/**
	 * Sent with every excerpts request and kept across refreshes. It is restored from the cache
	 * and cleared by refreshCustomData when the selected book changes.
	 */
	private String mExcerptLastCursor;

	// 是否已初始化数据
	private boolean mInitData;
	// 缓存的书籍和书摘数据
	private CacheCustomBookAndExcerpt mCacheData;

	/**
	 * Set only when the host activity provides it; then the excerpt list draws item views from the
	 * activity's shared pool.
	 */
	private ShareExcerptItemViewPool mShareExcerptItemViewPool;
	private SelectListAdapter mExcerptAdapter;

	// 添加书籍监听
	private OnClickBookListener mRecommendAddBookListener = new OnClickBookListener() {
		@Override
		public void onClickBook(final BookData bookData) {
			// The spinner started here is stopped in finish.
			mProgressBar.start();
			sendAutoCancelRequest(EditCustomMessage.makeAdd(bookData.getBookId()), new RequestErrorAlertListener<EditCustomResult>() {
				@Override
				public void success(EditCustomResult result) {
					super.success(result);
					// Only state code 0 counts as added. Any other code leaves the header
					// unchanged and shows no toast.
					if( result.getStateCode() == 0 )
						addBook(bookData);
				}
				
				@Override
				public void failure(FailureResult result) {
					super.failure(result);
					// failure and error show the same toast.
					ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
				}
				
				@Override
				public void error(VolleyError error) {
					super.error(error);
					ToastUtil.show(getResources().getString(R.string.fragment_custom_add_failure));
				}
				
				@Override
				public void finish() {
					mProgressBar.stop();
				}
			});
		}
	};
	
	/**
	 * 自定义书籍数据加载回调
	 */
	private OnCustomDataLoadListener mHeadCustomDataLoadListener = new OnCustomDataLoadListener() {
		@Override 
		public void loadNewDataFinish(List<BookData> bookData) {
			// Recommendations are shown only when there are no books and the recommend container
			// is not already visible, because showRecommend also starts a recommend request.
			// When there are books, the excerpt list auto-refreshes after 650 ms.
			if( Util.isEmpty(bookData) ) { // 无数据
				if( ViewUtil.noShow(mRecommendContainer) )
					showRecommend();
			} else { // 有数据
				mExcerptList.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Starts the pull-to-refresh, which reloads the excerpts of the selected
						// book.
						mRefreshLayout.autoRefresh();
					}
				}, 650);
			}
		}
		
		@Override
		public void loadNewDataFailure() {
			// When the book request fails, the pane is chosen by whatever books the header already
			// holds, such as those restored from the cache.
			if( Util.isEmpty(mHeadCustomBookView.getBookList()) ) // 无缓存
				showRecommend();
			else // 有缓存
				showExcerptList();
		}
	};

	/**
	 * 自定义书籍点击监听
	 */
	private OnCustomClickListener mHeadCustomClickBookListener = new OnCustomClickListener() {
		@Override
		public void onSelectBook(String selectBookId) {
			// Switching books drops the old posts and refreshes for the new selection.
			refreshCustomData();
		}
		
		@Override
		public void onDeleteBook(String deletedBookId) {
			if( mHeadCustomBookView.isEmpty() ) { // 删除后无数据
				showRecommend();
				// Clears the posts of the deleted book so they do not stay behind the recommend
				// pane.
				mExcerptAdapter.setDataList(new ArrayList<SelectPost>());
				mExcerptAdapter.notifyDataSetChanged();
			} else { // 有数据
				refreshCustomData();
			}
		}

		@Override
		public void onOpen() {
			// While the book panel is open, nested scrolling and page swiping are turned off.
			// onClose turns them back on.
			setNestedEnabled(false);
			if( mPageControl != null )
				mPageControl.setScrollEnabled(false);

			if( getActivity() instanceof  MainActivity ) {
				MainActivity mainActivity = ((MainActivity) getActivity());
				// The real bottom bar is hidden and a bitmap of it is drawn in mBottomContainer in
				// its place; onClose removes the bitmap and shows the bar again.
				mainActivity.hideBottomBar();
				mBottomContainer.setImageBitmap(mainActivity.getBottomBarBitmap());
			}
		}
		@Override
		public void onClose() {
			setNestedEnabled(true);
			if( mPageControl != null )
				mPageControl.setScrollEnabled(true);

			if( getActivity() instanceof  MainActivity ) {
				((MainActivity) getActivity()).showBottomBar();
				mBottomContainer.setImageBitmap(null);
			}
		}
	};

	private OnLayoutChangeListener mHeadCustomBookListInitListener = new OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// One-shot: it removes itself on the first layout, so later layouts do not reset the
			// offset that showCustomHeader and hideCustomHeader animate.
			mHeadCustomBookView.removeOnLayoutChangeListener(this);
			// Pushes the refresh layout down by the height of the book name list, so the list
			// starts below the header.
			mRefreshLayout.setTranslationY(mHeadCustomBookView.getBookNameListHeight());
		}
	};

	/**
	 * 精选书籍加载更多监听
	 */
	private OnLoadMoreListener mLoadMoreRecommendListener = new OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreRecommendData();
		}
	};

	/**
	 * 精选书籍刷新数据监听
	 */
	private Listener<GetCustomRecommendResult> mLoadNewRecommendDataListener = new RequestErrorAlertListener<GetCustomRecommendResult>(){
		@Override
		public void success(GetCustomRecommendResult result) {
			super.success(result);
			mRecommendAdapter.setDataList(result.getBookList());
			mRecommendAdapter.notifyDataSetChanged();
			mRecommendPageCursor = result.getPagecursor();
			// A cursor of "-1" turns paging off; any other value, null included, leaves it on.
			mLoadMoreRecommendHelper.hasMoreData(!"-1".equals(mRecommendPageCursor));
		}
		
		@Override
		public void finish() {
			super.finish();
			mProgressBar.stop();
			// Runs after success or failure alike, so an empty grid after any request shows the
			// reload button.
			if( Util.isEmpty(mRecommendAdapter.getDataList()) ) { // 没数据
				mBtnReloadRecommend.setVisibility(View.VISIBLE);
				mBtnReloadRecommend.setImageResource(R.drawable.zx_worry);
			} else {
				mBtnReloadRecommend.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 精选书籍加载更多监听
	 */
	private Listener<GetCustomRecommendResult> mLoadMoreRecommendDataListener = new RequestErrorAlertListener<GetCustomRecommendResult>(){
		@Override
		public void success(GetCustomRecommendResult result) {
			super.success(result);
			List<BookData> moreBookList = result.getBookList();
			if( Util.noEmpty(moreBookList) ) {
				mRecommendAdapter.addAllDataToLast(moreBookList);
				// The start index is the count after appending minus the number added: 8 rows plus
				// 4 new gives 12 - 4 = 8, with 4 inserted.
				mRecommendAdapter.notifyItemRangeInserted(mRecommendAdapter.getItemCount() - moreBookList.size(), moreBookList.size());
			}
			mRecommendPageCursor = result.getPagecursor();
			mLoadMoreRecommendHelper.hasMoreData(!"-1".equals(mRecommendPageCursor));
		}
		@Override
		public void finish() {
			mLoadMoreRecommendHelper.loadMoreCompleted();
		}
	};

	/**
	 * 书摘刷新数据监听
	 */
	private Listener<GetCustomExcerptsResult> mLoadNewExcerptsListener = new RequestErrorAlertListener<GetCustomExcerptsResult>(){
		@Override
		public void success(GetCustomExcerptsResult result) {
			super.success(result);
			mRefreshNum = result.getNewsNum();
			mExcerptAdapter.setDataList(result.getSelectPostList());
			mExcerptAdapter.notifyDataSetChanged();
			mExcerptPageCursor = result.getPagecursor();
			mExcerptLastCursor = result.getLastcursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mExcerptPageCursor));
			// The empty check runs after the new list is set, and the cache is saved last so it
			// stores the new posts and cursors.
			checkExcerptListEmpty();
			hideReloadExcerptButton();
			saveDataListCache();
		}

		@Override
		public void error(VolleyError error) {
			super.error(error);
			// showReloadExcerptButton only shows the button when the list is empty, so posts that
			// are already loaded stay visible after a failed refresh.
			showReloadExcerptButton();
		}

		@Override
		public void finish() {
			mRefreshLayout.refreshComplete();
			mRefreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-enables the book names 1 s after the refresh completes, undoing the
					// disable in loadNewExcerptData.
					mHeadCustomBookView.setBookNameEnable(true);
				}
			}, 1000);
			if( mRefreshNum > 0 )
				mRefreshTipsBand.setRefreshNumber(mRefreshNum);
		}
	};

	/**
	 * 书摘加载更多监听
	 */
	private Listener<GetCustomExcerptsResult> mLoadMoreExcerptsListener = new RequestErrorAlertListener<GetCustomExcerptsResult>(){
		@Override
		public void success(GetCustomExcerptsResult result) {
			super.success(result);
			List<SelectPost> moreSelectList = result.getSelectPostList();
			if( Util.noEmpty(moreSelectList) ) {
				mExcerptAdapter.addAllDataToLast(moreSelectList);
				// Same index arithmetic as the recommend list: the count after appending minus the
				// size of the new batch.
				mExcerptAdapter.notifyItemRangeInserted(mExcerptAdapter.getItemCount() - moreSelectList.size(), moreSelectList.size());
			}
			mExcerptPageCursor = result.getPagecursor();
			mExcerptLastCursor = result.getLastcursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mExcerptPageCursor));
		}

		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both host interfaces are optional; the fragment checks each field for null before using
		// it.
		if( activity instanceof OnExcerptPageControl )
			mPageControl = (OnExcerptPageControl) activity;

		if( activity instanceof ShareExcerptItemViewPool )
			mShareExcerptItemViewPool = (ShareExcerptItemViewPool) activity;
	}

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		// 精选书籍列表
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		layoutManager.setSpanSizeLookup(new GroupSpanSizeLookup(layoutManager));
		mRecommendList.setLayoutManager(layoutManager);
		MarginLayoutParams layoutParams = (MarginLayoutParams) mRecommendList.getLayoutParams();
		// Bottom margin is two title bar heights plus the status bar height; for example 48 * 2 +
		// 24 = 120 px.
		layoutParams.bottomMargin = getDimenPixel(R.dimen.title_bar_height) * 2 + Util.getStatusBarHeight(getActivity());
		// The adapter starts with an empty list that is filled by loadNewRecommendData.
		mRecommendAdapter = new CustomBookGridAdapter(this, new ArrayList<BookData>(1), false, false);
		mRecommendAdapter.setOnClickBookListener(mRecommendAddBookListener);
		HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mRecommendAdapter);
		mRecommendList.setAdapter(headerViewRecyclerAdapter);
		mLoadMoreRecommendHelper = new BasicLoadMoreHelper(getContext());
		// The helper is given the wrapping header adapter, not the inner adapter, together with
		// the list.
		mLoadMoreRecommendHelper.initMoreLoad(mRecommendList, headerViewRecyclerAdapter);
		mLoadMoreRecommendHelper.setLoadMoreListener(mLoadMoreRecommendListener);

		// 书摘列表
		mExcerptAdapter = new SelectListAdapter(mExcerptList, this, new ArrayList<SelectPost>(1), TAG);
		mBottomContainer.setPadding(0, 0, 0, getDimenPixel(R.dimen.title_bar_height) + Util.getStatusBarHeight(getActivity()));
		initRefreshExcerptList(mExcerptList, mExcerptAdapter, mRefreshLayout);
		// 共享书摘控件池
		if( mShareExcerptItemViewPool != null ) {
			mExcerptList.setRecycledViewPool(mShareExcerptItemViewPool.getShareItemPool());
			// mLayoutManager comes from the base class. Recycling children on detach hands their
			// views back to the shared pool when the list is detached.
			mLayoutManager.setRecycleChildrenOnDetach(true);
		}
		// 书籍切换
		mHeadCustomBookView.setOnCustomDataLoadListener(mHeadCustomDataLoadListener);
		mHeadCustomBookView.setOnClickBookListener(mHeadCustomClickBookListener);
		// Together with the listener at the field, this sets the first offset of the refresh
		// layout once the header has been measured.
		mHeadCustomBookView.addOnLayoutChangeListener(mHeadCustomBookListInitListener);
	}

	private void initCustomExcerptData(){
		// Set before the async cache read, so lazyLoad calls that arrive while it is pending do
		// not start a second load.
		mInitData = true;
		CacheHelper.asyncGetCustomBookANdExcerpt(new CacheHelper.Callback<CacheCustomBookAndExcerpt>() {
			@Override
			public void call(CacheCustomBookAndExcerpt result) {
				// Stored so saveDataListCache can update and re-save it. Until this callback runs,
				// mCacheData is null and saves are skipped.
				mCacheData = result;
				// 缓存数据展示
				if (Util.noEmpty(mCacheData.getPostList())) {
					mExcerptAdapter.setDataList(mCacheData.getPostList());
					mExcerptAdapter.notifyDataSetChanged();
					// The last cursor is restored only together with cached posts.
					mExcerptLastCursor = mCacheData.getLastCursor();
				}
				if (Util.noEmpty(mCacheData.getBookList())) {
					mHeadCustomBookView.setBookList(mCacheData.getBookList());
					mHeadCustomBookView.setSelectBookId(mCacheData.getSelectBookId());
				}

				// 判断展示哪个界面
				if (Util.isLogin()) {
					if (Util.noEmpty(mExcerptAdapter.getDataList())) // 自定义书籍列表
						showExcerptList();
					else // 显示精选 并加载数据
						showRecommend();
					// 更新自定义书籍数据
					mHeadCustomBookView.loadNewData();
				} else { // 展示精选
					showRecommend();
				}
			}
		});
	}

	@OnClick(R.id.custom_recommend_search) protected void onSearchCustomBook() {
		// The result comes back in onActivityResult under REQUEST_SEARCH_BOOK.
		ActivityUtil.showSearchCustomBook(getActivity(), REQUEST_SEARCH_BOOK);
	}

	/**
	 * 显示自定义精选
	 */
	private void showRecommend() {
		// Showing this pane also hides the header book view, closes its panel, disables nested
		// scrolling and fetches the first page of recommendations.
		mRecommendContainer.setVisibility(View.VISIBLE);
		mExcerptList.setVisibility(View.INVISIBLE);
		mHeadCustomBookView.setVisibility(View.INVISIBLE);
		mHeadCustomBookView.close();
		setNestedEnabled(false);
		loadNewRecommendData();
	}
	
	/**
	 * 显示书摘列表
	 */
	private void showExcerptList() {
		mExcerptList.setVisibility(View.VISIBLE);
		mHeadCustomBookView.setVisibility(View.VISIBLE);
		mRecommendContainer.setVisibility(View.INVISIBLE);
		setNestedEnabled(true);
	}

	@Override
	protected SelectListAdapter getAdapter() {
		return mExcerptAdapter;
	}

	@Override
	protected String getBroadCastTag() {
		return TAG;
	}

	@Override
	protected String statisticPageName(){
		return null;
	}

	/**
	 * 加载推荐列表
	 */
	protected void loadNewRecommendData(){
		// The spinner is shown only for an empty grid; refreshing a filled grid keeps its books
		// visible.
		if( Util.isEmpty(mRecommendAdapter.getDataList()) )
			mProgressBar.start();
		// A null cursor asks for the first page.
		sendAutoCancelRequest(new GetCustomRecommendMessage(null), mLoadNewRecommendDataListener);
	}

	protected void loadMoreRecommendData(){
		sendAutoCancelRequest(new GetCustomRecommendMessage(mRecommendPageCursor), mLoadMoreRecommendDataListener);
	}

	@Override
	protected void loadNewExcerptData() {
		// Only the page cursor is cleared; the last cursor from the previous result is still sent.
		mExcerptPageCursor = null;
		mRefreshNum = 0;

		// The book names stay disabled until 1 s after this request finishes.
		mHeadCustomBookView.setBookNameEnable(false);
		sendAutoCancelRequest(new GetCustomExcerptsMessage(mHeadCustomBookView.getSelectBookId(), mExcerptPageCursor, mExcerptLastCursor),
				mLoadNewExcerptsListener);
	}

	@Override
	protected void loadMoreExcerptData() {
		sendAutoCancelRequest(new GetCustomExcerptsMessage(mHeadCustomBookView.getSelectBookId(), mExcerptPageCursor, mExcerptLastCursor),
				mLoadMoreExcerptsListener);
	}

	private void showReloadExcerptButton() {
		// Shown only when there are no posts, so a failed refresh never hides loaded content.
		if( Util.isEmpty(mExcerptAdapter.getDataList()) ) {
			mBtnReloadExcerpt.setVisibility(View.VISIBLE);
			mBtnReloadExcerpt.setImageResource(R.drawable.cant_find_the_network);
		}
	}

	private void hideReloadExcerptButton() {
		if( ViewUtil.isShow(mBtnReloadExcerpt) ) {
			mBtnReloadExcerpt.setVisibility(View.GONE);
			// Clearing the image releases the drawable while the button is hidden.
			mBtnReloadExcerpt.setImageBitmap(null);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 搜索书籍返回
		if( requestCode == REQUEST_SEARCH_BOOK && resultCode == Activity.RESULT_OK ) {
			// The search screen returns the chosen book under the extra "ResultSearchBook".
			BookData addBook = data.getParcelableExtra("ResultSearchBook");
			addBook(addBook);
		}
	}

	private void addBook(BookData addBook){
		// The book is selected before it is added, so the refresh started by refreshCustomData
		// requests its excerpts.
		mHeadCustomBookView.setSelectBookId(addBook.getBookId());
		mHeadCustomBookView.addBook(addBook);
		mHeadCustomBookView.close();
		refreshCustomData();
	}

	private void refreshCustomData(){
		// 显示书摘列表
		if( ViewUtil.noShow(mExcerptList) )
			showExcerptList();
		if( ViewUtil.isShow(mRecommendContainer) )
			mRecommendContainer.setVisibility(View.INVISIBLE);

		// Clears the last cursor, empties the list and resets load-more before autoRefresh, so the
		// new book's first page is not appended to the old book's posts.
		mExcerptLastCursor = null;
		mExcerptAdapter.setDataList(new ArrayList<SelectPost>(1));
		mExcerptAdapter.notifyDataSetChanged();
		mLoadMoreHelper.resetMoreLoadView();
		mRefreshLayout.autoRefresh();
	}

	public boolean isShowRecommend() {
		return ViewUtil.isShow(mRecommendContainer);
	}
	
	/**
	 * 显示导航栏
	 */
	public void showCustomHeader() {
		// Null before binding or after unbind, when there is no header to move.
		if( mHeadCustomBookView == null )
			return;

		// Animates only while the fragment is visible; otherwise it sets the end positions at
		// once. The header and the refresh layout always move together by the book name list
		// height.
		if( isVisible() ) {
			mHeadCustomBookView.animate().translationY(0).start();
			mRefreshLayout.animate().translationY(mHeadCustomBookView.getBookNameListHeight()).start();
		} else {
			mHeadCustomBookView.setTranslationY(0);
			mRefreshLayout.setTranslationY(mHeadCustomBookView.getBookNameListHeight());
		}
	}

	/**
	 * 隐藏导航栏
	 */
	public void hideCustomHeader() {
		if( mHeadCustomBookView == null )
			return;

		if( isVisible() ) {
			mHeadCustomBookView.animate().translationY(-mHeadCustomBookView.getBookNameListHeight()).start();
			mRefreshLayout.animate().translationY(0).start();
		} else {
			mHeadCustomBookView.setTranslationY(-mHeadCustomBookView.getBookNameListHeight());
			mRefreshLayout.setTranslationY(0);
		}
	}

	@Override
	public void lazyLoad() {
		// isLoaded returns mInitData, so the load runs only once.
		if( !isLoaded() ) {
			if( isAdded() ) {
				initCustomExcerptData();
			} else {
				// fragment未添加完成时延后加载
				MyAppContext.HANDLER.post(new Runnable() {
					@Override
					public void run() {
						initCustomExcerptData();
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

		if( isVisibleToUser )
			lazyLoad();

		// Everything below uses views, which exist only once the fragment is added.
		if( !isAdded() )
			return;

		if( isVisibleToUser ) {
			// Reloads the recommendations only when their pane is showing and the last reload is
			// older than RECOMMEND_REFRESH_TIME.
			if( isShowRecommend() && (System.currentTimeMillis() - mLastLoadRecommendTime) > RECOMMEND_REFRESH_TIME ) {
				mLastLoadRecommendTime = System.currentTimeMillis();
				loadNewRecommendData();
			}

			if( isShowRecommend() ) {
				showNestedHeader();
				setNestedEnabled(false);
			} else {
				setNestedEnabled(true);
			}

		} else if( mHeadCustomBookView.isOpen() ) {
			// Leaving the page closes the book panel, which also runs onClose and restores the
			// bottom bar.
			mHeadCustomBookView.close();
		}
	}

	@OnClick({R.id.custom_btn_reload_excerpt, R.id.custom_btn_reload_recommend})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_btn_reload_excerpt:
			hideReloadExcerptButton();
			// A manual reload goes through the same pull-to-refresh path as a normal refresh.
			mRefreshLayout.autoRefresh();
			break;
		case R.id.custom_btn_reload_recommend:
            // Hidden first; the finish callback shows it again if the grid is still empty.
            mBtnReloadRecommend.setVisibility(View.GONE);
            loadNewRecommendData();
			break;
		}
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		// Keeps the relation shown on each post in step with relation changes reported on the bus.
		subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			@Override
			public void accept(BusUserRelationEvent event) throws Exception {
				List<SelectPost> dataList = mExcerptAdapter.getDataList();
				if( Util.isEmpty(dataList) )
					return;
				for (int i = 0; i < dataList.size(); i++) {
					Excerpt excerpt = dataList.get(i).getExcerptVo();
					if( excerpt == null )
						continue;
					if( event.getUserId().equals(excerpt.getUserId()) ) {
						// Rows whose relation already matches are skipped, and only rows that
						// change are redrawn.
						if( excerpt.getRelation() == event.getRelation() )
							continue;
						excerpt.setRelation(event.getRelation());
						mExcerptAdapter.notifyItemChanged(i);
					}
				}
			}
		});
	}

	@Override
	protected void userLogin() {
		// Reloading the books lets mHeadCustomDataLoadListener pick the pane for the user who just
		// logged in.
		mHeadCustomBookView.loadNewData();
	}

	@Override
	protected void userLogout() {
		// The recommend pane is shown before the book list is cleared.
		showRecommend();
		mHeadCustomBookView.clearBookList();
	}

	@Override
	protected void removeExcerpt(Excerpt excerpt) {
		super.removeExcerpt(excerpt);
		// Keeps the header's per-book excerpt count in step with the post removed by the base
		// class.
		mHeadCustomBookView.decrementExcerptNum(excerpt.getBookId());
		checkExcerptListEmpty();
	}

	@Override
	protected void sendExcerptSuccess(Excerpt excerpt) {
		super.sendExcerptSuccess(excerpt);
		mHeadCustomBookView.incrementExcerptNum(excerpt.getBookId());
	}

	private void checkExcerptListEmpty() {
		// The empty tip shows only when the list is empty and visible, so it never covers the
		// recommend pane.
		if( Util.isEmpty(mExcerptAdapter.getDataList()) && ViewUtil.isShow(mExcerptList) )
			mEmptyView.setVisibility(View.VISIBLE);
		else
			mEmptyView.setVisibility(View.GONE);
	}

	private void saveDataListCache() {
		// Null until initCustomExcerptData's callback runs.
		if( mCacheData == null )
			return;
		mCacheData.setSelectBookId(mHeadCustomBookView.getSelectBookId());
		// The book list is passed as a new ArrayList holding the header's current books.
		mCacheData.setBookList(new ArrayList<>(mHeadCustomBookView.getBookList()));
		mCacheData.setPostList(mExcerptAdapter.getDataList());
		mCacheData.setLastCursor(mExcerptLastCursor);
		CacheHelper.asyncPutCustomBookAndExcerpt(mCacheData);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_focus_custom_excerpts;
	}

	@Override
	protected int getMode() {
		return AbstractExcerptsFragment.MODE_PUBLIC;
	}

}
