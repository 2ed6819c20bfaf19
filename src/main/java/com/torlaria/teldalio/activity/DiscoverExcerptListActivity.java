/*
 * Shows one discover excerpt list as a vertical RecyclerView that loads in pages, with a share
 * button and a pop-up panel for adding excerpts to that list. mNewDataListener handles the first
 * page (null cursor): it replaces the adapter data, and its finish step shows or hides the send
 * and share buttons. Scrolling triggers TipsLoadMoreHelper, which requests the next page with
 * mCursor through mMoreDataListener and appends the results; a cursor of "-1" stops paging. Bus
 * subscriptions keep items in step with excerpts that are posted, edited or deleted, and with user
 * relations that change. The isOver flag lets only one panel animation run at a time and blocks
 * the create buttons while one runs.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.ExcerptListAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetDiscoverExcerptListMessage;
import com.torlaria.teldalio.model.result.GetDiscoverExcerptListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 三级页面，发现
 */
public class DiscoverExcerptListActivity extends BaseSwipeBackActivity{

	/**
	 * Passed to the adapter and compared with each BusChangeExcerptEvent tag; events carrying this
	 * same tag are skipped.
	 */
	public static final String TAG = "DiscoverExcerptListActivity";
	public static final String INTENT_COVER = "IntentCover";
	public static final String INTENT_TITLE = "IntentTitle";
	// 列表id
	public static final String INTENT_EXCERPT_LIST_ID = "intentExcerptListId";
	/**
	 * Time unit in milliseconds for the panel animations: 4 units is 168 ms, 9 units is 378 ms and
	 * 10 units is 420 ms.
	 */
	public static final int FRAME_DURATION = 42;

	/**
	 * Compared with result.getShare(); only the value 1 shows the share button.
	 */
	private static final int SHOW_SHARE_BTN = 1;
	// 1 -> 显示
	private static final String SEND_BTN_VISABLE = "1";

	// 按钮 - 返回
	@Bind(R.id.discover_excerpts_btn_back)
	protected View mBtnBack;
	// 按钮 - 标题
	@Bind(R.id.discover_excerpts_btn_title)
	protected TextView mTvTitle;
	// 按钮 - 分享
	@Bind(R.id.discover_excerpts_share)
	protected ImageView mDiscoverExcerptShare;
	// 按钮 - 发布摘录
	@Bind(R.id.main_btn_ugc)
	protected ImageView mDiscoverExcerptsSend;
	/**
	 * Overlay behind the create panel; whether it is shown is what onClick uses to tell if the
	 * panel is open.
	 */
	@Bind(R.id.main_ugc_container_container)
	protected View mShadow;
	@Bind(R.id.main_ugc_container)
	protected View mUgcContainer;
	@Bind(R.id.main_btn_ugc_cross)
	protected View mUgcCross;
	// 进度条
	@Bind(R.id.discover_excerpts_progressbar)
	protected LoadProgressBar mProgressBar;
	// 摘录列表
	@Bind(R.id.discover_excerpts_list)
	protected RecyclerView mExcerptList;
	@Bind(R.id.discover_excerpts_main_container)
	protected ViewGroup mMainContainer;
	// empty
	@Bind(R.id.discover_excerpts_empty)
	protected View mEmptyView;

	// 提示控件(加载等)
	private TipsLoadMoreHelper mLoadMoreHelper;
	// 列表适配器
	private ExcerptListAdapter mAdapter;

