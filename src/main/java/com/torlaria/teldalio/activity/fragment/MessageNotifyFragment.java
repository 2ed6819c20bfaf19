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
import com.torlaria.teldalio.bus.event.BusReadEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheNotifyList;
import com.torlaria.teldalio.model.message.GetMsgInfoMessage;
import com.torlaria.teldalio.model.message.GetMsgNotifyMessage;
import com.torlaria.teldalio.model.result.GetMsgInfoResult;
import com.torlaria.teldalio.model.result.GetMsgListResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Notification tab of the message screen. It shows the cached list first, then the first server
 * page, and pages further with a cursor. The list is written back to the cache when the view is
 * destroyed.
 */
public class MessageNotifyFragment extends AbstractMessageChildFragment {

	public static final String TAG = "MessageNotifyFragment";

	@Bind(R.id.message_list)
	protected RecyclerView mMessageList;
	@Bind(R.id.message_list_empty)
	protected View mEmptyView;
	@Bind(R.id.message_progressbar)
	protected LoadProgressBar mProgressBar;
	
	/**
	 * Page cursor taken from the last list response. "-1" means there are no more pages.
	 * loadNewDataList ignores it and always asks with a null cursor.
	 */
	private String mCursor;
	
	private MessageAdapter mAdapter;
	
