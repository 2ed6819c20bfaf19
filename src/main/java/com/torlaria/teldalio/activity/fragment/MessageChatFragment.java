/*
 * Shows the logged-in user's conversation summaries in a RecyclerView. When the view is set up, it
 * syncs chat records from the server one page at a time, using a page cursor cached per user. Each
 * page is filtered, each kept chat is saved as a record, and a summary is written for it. When the
 * cursor reaches "-1" or a request fails, the summaries are read from the database into the
 * adapter. Bus events mark a summary read or move updated summaries to the top, and
 * checkDataStatus switches between the list and the empty view after each change.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.MessageAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusReadChatEvent;
import com.torlaria.teldalio.bus.event.BusUpdateChatEvent;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.RCChatMessage;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.GetBasicUserInfoMessage;
import com.torlaria.teldalio.model.message.GetChatRecordMessage;
import com.torlaria.teldalio.model.result.GetBasicUserInfoResult;
import com.torlaria.teldalio.model.result.GetChatRecordsResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadChatProgressBar;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 私信消息
 */
public class MessageChatFragment extends AbstractMessageChildFragment {

	/**
	 * Delay in milliseconds before each page request is sent, including the first, so pages are
	 * fetched at least this far apart.
	 */
	public static final int SYNC_EXCERPT_DELAY = 800;
	public static final String TAG = "MessageChatFragment";

	private MessageAdapter mAdapter;

	@Bind(R.id.message_list)
	protected RecyclerView mMessageList;
	@Bind(R.id.message_list_empty)
	protected View mEmptyView;
	@Bind(R.id.message_progressbar)
	protected LoadProgressBar mProgressBar;
	@Bind(R.id.message_chat_download)
	protected LoadChatProgressBar mDownloadProgressBar;

	/**
	 * Maps user ids to fetched user info for the lifetime of this fragment, so later chats with an
	 * already fetched user skip the request.
	 */
	private Map<String, GetBasicUserInfoResult> mChatIconList = new HashMap<>();

	@Override
	protected void initContentView(View view, Bundle savedInstanceState) {
		initListView();
	}

	private void initListView() {
		initMessageList(mMessageList);

		mAdapter = createMessageAdapter();
		mAdapter.setOnDeleteListener(mDeleteListener);
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
		mMessageList.setAdapter(adapter);

		BasicLoadMoreHelper helper = new TipsLoadMoreHelper(getActivity());
		helper.initMoreLoad(mMessageList, adapter);
		// Scrolling never asks for more data; all data comes from the sync and the database.
		helper.hasMoreData(false);

		// initData runs only once the sync ends, so stored summaries appear after the download
		// finishes or fails.
		syncUserChatRecords();
	}
	
	private void initData(){
		mProgressBar.start();
		// 查询数据。
		DbHelper.findChatExcerptMessage(new DbHelper.Callback<List<ExcerptMessage>>() {
			@Override
			public void result(List<ExcerptMessage> data) {
				// An empty result leaves the adapter unchanged, but checkDataStatus still runs so
				// the empty view is shown.
				if( Util.noEmpty(data) ){
					mAdapter.setDataList(data);
					mAdapter.notifyDataSetChanged();
				}
				checkDataStatus();
				mProgressBar.stop();
			}
		});
	}

	private void syncUserChatRecords(){
		// The key joins a fixed prefix with the login user id, so each account keeps its own
		// cursor.
		String pagecursor = CacheBean.getInstance().getString(getContext(), "UserChatPageCursor"+Util.getLoginUserId());
		// Example: a cached "-1" means everything was downloaded, so the fragment goes straight to
		// initData; any other value starts a download from that cursor.
		if( ! "-1".equals(pagecursor) ){
			mDownloadProgressBar.start();
			downLoadChatList(pagecursor);
		}else{
			initData();
		}
	}

