/*
 * Base screen for a paged list of users, which subclasses fill by implementing loadData. onCreate
 * builds the adapter and list view, then starts a first-page load; the pull-to-refresh callbacks
 * and bus events route back into loadNewData or loadMoreData. Results come back through
 * setUserList, which uses mCursor to tell a first page from a later one and to detect the end of
 * the list, and through loadDataComplete, which ends the loading state. Relation changes made on
 * the user info screen are copied into the list, and finish reports follow counts to the caller.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.UserListAdapter;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.bus.event.BusShieldUserEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.TipsView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：用户列表的基类
 */
public abstract class BaseUserListActivity extends BaseSwipeBackActivity {
	
	/**
	 * Result extra keys under which finish returns the adapter's follow increase and fans decrease
	 * counts.
	 */
	public static final String REQUEST_FOLLOW_INCREASE = "RequestFollowIncrease";
	public static final String REQUEST_FANS_DECREASE = "RequestFollowDecrease";
	
	@Bind(R.id.user_list_btn_back)
	protected View mBtnBack;
	@Bind(R.id.user_list)
	protected MyPullToRefreshListView mRefreshListView;
	@Bind(R.id.user_list_title)
	protected TextView mTitle;
	@Bind(R.id.user_list_empty)
	protected TipsView mEmptyView;
	@Bind(R.id.user_list_progressbar)
	protected LoadProgressBar mProgressBar;
	
	protected UserListAdapter mAdapter;
	protected ListView mListView;
	
	/**
	 * Paging cursor: null before the first page, then the cursor last passed to setUserList, with
	 * "-1" meaning there are no further pages.
	 */
	protected String mCursor;
	
	private View mNoMoreFooterView;
	
	/**
	 * Set when the user info screen changed a listed user's relation, so finish posts a refresh
	 * event even if the follow count did not rise.
	 */
	protected boolean mIsResultFollowChange;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);
		initContentView();
		loadNewData();
	}

	protected void initContentView(){
		// The adapter must exist before initListView, which attaches it to the list.
		initAdapter();
		initListView();
	}
	
	protected void initListView(){
		mRefreshListView.setOnRefreshListener(mRefreshListener);
		mRefreshListView.setPullLoadEnabled(false);
		mRefreshListView.setPullRefreshEnabled(false);
		mRefreshListView.setScrollLoadEnabled(true);
		
		mListView = mRefreshListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mUserItemClickListener);
		mListView.setVerticalScrollBarEnabled(false);
		
		mProgressBar.start();
	}

	protected void initAdapter(){
		mAdapter = new UserListAdapter(this, null);
	}
	
	protected void setTitleText(CharSequence title){
		mTitle.setText(title);
	}
	
	/**
	 * Clearing the cursor makes the next setUserList replace the list instead of appending to it.
	 */
	protected void loadNewData(){
		mCursor = null;
		loadData();
	}
	
	protected void loadMoreData(){
		loadData();
	}
	
	protected abstract void loadData();
	
	@Override
	@OnClick({ R.id.user_list_btn_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_list_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void setUserList(List<User> data, String cursor){
		// A null cursor marks a first page: any earlier no-more footer is removed and scroll
		// loading is turned back on before the data is replaced.
		if(mCursor == null){
			if(mNoMoreFooterView != null){
				mListView.removeFooterView(mNoMoreFooterView);
				mNoMoreFooterView = null;
				mRefreshListView.setScrollLoadEnabled(true);
				mRefreshListView.setHasMoreData(true);
			}
			mAdapter.setDataList(data);
		}else{
			mAdapter.addDataList(data);
		}
		mCursor = cursor;
		// A cursor of "-1" ends paging: scroll loading stops and a footer that cannot be selected
		// is added. For example, a first page returning "abc" keeps loading on, and a later page
		// returning "-1" shows the footer until the next loadNewData.
		if("-1".equals(mCursor)){
			mRefreshListView.setHasMoreData(false);
			mRefreshListView.setScrollLoadEnabled(false);
			mNoMoreFooterView = ViewUtil.createNoMoreFooterView(this);
			mListView.addFooterView(mNoMoreFooterView, null, false);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	protected void setUserList(List<User> data, String cursor, boolean isShowRelationBtn){
		mAdapter.setShowMoreBtn(isShowRelationBtn);
		setUserList(data, cursor);
	}
	
	protected void loadDataComplete(){
		mRefreshListView.onPullUpRefreshComplete();
		mRefreshListView.onPullDownRefreshComplete();
		// The empty view is attached only here, after a load ends, so it does not show while the
		// first page is still loading.
		mListView.setEmptyView(mEmptyView);
		mProgressBar.stop();
	}
	
	private PullToRefreshBase.OnRefreshListener mRefreshListener = new PullToRefreshBase.OnRefreshListener() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadNewData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadMoreData();
		}
	};

	/**
	 * 用户列表 item 点击
	 */
	private AdapterView.OnItemClickListener mUserItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			User user = mAdapter.getItem(position);
			ActivityUtil.showUserInfoForResult(BaseUserListActivity.this, user.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
		}
	};

	public void showEmptyView(){
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra(REQUEST_FOLLOW_INCREASE, mAdapter.getFollowIncrease());
		intent.putExtra(REQUEST_FANS_DECREASE, mAdapter.getFansDecrease());
		setResult(RESULT_OK, intent);
		// A refresh event is posted only when the follow count went up or a relation was changed
		// from the user info screen.
		if(mAdapter.getFollowIncrease() != 0 || mIsResultFollowChange){
			postBusEvent(new BusRefreshExcerptListEvent());
		}
		super.finish();
		// Called after super.finish so the screen leaves with the slide-out-right animation.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == UserInfoActivity.REQUEST_CODE_USER_INFO && resultCode == RESULT_OK ){
			String connUserId = data.getStringExtra("ResultUserId");
			int resultUserRelation = data.getIntExtra("ResultRelation", 0);
			if(Util.isEmpty(mAdapter.getDataList())) {
				return;
			}
			// Every list entry with the returned user id gets the new relation; the flag is set
			// only when the value actually differs.
			for (User user : mAdapter.getDataList()) {
				if (user.getId().equals(connUserId)) {
					if(user.getRelation() != resultUserRelation) {
						user.setRelation(resultUserRelation);
						mIsResultFollowChange = true;
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			if(Util.isEmpty(mAdapter.getDataList())) {
				showEmptyView();
			}
		}
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent event) throws Exception {
			   loadNewData();
			}
		});
		subscribeBusEvent(BusShieldUserEvent.class, new Consumer<BusShieldUserEvent>() {
			@Override
			public void accept(BusShieldUserEvent event) throws Exception {
				// Removing through the iterator lets matching users be dropped during the loop
				// without a ConcurrentModificationException.
				Iterator<User> it = mAdapter.getDataList().iterator();
				while (it.hasNext()){
					User user = it.next();
					if(user.getId().equals(event.getUserId())){
						it.remove();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
