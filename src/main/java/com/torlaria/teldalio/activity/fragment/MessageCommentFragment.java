package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.MessageAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.cache.CacheCommentList;
import com.torlaria.teldalio.model.message.GetMsgCommentMessage;
import com.torlaria.teldalio.model.message.GetMsgInfoMessage;
import com.torlaria.teldalio.model.result.GetMsgInfoResult;
import com.torlaria.teldalio.model.result.GetMsgListResult;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论消息。
 */
public class MessageCommentFragment extends AbstractMessageChildFragment {

	public static final String TAG = "MessageCommentFragment";
	
	@Bind(R.id.message_list)
	protected RecyclerView mMessageList;
	@Bind(R.id.message_list_empty)
	protected View mEmptyView;
	@Bind(R.id.message_progressbar)
	protected LoadProgressBar mProgressBar;

	private BasicLoadMoreHelper mLoadMoreHelper;
	private MessageAdapter mAdapter;

	// 评论的cursor。
	private String mCursor;


	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		initListView();
		
		// The cache read and the network request run at the same time. The cache result is
		// appended to the list, while the network result replaces it.
		loadCacheDataList();
		loadNewDataList();
	}

	
	private void initListView() {
		mProgressBar.start();
		initMessageList(mMessageList);

		mAdapter = createMessageAdapter();
		mAdapter.setOnDeleteListener(mDeleteListener);
		mAdapter.setOnReadListener(mReadListener);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mMessageList.setLayoutManager(layoutManager);
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
		mMessageList.setAdapter(adapter);

		mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mMessageList, adapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
	}
	
	private MessageRequest.Listener<GetMsgListResult> mLoadNewDataListener = new RequestErrorAlertListener<GetMsgListResult>(){

		@Override
		public void success(GetMsgListResult result) {
			super.success(result);
			mCursor = result.getPagecursor();
			// Load more stays enabled until the server returns cursor "-1".
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			List<ExcerptMessage> messageList = result.getMessageList();
			
			mAdapter.setDataList(messageList);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
			mProgressBar.stop();
			checkDataStatus();
		}
	};

	private void loadCacheDataList(){
		MyAppContext.EXECUTOR_SERVICE.execute(new LoadCache());
	}
	
	/**
	 * 同步指定的消息
	 * @param messageId
	 */
	public void synItemData(String messageId){
		if( TextUtils.isEmpty(messageId) ){
			return;
		}

		sendAutoCancelRequest(new GetMsgInfoMessage(messageId), mMsgInfoListener);
	}
	
	private MessageRequest.Listener<GetMsgInfoResult> mMsgInfoListener = new RequestErrorAlertListener<GetMsgInfoResult>(){
		@Override
		public void success(GetMsgInfoResult result) {
			super.success(result);
			ExcerptMessage message = result.getMessage();
			if( message == null ){
				return;
			}
			
			// 判断消息是否已经在列表中。
			List<ExcerptMessage> dataList = mAdapter.getDataList();
			for(ExcerptMessage excerptMessage:dataList){
				if( excerptMessage.getId()!=null && excerptMessage.getId().equals(message.getId()) ){
					return;
				}
			}
			// The unread count goes up only for a message that was not already listed.
			// mReadListener decrements it again.
			MessageUnreadManager.getInstance().commentIncrement();

			dataList.add(0, message);
			
			mAdapter.notifyDataSetChanged();
			checkDataStatus();

		}

	};
	
	private MessageRequest.Listener<GetMsgListResult> mLoadMoreDataListener = new RequestErrorAlertListener<GetMsgListResult>(){

		@Override
		public void success(GetMsgListResult result) {
			super.success(result);
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			List<ExcerptMessage> messageList = result.getMessageList();
			
			mAdapter.addAllDataToLast(messageList);
			// The inserted range starts after the old items. For example, 10 items plus 5 new ones
			// notify positions 10 to 14.
			mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-messageList.size(), messageList.size());
		}

		@Override
		public void finish() {
			// Releases the load-more helper so the next scroll to the end can request another
			// page.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	public void loadNewDataList(){
		sendAutoCancelRequest(new GetMsgCommentMessage(null), mLoadNewDataListener);
	}
	
	public void loadMoreDataList(){
		sendAutoCancelRequest(new GetMsgCommentMessage(mCursor), mLoadMoreDataListener);
	}

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreDataList();
		}
	};


	private MessageAdapter.OnDeleteListener mDeleteListener = new MessageAdapter.OnDeleteListener() {
		@Override
		public void onDelete(ExcerptMessage excerptMessage) {
			checkDataStatus();
		}
	};
	
	private MessageAdapter.OnReadListener mReadListener = new MessageAdapter.OnReadListener() {
		@Override
		public void onRead(ExcerptMessage  excerptMessage) {
			MessageUnreadManager.getInstance().commentDecrement();
		}
	};

	private void checkDataStatus(){
		if( mAdapter.getItemCount() == 0 ){
			mEmptyView.setVisibility(View.VISIBLE);
			mMessageList.setVisibility(View.INVISIBLE);
		}else if( mEmptyView.getVisibility() == View.VISIBLE ){
			mEmptyView.setVisibility(View.INVISIBLE);
			mMessageList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the shown list is cleared. onDestroyView later writes this empty list to the cache.
	 */
	public void cleanMessageList(){
		mAdapter.setDataList(new ArrayList<ExcerptMessage>());
		mAdapter.notifyDataSetChanged();
		checkDataStatus();
	}

	public void setAdapterAllMsgRead(){
		mAdapter.setAllMsgRead();
	}

	
	class LoadCache implements Runnable{

		@Override
		public void run() {
			// The cache is read on the executor thread, and the adapter is only touched inside the
			// HANDLER post.
			final CacheCommentList cacheList = CacheHelper.getCommentList();
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					mProgressBar.stop();
					mAdapter.addAllDataToLast(cacheList.getCommentList());
					mAdapter.notifyDataSetChanged();
					checkDataStatus();
				}
			});
			
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// 缓存数据。
		CacheCommentList cacheList = CacheHelper.getCommentList();
		// Saves the current list so the next time the view is created it can show items before the
		// network result arrives.
		cacheList.setCommentList(mAdapter.getDataList());
		CacheHelper.putCommentList(cacheList);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_message_list;
	}
	
	@Override
	protected String statisticPageName() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}
	
}