	// 游标
	private String mCursor;
	// 列表ID
	private String mExcerptListId;
	// 书名,作者
	private String mBookName;
	private String mAuthor;
	// 封面
	private String mCoverUrl;
	// 分享标题
	private String mShareTitle;
	/**
	 * Set by the first-page response and read in its finish step: "1" shows the send button and
	 * cross, and a share value of 1 shows the share button.
	 */
	private String mExcerptListExpand;
	private int mExcerptListShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_excerpts);

		// Only the list id is saved; cover and title are always read from the intent.
		if (savedInstanceState != null) {
			mExcerptListId = savedInstanceState.getString(INTENT_EXCERPT_LIST_ID);
		} else {
			mExcerptListId = getIntent().getStringExtra(INTENT_EXCERPT_LIST_ID);
		}
		mCoverUrl = getIntent().getStringExtra(INTENT_COVER);
		String title = getIntent().getStringExtra(INTENT_TITLE);
		if (!TextUtils.isEmpty(title)) {
			mTvTitle.setText(title);
		}

		// Keeps running until the first-page listener's finish step stops it.
		mProgressBar.start();

		// Must run before loading, because both listeners use mAdapter and mLoadMoreHelper.
		initExcerptList();
		loadNewExcerptData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(INTENT_EXCERPT_LIST_ID, mExcerptListId);
	}

	/**
	 * 初始化摘录列表
	 */
	private void initExcerptList() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mExcerptList.setLayoutManager(layoutManager);

		// The adapter starts with an empty list that the first page replaces. The header wrapper
		// is what the RecyclerView and the load-more helper receive, while mAdapter holds the
		// excerpt data.
		mAdapter = new ExcerptListAdapter(mExcerptList, this, new ArrayList<Excerpt>(1), TAG);

		HeaderViewRecyclerAdapter headerViewAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mExcerptList.setAdapter(headerViewAdapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		mLoadMoreHelper.initMoreLoad(mExcerptList, headerViewAdapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
	}

	/**
	 * 加载数据
	 */
	private void loadNewExcerptData() {
		// A null cursor asks for the first page.
		sendAutoCancelRequest(new GetDiscoverExcerptListMessage(mExcerptListId, null), mNewDataListener);
	}

	/**
	 * 加载更多
	 */
	private void loadMoreDataList() {
		// Reuses the cursor from the last response; further calls stop once hasMoreData(false) has
		// been set.
		sendAutoCancelRequest(new GetDiscoverExcerptListMessage(mExcerptListId, mCursor), mMoreDataListener);
	}

	/**
	 * 加载监听器
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreDataList();
		}
	};

	/**
	 * 新的数据
	 */
	private MessageRequest.Listener<GetDiscoverExcerptListResult> mNewDataListener = new RequestErrorAlertListener<GetDiscoverExcerptListResult>() {
		@Override
		public void success(GetDiscoverExcerptListResult result) {
			super.success(result);
			mCursor = result.getPagecursor();
			// For example, a cursor of "-1" gives hasMoreData(false), while any other value, null
			// included, keeps paging on.
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			mBookName = result.getBookName();
			mAuthor = result.getAuthor();
			mShareTitle = result.getShareTitle();

			// Replaces the whole data set, so the full refresh below is needed.
			mAdapter.setDataList(result.getExcerptList());
			mAdapter.notifyDataSetChanged();

			mExcerptListExpand = result.getExcerptListExpand();
			mExcerptListShare = result.getShare();
		}

		@Override
		public void finish() {
			// Button visibility comes from the fields that success stored. Before any success, the
			// null expand value and the share value 0 both resolve to GONE.
			if (ViewUtil.isShow(mProgressBar)) {
				mProgressBar.stop();
			}
			// Shows the empty view when the list has no items.
			checkExcerptListData();

			if (SEND_BTN_VISABLE.equals(mExcerptListExpand)) {
				mDiscoverExcerptsSend.setVisibility(View.VISIBLE);
				mUgcCross.setVisibility(View.VISIBLE);
			} else {
				mDiscoverExcerptsSend.setVisibility(View.GONE);
				mUgcCross.setVisibility(View.GONE);
			}

			if (SHOW_SHARE_BTN == mExcerptListShare) {
				mDiscoverExcerptShare.setVisibility(View.VISIBLE);
			} else {
				mDiscoverExcerptShare.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 获取更多数据的监听器
	 */
	private MessageRequest.Listener<GetDiscoverExcerptListResult> mMoreDataListener = new RequestErrorAlertListener<GetDiscoverExcerptListResult>() {
		@Override
		public void success(GetDiscoverExcerptListResult result) {
			super.success(result);
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));

			List<Excerpt> newExcerptList = result.getExcerptList();
			// A null or empty page appends nothing, but the cursor above has still moved on.
			if (Util.noEmpty(newExcerptList)) {
				mAdapter.addAllDataToLast(newExcerptList);
				// The start index is computed after appending: 20 old items plus 10 new ones give
				// a count of 30, so 10 items are inserted starting at index 20.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - newExcerptList.size(), newExcerptList.size());
			}
		}

		@Override
		public void finish() {
			// Tells the helper that this load has ended, so it can trigger the next one.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	@Override
	@OnClick({R.id.discover_excerpts_btn_back,
			R.id.main_btn_ugc,
			R.id.discover_excerpts_share,
			R.id.main_ugc_container_container,
			R.id.btn_main_original,
			R.id.btn_main_shoot,
			R.id.btn_main_manual
	})
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.discover_excerpts_btn_back:
				finish();
				break;
			case R.id.main_btn_ugc:
				// A visible overlay means the panel is open, so this button toggles the panel.
				if (mShadow.isShown()) {
					hideUGCInAnimation();
				} else {
					showUGCInAnimation();
				}
				break;
			// 分享
			case R.id.discover_excerpts_share:
				// Sharing is offered only when the list holds at least one item.
				if (Util.noEmpty(mAdapter.getDataList())) {
					DialogUtil.showExcerptsShare(this, mShareTitle, mBookName, mAuthor, mExcerptListId, mCoverUrl);
				}
				break;
			// 点击空白,隐藏UGC
			case R.id.main_ugc_container_container:
				if (mShadow.isShown()) {
					hideUGCInAnimation();
				}
				break;
			// 原创
			case R.id.btn_main_original:
				// Taps are ignored while a panel animation runs.
				if (isOver) {
					break;
				}
				hideUGCInAnimation();
				// The new excerpt carries this list's id, so what is written is filed in this
				// list.
				Excerpt originExcerpt = Excerpt.makeEmptyOrigin();
				originExcerpt.setExcerptListId(mExcerptListId);
				ActivityUtil.showWriteOriginal(getActivity(), originExcerpt);
				break;
			// 拍照识别
			case R.id.btn_main_shoot:
				if (isOver) {
					break;
				}
				hideUGCInAnimation();
				ActivityUtil.showTakeTextPictureOfExcerptList(this, mExcerptListId);
				break;
			// 手动摘录
			case R.id.btn_main_manual:
				if (isOver) {
					break;
				}
				hideUGCInAnimation();
				Excerpt emptyExcerpt = Excerpt.makeEmptyExcerpt();
				emptyExcerpt.setExcerptListId(mExcerptListId);
				ActivityUtil.showWriteExcerpt(getActivity(), emptyExcerpt);
				break;
		}
	}

	/**
	 * Set when a show or hide starts and cleared when its last animation ends; both methods return
	 * early while it is set.
	 */
	private boolean isOver = false;

	private void hideUGCInAnimation() {
		if(isOver) {
			return;
		}
		isOver = true;
		// 4 units give 168 ms.
		final int contractTime = FRAME_DURATION * 4;
		// 阴影层渐变
		ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(mUgcContainer, "alpha",
				1f, 0f);
		containerAlpha.setDuration(contractTime);
		containerAlpha.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				// Both layers go GONE as soon as the fade starts, but isOver is cleared only when
				// the fade ends 168 ms later.
				mShadow.setVisibility(View.GONE);
				mUgcContainer.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isOver = false;
			}
		});
		containerAlpha.start();
		// 旋转"X"
		ObjectAnimator crossRotate = ObjectAnimator.ofFloat(mUgcCross, "rotation", 45f, 0f);
		crossRotate.setDuration(contractTime);
		crossRotate.start();
	}

	private void showUGCInAnimation() {
		if(isOver) {
			return;
		}
		isOver = true;

		// A 10 dp downward overshoot that the container settles back from.
		final int offset = UiUtils.dip2px(getActivity(), 10);
		// 旋转"X"
		ObjectAnimator crossRotate = ObjectAnimator.ofFloat(mUgcCross, "rotation", 0f, 45f);
		crossRotate.setDuration(FRAME_DURATION * 4);
		// 点击层渐变
		ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(mUgcContainer, "alpha",
				0.5f, 1f);
		containerAlpha.setDuration((long) (FRAME_DURATION * 9));
		// 阴影层展开
		ObjectAnimator shadowTranslation = ObjectAnimator.ofFloat(mShadow, "translationY",
				-mUgcContainer.getHeight() * 2, 0f);
		shadowTranslation.setDuration((long) (FRAME_DURATION * 10));
		shadowTranslation.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mShadow.setVisibility(View.VISIBLE);
			}
		});
		// 点击层展开
		float startValue = -mUgcContainer.getHeight()*2;
		ObjectAnimator containerTranslation = ObjectAnimator.ofFloat(mUgcContainer, "translationY",
				startValue,
				offset);
		containerTranslation.setDuration((long) (FRAME_DURATION * 10));
		containerTranslation.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				mUgcContainer.setVisibility(View.VISIBLE);
			}
		});
		// 点击层回缩
		ObjectAnimator containerTranslation2 = ObjectAnimator.ofFloat(mUgcContainer, "translationY",
				offset,
				0f);
		containerTranslation2.setDuration((long) (FRAME_DURATION * 9));
		containerTranslation2.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				isOver = false;
			}
		});
		// Four animations start together; the pull-back starts when containerTranslation ends at
		// 420 ms and ends at 798 ms, which is when isOver clears.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(shadowTranslation, containerTranslation, containerAlpha, crossRotate);
		animatorSet.play(containerTranslation2).after(containerTranslation);
		animatorSet.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Uses no enter animation and slides this screen out to the right.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		// Page name reported for statistics.
		return "DiscoverExcerptList";
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		// 订阅 发布摘录事件
		subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
			@Override
			public void accept(BusSendExcerptEvent event) throws Exception {
				// Only public excerpts at STATUS_START are handled, and a clone of the event's
				// excerpt is stored. An empty id means a new excerpt, which goes to the top; any
				// other id updates the matching row.
				if(event.getMode() == BusSendExcerptEvent.MODE_PUBLIC && event.getStatus() == BusSendExcerptEvent.STATUS_START) {
					Excerpt excerpt = event.getExcerpt().clone();
					if (TextUtils.isEmpty(excerpt.getId())) {
						addExcerptToListTop(excerpt);
					} else {
						updateExcerpt(excerpt);
					}
				}
			}
		});
		// 订阅 删除摘录事件
		subscribeBusEvent(BusDeleteExcerptEvent.class, new Consumer<BusDeleteExcerptEvent>() {
			@Override
			public void accept(BusDeleteExcerptEvent event) throws Exception {
				removeExcerpt(event.getExcerpt());
			}
		});
		// 订阅 用户关系变化
		subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			@Override
			public void accept(BusUserRelationEvent event) throws Exception {
				// Updates the relation on every excerpt by that user and refreshes only the rows
				// whose relation actually changed.
				List<Excerpt> excerpts = mAdapter.getDataList();
				if(Util.isEmpty(excerpts)) {
					return;
				}
				for(int i=0; i<excerpts.size(); i++) {
					Excerpt excerpt = excerpts.get(i);
					if(event.getUserId().equals(excerpt.getUserId())) {
						if(excerpt.getRelation() != event.getRelation()) {
							excerpt.setRelation(event.getRelation());
							mAdapter.notifyItemChanged(i);
						}
					}
				}
			}
		});
		// 订阅 摘录修改（评论数等）
		subscribeBusEvent(BusChangeExcerptEvent.class, new Consumer<BusChangeExcerptEvent>() {
			@Override
			public void accept(BusChangeExcerptEvent event) throws Exception {
				// Events tagged with this activity's own TAG are skipped.
				if(!TAG.equals(event.getTag())) {
					mAdapter.updateCommentNum(event.getCommentNum(), event.getExcerptId());
				}
			}
		});
	}

	// 从列表中删除元素
	private void removeExcerpt(Excerpt removeExcerpt) {
		List<Excerpt> excerpts = mAdapter.getDataList();
		// A null excerpt or an empty list makes this a no-op.
		if (removeExcerpt == null || Util.isEmpty(excerpts)) {
			return;
		}

		Iterator<Excerpt> iterator = excerpts.iterator();
		while (iterator.hasNext()) {
			Excerpt excerpt = iterator.next();
			// Removes every item that matches by id or by primary key, not just the first.
			if (sameId(removeExcerpt, excerpt) ||
					sameKey(removeExcerpt, excerpt)) {
				iterator.remove();
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	protected boolean sameKey(Excerpt newExcerpt, Excerpt oldExcerpt) {
		// A primary key of -1 never matches, even against another -1.
		return newExcerpt.getPrimaryKey() == oldExcerpt.getPrimaryKey()
				&& newExcerpt.getPrimaryKey() != -1;
	}

	protected boolean sameId(Excerpt newExcerpt, Excerpt oldExcerpt) {
		// Ids must be equal and non-empty to count as the same.
		return newExcerpt.getId().equals(oldExcerpt.getId()) && !TextUtils.isEmpty(newExcerpt.getId());
	}

	// 添加到列表顶部
	private void addExcerptToListTop(Excerpt excerpt) {
		// Nothing is added while the adapter or its list is missing.
		if (mAdapter == null || mAdapter.getDataList() == null) {
			return;
		}

		// An existing item with an empty id and the same content and preception counts as the same
		// excerpt, so the new one is not added again.
		for (Excerpt oldExcerpt : mAdapter.getDataList()) {
			if (TextUtils.isEmpty(oldExcerpt.getId()) && strEquals(oldExcerpt.getContent(), excerpt.getContent())
					&& strEquals(oldExcerpt.getPreception(), excerpt.getPreception())) {
				return;
			}
		}

		mAdapter.getDataList().add(0, excerpt);
		mAdapter.notifyDataSetChanged();
		// Scrolls to the new top item and hides the empty view now that the list has data.
		mExcerptList.scrollToPosition(0);
		checkExcerptListData();
	}

	private void checkExcerptListData() {
		if (Util.isEmpty(mAdapter.getDataList())) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private boolean strEquals(String first, String second) {
		// A null first argument is never equal, so two null contents do not count as duplicates.
		return first != null && first.equals(second);
	}

	// 修改某一条记录
	private void updateExcerpt(Excerpt excerpt) {
		List<Excerpt> excerpts = mAdapter.getDataList();
		if (Util.isEmpty(excerpts)) {
			return;
		}
		for (int i=0; i<excerpts.size() ; i++) {
			Excerpt oldExcerpt = excerpts.get(i);
			// Matches by primary key or id, copies the new values into the existing item in place,
			// refreshes that row and stops at the first match.
			if (sameKey(excerpt, oldExcerpt) ||
					excerpt.getId().equals(oldExcerpt.getId())) {
				// 更新旧值
				oldExcerpt.setId(excerpt.getId());
				oldExcerpt.setBookId(excerpt.getBookId());
				oldExcerpt.setContent(excerpt.getContent());
				oldExcerpt.setPreception(excerpt.getPreception());
				oldExcerpt.setBookName(excerpt.getBookName());
				oldExcerpt.setAuthor(excerpt.getAuthor());
				oldExcerpt.setBgid(excerpt.getBgid());
				oldExcerpt.setUserSign(excerpt.getUserSign());
				oldExcerpt.setSignature(excerpt.getSignature());
				// 刷新单条记录
				mAdapter.notifyItemChanged(i);
				break;
			}
		}
	}
}