	private BasicLoadMoreHelper mLoadMoreHelper;
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
        	loadMoreDataList();
        }
    };
	
    /**
     * Handles one message fetched by id through synItemData. Nothing happens if the message is
     * null or the list is still empty.
     */
    private MessageRequest.Listener<GetMsgInfoResult> mMsgInfoListener = new RequestErrorAlertListener<GetMsgInfoResult>() {
		@Override
		public void success( GetMsgInfoResult result ) {
			super.success(result);
			ExcerptMessage message = result.getMessage();
			List<ExcerptMessage> list = mAdapter.getDataList();
			if(message == null || Util.isEmpty(list))return;
			boolean isNew;
			// Like-style messages (types 7, 18, 8) are merged into one item that collects the users
			if(message.getMsgtype() == 7 || 
					message.getMsgtype() == 18 ||
					message.getMsgtype() == 8){
				User user = new User();
				user.setId(message.getUserId());
				user.setUserIcon(message.getUserIcon());
				user.setUserType(message.getUserType());
				user.setUserName(message.getUserName());
				ExcerptMessage nMessage = null;
				// Finds an item of the same type on the same graphic excerpt or excerpt. It is
				// removed here so it can go back in at the top.
				for(Iterator<ExcerptMessage> iter = list.iterator(); iter.hasNext();){
					ExcerptMessage oMsg = iter.next();
					if((sameGraphic(message, oMsg) || sameExcerpt(message, oMsg)) &&
							message.getMsgtype() == oMsg.getMsgtype()) {
						iter.remove();
						nMessage = oMsg;
						break;
					}
				}
				// No match, so a new aggregate starts with an empty user list.
				if(nMessage == null) {
					nMessage = new ExcerptMessage();
					nMessage.setMsgtype(message.getMsgtype());
					nMessage.setUserList(new ArrayList<User>());
				}
				nMessage.setId(message.getId());
				nMessage.setUserId(user.getId());
				nMessage.setUserType(user.getUserType());
				nMessage.setUserName(user.getUserName());
				nMessage.setUserIcon(user.getUserIcon());
				nMessage.setContent(message.getContent());
				nMessage.setName(message.getName());
				// Uses the local clock rather than a time from the result.
				nMessage.setCreateTime(System.currentTimeMillis());
				nMessage.setStatus(0);
				List<User> usrList = nMessage.getUserList();
				if(usrList == null) usrList = new ArrayList<>();
				// The user is added at the head, and the count raised, only if they are not
				// already the most recent user. For example, users [A] with count 1 and a new like
				// from B give [B, A] with count 2.
				if (usrList.size() == 0 ||
						!user.getId().equals(usrList.get(0).getId())) {
					usrList.add(0, user);
					nMessage.setLikeNum(nMessage.getLikeNum() + 1);
					list.add(0, nMessage);
				}
			}else{
				// Other types: an item with the same id gets status 0 in place, and the message is
				// added at the top only if none matched.
				isNew = false;
				for(ExcerptMessage oMsg: list) {
					if (oMsg.getId() != null && oMsg.getId().equals(message.getId())) {
						oMsg.setStatus(0);
						isNew = true;
						break;
					}
				}
				if (!isNew) {
					list.add(0, message);
					
				}
			}
			// Every successful fetch raises the unread count, whether the item was merged, updated
			// or added.
			MessageUnreadManager.getInstance().notifyIncrement();
			mAdapter.notifyDataSetChanged();
			checkDataStatus();
		}
	};

	private MessageRequest.Listener<GetMsgListResult> mLoadNewDataListener = new RequestErrorAlertListener<GetMsgListResult>() {
		@Override
		public void success( GetMsgListResult result ) {
			super.success(result);
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			List<ExcerptMessage> list = result.getMessageList();
			// The first page replaces anything the cache put in the list.
			mAdapter.setDataList(list);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			// Stops the progress bar and refreshes the empty view once the request ends.
			super.finish();
			mProgressBar.stop();
			checkDataStatus();
		}
	};

	private MessageRequest.Listener<GetMsgListResult> mLoadMoreDataListener = new RequestErrorAlertListener<GetMsgListResult>() {
		@Override
		public void success( GetMsgListResult result ) {
			super.success(result);
			mCursor = result.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mCursor));
			List<ExcerptMessage> list = result.getMessageList();
			mAdapter.addAllDataToLast(list);
			// The range starts after the old items. With 20 items and 10 appended, the count is 30
			// and rows 20 to 29 are inserted.
			mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - list.size(), list.size());
		}

		@Override
		public void finish() {
			// Marks the page load complete whether or not the request succeeded.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};
	
	private MessageAdapter.OnDeleteListener mDeleteListener = new MessageAdapter.OnDeleteListener() {
		
		@Override
		public void onDelete(ExcerptMessage mItem) {
			checkDataStatus();
		}

	};
	
	private MessageAdapter.OnReadListener mReadListener = new MessageAdapter.OnReadListener() {

		@Override
		public void onRead(ExcerptMessage message) {
			// Pairs with notifyIncrement in mMsgInfoListener.
			MessageUnreadManager.getInstance().notifyDecrement();
		}
		
	};

	@Override
	protected void initContentView( View convertView , Bundle savedInstanceState ) {
		// The list must exist before the cache and the first page load, because both results write
		// to mAdapter. The cache is read on a background thread, so it may arrive before or after
		// the first page.
		initListView();
		loadCacheDataList();
		loadNewDataList();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_message_list;
	}

    private void initListView() {
    	// Stopped when either the cache or the first page arrives.
    	mProgressBar.start();
    	initMessageList(mMessageList);
    	mAdapter = createMessageAdapter();
    	mAdapter.setOnDeleteListener(mDeleteListener);
    	mAdapter.setOnReadListener(mReadListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mMessageList.setLayoutManager(layoutManager);
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mMessageList.setAdapter(headerViewRecyclerAdapter);
        mLoadMoreHelper = new TipsLoadMoreHelper(getActivity());
        // The load-more helper is attached to the wrapping adapter, not to the message adapter.
        mLoadMoreHelper.initMoreLoad(mMessageList, headerViewRecyclerAdapter);
        mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
    }

    private void loadCacheDataList() {
	    MyAppContext.EXECUTOR_SERVICE.execute(new LoadCache());
    }

	/**
	 * Fetches a single message by id. A null or empty id is ignored.
	 */
	public void synItemData(String id) {
		if(!TextUtils.isEmpty(id)) {
			sendAutoCancelRequest(new GetMsgInfoMessage(id), mMsgInfoListener);
		}
	}

	/**
	 * True only if m1 has a graphic excerpt id equal to m2's. A null id on m1 never matches.
	 */
	private boolean sameGraphic(ExcerptMessage m1, ExcerptMessage m2) {
		return m1.getGraphicExcerptId() != null && m1.getGraphicExcerptId().equals(m2.getGraphicExcerptId());
	}

	private boolean sameExcerpt(ExcerptMessage m1, ExcerptMessage m2) {
		return m1.getExcerptId() != null && m1.getExcerptId().equals(m2.getExcerptId());
	}

	public void loadNewDataList() {
    	sendAutoCancelRequest( new GetMsgNotifyMessage(null) , mLoadNewDataListener );
	}

    public void loadMoreDataList() {
    	sendAutoCancelRequest( new GetMsgNotifyMessage(mCursor) , mLoadMoreDataListener );
	}
    
    /**
     * Shows the empty view when the adapter has no items. It switches back only while the empty
     * view is visible, so a list already on screen is left alone.
     */
    private void checkDataStatus(){
    	if(mAdapter.getItemCount() == 0){
    		mEmptyView.setVisibility(View.VISIBLE);
    		mMessageList.setVisibility(View.INVISIBLE);
    	} else if(mEmptyView.getVisibility() == View.VISIBLE){
    		mEmptyView.setVisibility(View.INVISIBLE);
    		mMessageList.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Clears the in-memory list. onDestroyView then writes this empty list to the cache.
     */
    public void cleanMessageList() {
    	mAdapter.setDataList(new ArrayList<ExcerptMessage>());
    	mAdapter.notifyDataSetChanged();
    	checkDataStatus();
    }
    
    public void setAdapterAllMsgRead() {
    	mAdapter.setAllMsgRead();
    }
    
    @Override
    protected void initSubscribe() {
    	super.initSubscribe();
    	// Updates only the first type-4 message from the event's user whose relation differs.
    	subscribeBusEvent(BusUserRelationEvent.class, new Consumer<BusUserRelationEvent>() {
			
			@Override
			public void accept(BusUserRelationEvent event) throws Exception {
				List<ExcerptMessage> list = mAdapter.getDataList();
				if(Util.isEmpty(list)){
					return;
				}
				ExcerptMessage tm;
				for(int i=0; i< list.size(); i++){
					tm = list.get(i);
					if(event.getUserId().equals(tm.getUserId()) && tm.getMsgtype() == 4 && !tm.getRelation().equals(String.valueOf(event.getRelation()))){
						tm.setRelation(String.valueOf(event.getRelation()));
						mAdapter.notifyItemChanged(i);
						break;
					}
				}
			}
		});
    	// Acts only on STATUS_REFUSE events. It changes the first type-117 item for that read activity
    	// from permit "0" to "2".
    	subscribeBusEvent(BusReadEvent.class, new Consumer<BusReadEvent>() {

			@Override
			public void accept(BusReadEvent event) throws Exception {
				if(event.getStatus() == BusReadEvent.STATUS_REFUSE){
					ReadEvent readEvent = event.getReadEvent();
					List<ExcerptMessage> list = mAdapter.getDataList();
					if(Util.isEmpty(list)){
						return;
					}
					ExcerptMessage tm;
					for(int i=0; i< list.size(); i++){
						tm = list.get(i);
						if(readEvent.getId().equals(tm.getReadActivityId()) && tm.getMsgtype() == 117 && "0".equals(tm.getPermit())){
							tm.setPermit("2");
							mAdapter.notifyItemChanged(i);
							break;
						}
					}
				}
			}
		});
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Saves the current list so the next open can show it before the network answers.
    	CacheNotifyList cacheNotifyList = CacheHelper.getNotifyList();
		cacheNotifyList.setNotifyList(mAdapter.getDataList());
		CacheHelper.putNotifyList(cacheNotifyList);
    }

    @Override
	public void onClick( View v ) {

	}

	@Override
	protected String statisticPageName() {
		return null;
	}

	/**
	 * Reads the cache off the calling thread, then posts the adapter update through
	 * MyAppContext.HANDLER. Cached items are appended, not swapped in.
	 */
	class LoadCache implements Runnable {
	    @Override
	    public void run() {
		    final CacheNotifyList cacheList = CacheHelper.getNotifyList();
			MyAppContext.HANDLER.post(new Runnable() {
				@Override
				public void run() {
					mProgressBar.stop();
					mAdapter.addAllDataToLast(cacheList.getNotifyList());
					mAdapter.notifyDataSetChanged();
					checkDataStatus();
				}
			});
	    }
    }
}