	private void downLoadChatList(final String pagecursor){
		// On success with a new cursor, this method calls itself, so pages are requested one after
		// another.
		MyAppContext.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendRequest(new GetChatRecordMessage(pagecursor), new RequestErrorAlertListener<GetChatRecordsResult>() {
					@Override
					public void success(GetChatRecordsResult result) {
						super.success(result);
						String customerId = Util.getSyncParameter().getCustomerServiceId();

						List<RCChatMessage> chatMessageList = result.getRongChatMessageList();

						if( Util.noEmpty(chatMessageList) ){
							for(RCChatMessage chatMessage:chatMessageList){
								String fromId = chatMessage.getFromUserId();
								String targetId = chatMessage.getTargetId();
								// Skips messages whose sender and target are the same, and any
								// message to or from the customer service id. Example: from "A" to
								// "A" is skipped, and so is from "A" to customerId.
								if( ! fromId.equals(targetId) && ( ! customerId.equals(fromId) && ! customerId.equals(targetId)) ){
									Chat chat = Chat.make(MyAppContext.get(), chatMessage);
									DbHelper.saveChatRecord(chat);
									saveChatMessage(chat);
								}
							}
						}

						// The cursor is stored after every page, so a later sync starts after the
						// last page processed here.
						CacheBean.getInstance().putString(MyAppContext.get(), "UserChatPageCursor"+Util.getLoginUserId(), result.getPagecursor());

						// Example: a returned cursor other than "-1" fetches the next page; "-1"
						// loads the summaries and stops the download bar.
						if( ! "-1".equals(result.getPagecursor())){
							downLoadChatList(result.getPagecursor());
						}else{
							initData();
							mDownloadProgressBar.stop();
						}
					}

					@Override
					public void failure(FailureResult result) {
						super.failure(result);
						// A failed page leaves the cached cursor unchanged, so the next sync
						// retries the same page, while the stored summaries are still shown.
						mDownloadProgressBar.stop();
						initData();
					}

					@Override
					public void error(VolleyError error) {
						super.error(error);
						mDownloadProgressBar.stop();
						initData();
					}
				});
			}
		}, SYNC_EXCERPT_DELAY);
	}

	/**
	 * Writes the conversation summary for one chat. For single chats with direct SEND, the user's
	 * icon, name and type come from mChatIconList or a request. Otherwise they come from the chat
	 * itself.
	 */
	private void saveChatMessage(final Chat chat){
		// 类型 0 为单聊，其余为社群聊天。
		if( chat.getType() == Chat.TYPE_CHAT ){
			if( chat.getDirect() == Chat.SEND ){
				GetBasicUserInfoResult userInfoResult = mChatIconList.get(chat.getUserId());
				if( userInfoResult != null ){
					saveDirectChatMessage(chat, userInfoResult.getUserIcon(), userInfoResult.getUserName(), userInfoResult.getUserType());
				}else{
					// The request is asynchronous, so this chat's summary is written later in its
					// callback.
					getChatUserIcon(chat);
				}
			}else{
				saveDirectChatMessage(chat, chat.getUserIcon(), chat.getUserName(), chat.getUserType());
			}
		}else{
			// Group chats build their summary from the community id, cover and name carried on the
			// chat, keyed by its group id.
			CommunityItem item = new CommunityItem();
			item.setId(chat.getCommunityId());
			item.setCoverUrl(chat.getCommunityCover());
			item.setName(chat.getCommunityName());
			ExcerptMessage message = ExcerptMessage.makeSendGroupChatExcerptMessage(chat, item, chat.getGroupId());
			// The summary takes the chat's creation time.
			message.setCreateTime(chat.getCreateTime());
			DbHelper.replaceExcerptMessage(message);
		}
	}

	private void saveDirectChatMessage(Chat chat, String icon, String name, int type){
		User user = new User();
		user.setId(chat.getUserId());
		user.setUserIcon(icon);
		user.setUserName(name);
		user.setUserType(type);
		ExcerptMessage message = ExcerptMessage.makeSendChatExcerptMessage(chat, user);
		message.setCreateTime(chat.getCreateTime());
		DbHelper.replaceExcerptMessage(message);
	}

	/**
	 * On a failure or an error the summary is still saved, with an empty icon and name and type 0.
	 * A null success result saves nothing.
	 */
	private void getChatUserIcon(final Chat chat){
		sendRequest(new GetBasicUserInfoMessage(chat.getUserId()), new RequestErrorAlertListener<GetBasicUserInfoResult>() {
			@Override
			public void success(GetBasicUserInfoResult result) {
				super.success(result);

				if( result != null ){
					// The result is cached before saving, so later chats with the same user id use
					// it directly.
					mChatIconList.put(chat.getUserId(), result);
					saveDirectChatMessage(chat, result.getUserIcon(), result.getUserName(), result.getUserType());
				}
			}

			@Override
			public void failure(FailureResult result) {
				super.failure(result);
				saveDirectChatMessage(chat, "", "", 0);
			}

			@Override
			public void error(VolleyError error) {
				super.error(error);
				saveDirectChatMessage(chat, "", "", 0);
			}
		});
	}

	/**
	 * Only re-checks whether the list is now empty.
	 */
	private MessageAdapter.OnDeleteListener mDeleteListener = new MessageAdapter.OnDeleteListener() {
		@Override
		public void onDelete(ExcerptMessage excerptMessage) {
			checkDataStatus();
		}
	};
	
	/**
	 * Copies the chat's latest content, time and user info into the summary, sets status 1 (the
	 * same status the read event sets), and inserts it at the top without removing any existing
	 * entry.
	 */
	private void updateExcerptMessage(ExcerptMessage excerptMessage, Chat chat){
		excerptMessage.setContent(chat.getTextContent());
		excerptMessage.setCreateTime(chat.getCreateTime());
		// 用户信息需要更新
		excerptMessage.setUserIcon(chat.getUserIcon());
		excerptMessage.setUserName(chat.getUserName());
		excerptMessage.setUserType(chat.getUserType());
		excerptMessage.setStatus(1);
		mAdapter.getDataList().add(0, excerptMessage);
		mAdapter.notifyDataSetChanged();
	}
	
	private void checkDataStatus(){
		// Example: with 0 items the empty view is shown and the list hidden; with items, the views
		// switch back only if the empty view is currently visible.
		if( mAdapter.getItemCount() == 0 ){
			mEmptyView.setVisibility(View.VISIBLE);
			mMessageList.setVisibility(View.INVISIBLE);
		}else if( mEmptyView.getVisibility() == View.VISIBLE ){
			mEmptyView.setVisibility(View.INVISIBLE);
			mMessageList.setVisibility(View.VISIBLE);
		}
	}

	public void cleanMessageList(){
		// The database rows for the current list are deleted before the adapter's list is dropped.
		DbHelper.deleteChatMessage(mAdapter.getDataList());
		mAdapter.setDataList(null);
		mAdapter.notifyDataSetChanged();
		checkDataStatus();
	}

	public void setAdapterAllMsgRead(){
		mAdapter.setAllMsgRead();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();

		subscribeBusEvent(BusReadChatEvent.class, new Consumer<BusReadChatEvent>() {
			@Override
			public void accept(BusReadChatEvent busReadChatEvent) throws Exception {
				List<ExcerptMessage> dataList = mAdapter.getDataList();
				// Nothing to mark when the list is empty or the event is null.
				if( Util.isEmpty(dataList) || busReadChatEvent == null ){
					return;
				}

				for(int i=0; i<dataList.size(); i++){
					ExcerptMessage message = dataList.get(i);
					// Only the first summary with the event's chat id is marked, and only its row
					// is redrawn.
					if( busReadChatEvent.getChatId().equals(message.getId()) ){ // 更新未读信息。
						message.setStatus(1);
						mAdapter.notifyItemChanged(i);
						break;
					}
				}

			}
		});

		subscribeBusEvent(BusUpdateChatEvent.class, new Consumer<BusUpdateChatEvent>() {
			@Override
			public void accept(BusUpdateChatEvent busUpdateChatEvent) throws Exception {
				// For each incoming summary, an old entry with the same non-empty id is removed
				// and the new one goes to index 0. Example: an event list [m1, m2] gives [m2, m1,
				// …rest], since each later summary is put in front.
				List<ExcerptMessage> messageList = busUpdateChatEvent.getExcerptMessageList();
				List<ExcerptMessage> dataList = mAdapter.getDataList();
				for(ExcerptMessage message:messageList){
					if( Util.noEmpty(dataList) ){
						// 移除同一条旧消息，新消息放到最前面。
						Iterator<ExcerptMessage> iterator = dataList.iterator();
						while( iterator.hasNext() ){
							ExcerptMessage excerptMessage = iterator.next();
							if( ! TextUtils.isEmpty(message.getId()) && message.getId().equals(excerptMessage.getId())){
								iterator.remove();
								break;
							}
						}
					}else{
						// With no current list, a new one is started; on later iterations it is no
						// longer empty.
						dataList = new ArrayList<ExcerptMessage>();
					}
					dataList.add(0, message);

				}
				mAdapter.setDataList(dataList);
				mAdapter.notifyDataSetChanged();
				checkDataStatus();
			}
		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_message_list;
	}

	@Override
	protected String statisticPageName() {
		// No statistics page name is given for this fragment.
		return null;
	}

	@Override
	public void onClick(View v) {
	}
}
