/*
 * Runs a community group chat screen on top of the shared chat activity. It reads the community,
 * group id and keyboard flag from the launching intent, then sets the title, a push-notification
 * toggle and a paged member list in an end-side drawer. Member pages come from
 * GetCommunityMembersMessage requests: the first page replaces the list, later pages append, and
 * mMemberCursor carries the position between them. The overridden set*Attributes hooks stamp
 * sender and community data on each outgoing IM message and build mIosPushTitle, which
 * getIosPushTitle hands back to the base class.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.ChatAdapter;
import com.torlaria.teldalio.adapter.GroupChatMemberAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.CommunityMember;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.CommunityGroupChatPushMessage;
import com.torlaria.teldalio.model.message.GetCommunityMembersMessage;
import com.torlaria.teldalio.model.result.GetCommunityMembersResult;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsLoadMoreHelper;
import com.teldalio.easyim.message.IMMessage;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class GroupChatActivity extends BaseChatActivity {

	public static final int REQUEST_CODE = 0x1A0A;

	/**
	 * Intent extra keys read in initContentView: the group id string, the parcelable community,
	 * and a boolean passed on as the show-keyboard flag.
	 */
	public static final String INTENT_GROUP_ID = "IntentGroupId",
							   INTENT_COMMUNITY = "IntentCommunity",
							   INTENT_NOTIFICATION = "IntentNotification";

	@Bind(R.id.group_chat_main_container)
	protected SoftKeyboardLayout mMainContainer;
	@Bind(R.id.group_chat_btn_back)
	protected View mBtnBack;
	@Bind(R.id.group_chat_btn_member_list)
	protected View mBtnGroupList;
	@Bind(R.id.group_chat_title)
	protected TextView mTitle;
	@Bind(R.id.group_chat_btn_push)
	protected ToggleButton mBtnPush;
	@Bind(R.id.group_chat_member_list)
	protected RecyclerView mMemberList;
	@Bind(R.id.group_chat_drawer_container)
	protected DrawerLayout mDrawerContainer;
	@Bind(R.id.group_chat_member_list_container)
	protected ViewGroup mMemberContainer;
	@Bind(R.id.group_chat_member_progressbar)
	protected LoadProgressBar mProgressBar;

	private CommunityItem mCommunity;
	private String mGroupId;
	private ChatAdapter mAdapter;
	private GroupChatMemberAdapter mMemberAdapter;
	private BasicLoadMoreHelper mLoadMoreHelper;
	/**
	 * Page cursor from the last member response; null is sent for the first page, and "-1" marks
	 * that no further page exists.
	 */
	private String mMemberCursor;

	/**
	 * Overwritten by each set*Attributes override, so it describes whichever message had its
	 * attributes set last.
	 */
	private String mIosPushTitle;

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreMemberListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreMemberData();
		}
	};

	/**
	 * Handles the first page: replaces the whole member list and stops the member progress bar
	 * started by loadNewMemberData.
	 */
	protected AbstractGetGroupMemberListener<GetCommunityMembersResult> mNewListener = new AbstractGetGroupMemberListener<GetCommunityMembersResult>() {

		@Override
		public void onMember(List<CommunityMember> members, String pageCursor) {
			mMemberCursor = pageCursor;
			// Example: a cursor of "20" leaves load-more enabled, while "-1" turns it off so the
			// helper stops asking for pages.
			mLoadMoreHelper.hasMoreData( ! "-1".equals(mMemberCursor));
			mMemberAdapter.setDataList(members);
			mMemberAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			mProgressBar.stop();
		}
	};

	/**
	 * Handles later pages: appends them and tells the load-more helper its load is complete so it
	 * can fire again.
	 */
	protected AbstractGetGroupMemberListener<GetCommunityMembersResult> mMoreListener = new AbstractGetGroupMemberListener<GetCommunityMembersResult>(){

		@Override
		public void onMember(List<CommunityMember> members, String pageCursor) {
			mMemberCursor = pageCursor;
			mLoadMoreHelper.hasMoreData( ! "-1".equals(mMemberCursor));
			if( Util.noEmpty(members) ){
				mMemberAdapter.addAllDataToLast(members);
				// The insert range starts at the old item count: with 20 members and a page of 10,
				// the count becomes 30 and rows 20 to 29 are announced.
				mMemberAdapter.notifyItemRangeInserted(mMemberAdapter.getItemCount() - members.size(), members.size());
			}
		}

		@Override
		public void finish() {
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	/**
	 * Shared response handling for both member requests: only a result flagged as MEMBER reaches
	 * onMember, after setting the leader id the adapter uses; otherwise the user is told they are
	 * not a member and the activity closes.
	 */
	abstract class AbstractGetGroupMemberListener<T extends GetCommunityMembersResult> extends MessageRequest.Listener<T>{

		@Override
		public void success(GetCommunityMembersResult result) {
			if( result.getMember() == GetCommunityMembersResult.MEMBER ){
				mMemberAdapter.setCommunityLeaderId(result.getUserId());
				onMember(result.getMemberList(), result.getPagecursor());
			}else{
				nonMember();
			}
		}

		public void nonMember(){
			// The toast and finish wait for the activity animation duration read from resources
			// instead of running at once.
			MyAppContext.HANDLER.postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showLong(R.string.activity_community_not_member);
					GroupChatActivity.this.finish();
				}
			}, getResources().getInteger(R.integer.activity_anim_duration));
		}

		@Override
		public void failure(FailureResult result) {
			super.failure(result);
			// Only status code 249 closes the screen; any other failure gets just the base
			// listener's handling.
			if( result.getStatusCode() == 249 ){
				MyAppContext.HANDLER.postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(R.string.activity_community_error_tips);
						GroupChatActivity.this.finish();
					}
				}, getResources().getInteger(R.integer.activity_anim_duration));
			}
		}

		public abstract void onMember(List<CommunityMember> members, String pageCursor);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSlideable(false);
		setContentView(R.layout.activity_group_chat);

		// initContentView reads the bound view fields, so it runs only after the layout is set.
		initContentView();
	}

	private void initContentView(){
		// mCommunity is dereferenced right below and in most later methods, so the launching
		// intent must supply INTENT_COMMUNITY.
		mCommunity = getIntent().getParcelableExtra(INTENT_COMMUNITY);
		mGroupId = getIntent().getStringExtra(INTENT_GROUP_ID);
		boolean isShowKeyboard = getIntent().getBooleanExtra(INTENT_NOTIFICATION, false);

		mTitle.setText(mCommunity.getName());

		mAdapter = new ChatAdapter(this, new ArrayList<Chat>());
		// Opening the member drawer hides the soft keyboard and emoji panel, the same step onClick
		// takes before toggling the drawer.
		mDrawerContainer.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
			@Override
			public void onDrawerOpened(View drawerView) {
				GroupChatActivity.this.hideSoftInputAndEmoJIFragment();
			}
		});

		// Hands the root layout, chat adapter and keyboard flag to the base class's overload of
		// the same name.
		initContentView(mMainContainer, mAdapter, isShowKeyboard);

		initPushStatus();
		initMemberList();

	}

	private void initPushStatus(){
		Integer pushStatus = CacheHelper.getGroupPushStatusList().getPushList().get(mGroupId);
		// 默认为开启, 只有缓存的状态不为0时才关闭
		if( pushStatus == null || pushStatus == CommunityGroupChatPushMessage.OPEN ){
			mBtnPush.setToggleOn();
		}else{
			mBtnPush.setToggleOff();
		}
		mBtnPush.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Each toggle updates the local cache first and then sends the new status for the
				// community, so a later visit reads the cached value without waiting for a
				// response.
				int status = on ? CommunityGroupChatPushMessage.OPEN : CommunityGroupChatPushMessage.CLOSE ;
				CacheHelper.changeGroupPushStatusList(mGroupId, status);
				sendRequest(new CommunityGroupChatPushMessage(mCommunity.getId(), status));
			}
		});

	}

	private void initMemberList(){
		mMemberAdapter = new GroupChatMemberAdapter(this, new ArrayList<CommunityMember>());
		mMemberAdapter.setCommunityLeaderId(mCommunity.getUserId());
		// The header adapter wraps mMemberAdapter and is the one given to the RecyclerView and the
		// load-more helper; data changes still go through mMemberAdapter.
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mMemberAdapter);
		mMemberList.setAdapter(adapter);
		mMemberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mLoadMoreHelper = new TipsLoadMoreHelper(this);
		mLoadMoreHelper.initMoreLoad(mMemberList, adapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreMemberListener);

		// The first page is requested as soon as the list is wired up.
		loadNewMemberData();
	}
	private void loadNewMemberData(){
		mProgressBar.start();
		// A null cursor requests the first page; loadMoreMemberData sends the same DATE option
		// with the saved cursor.
		sendAutoCancelRequest(new GetCommunityMembersMessage(mCommunity.getId(), GetCommunityMembersMessage.DATE, null), mNewListener);
	}
	private void loadMoreMemberData(){
		sendAutoCancelRequest(new GetCommunityMembersMessage(mCommunity.getId(), GetCommunityMembersMessage.DATE, mMemberCursor), mMoreListener);
	}

	//------------------------------ 聊天里消息控制 -----------------------------//

	@Override
	protected void setAudioAttributes(IMMessage imMessage, int audioLength) {
		// Voice messages carry their length as the duration attribute.
		imMessage.putIntAttr("duration", audioLength);
		mIosPushTitle = iosPushTitlePrefix() + getString(R.string.chat_voice_text);
		setCommonAttributes(imMessage);
	}

	/**
	 * An empty or null excerptId marks a full-text share tagged "origin"; any other id is tagged
	 * "excerpt", and each picks its own push-title suffix.
	 */
	@Override
	protected void setExcerptAttributes(IMMessage imMessage, String excerptId) {
		if( TextUtils.isEmpty(excerptId) ){ // 全文
			imMessage.putStringAttr("type", "origin");
			mIosPushTitle = iosPushTitlePrefix() + getString(R.string.chat_send_origin_prompt);
		}else{ // 摘录
			imMessage.putStringAttr("type", "excerpt");
			mIosPushTitle = iosPushTitlePrefix() + getString(R.string.chat_send_excerpt_prompt);
		}
		setCommonAttributes(imMessage);
	}

	@Override
	protected void setImageAttributes(IMMessage imMessage) {
		// Image messages carry an empty type string.
		imMessage.putStringAttr("type", "");
		mIosPushTitle = iosPushTitlePrefix() + getString(R.string.chat_image_text);
		setCommonAttributes(imMessage);
	}

	/**
	 * 聊天中书籍分享的处理
	 * @param imMessage	IM 消息
	 * @param bookData	书籍数据
	 */
	@Override
	protected void setBookAttributes(IMMessage imMessage, BookData bookData) {
		// Each book field falls back to an empty string when null, so these attributes are never
		// null.
		imMessage.putStringAttr("bookId", null == bookData.getBookId() ? "" : bookData.getBookId() );
		imMessage.putStringAttr("bookName", null == bookData.getBookName() ? "" : bookData.getBookName() );
		imMessage.putStringAttr("author", null == bookData.getAuthor() ? "" : bookData.getAuthor() );
		imMessage.putStringAttr("coverUrl", null == bookData.getCoverUrl() ? "" : bookData.getCoverUrl() );
		imMessage.putStringAttr("summary", null == bookData.getSummary() ? "" : bookData.getSummary() );
		imMessage.putStringAttr("bookLink", null == bookData.getBookLink() ? "" : bookData.getBookLink() );

		// Example: book name A and author B give prefix + 《A + the share-dialog text + B; a null
		// name or author becomes empty.
		mIosPushTitle = iosPushTitlePrefix() + "《" + (null == bookData.getBookName() ? "" : bookData.getBookName()) + getString(R.string.excerpts_share_dialog_conten_right) + (null == bookData.getAuthor() ? "" : bookData.getAuthor());
		setCommonAttributes(imMessage);
	}

	@Override
	protected void setTextAttributes(IMMessage imMessage, String text){
		if( ! TextUtils.isEmpty(text) ) {
			// Bracketed tokens of two or three characters, such as [ab] or [abc], are replaced
			// with a fixed placeholder in the push title; empty or null text leaves only the
			// prefix.
			mIosPushTitle = iosPushTitlePrefix() + text.replaceAll("\\[.{2,3}\\]", "[表情]");
		}else{
			mIosPushTitle = iosPushTitlePrefix();
		}
		setCommonAttributes(imMessage);
	}

	/**
	 * Every set*Attributes override ends here, adding the sender's profile from the current
	 * account and the community's id, name and cover. Null strings become empty, except
	 * communityId, which is passed as is.
	 */
	private void setCommonAttributes(IMMessage imMessage){
		Account account = Util.getAccount();
		imMessage.putStringAttr("userName", null == account.getUserName() ? "" : account.getUserName() );
		imMessage.putStringAttr("userIcon", null == account.getUserIcon() ? "" : account.getUserIcon() );
		imMessage.putStringAttr("gender", null == account.getGender() ? "" : account.getGender() );
		imMessage.putIntAttr("userType", account.getUserType());

		imMessage.putStringAttr("communityId", mCommunity.getId() );
		imMessage.putStringAttr("communityName", null == mCommunity.getName() ? "" : mCommunity.getName() );
		imMessage.putStringAttr("communityCover", null == mCommunity.getCoverUrl() ? "" : mCommunity.getCoverUrl());
	}

	/**
	 * Joins sender name, first connector string, community name and second connector string; the
	 * message-specific text is appended by each caller.
	 */
	private String iosPushTitlePrefix(){
		return Util.getAccount().getUserName() +
				getString(R.string.message_group_chat_between1) +
				mCommunity.getName() +
				getString(R.string.message_group_chat_between);
	}

	/**
	 * 通知消息页面更新消息
	 */
	@Override
	protected void updateMessageFragment(Chat chat){
		// Builds the conversation-list entry for this group chat, then updates the in-memory list
		// before writing the same entry to the database.
		ExcerptMessage excerptMessage = ExcerptMessage.makeSendGroupChatExcerptMessage(chat, mCommunity, mGroupId);
		refreshExcerptMessageList(excerptMessage);
		replaceExcerptMessageToDatabase(excerptMessage);
	}

	//--------------------- 数据库操作 ----------------------//

	@Override
	protected void loadChatData(int start, int limit, DbHelper.Callback<List<Chat>> callback) {
		// History is paged by start and limit and keyed by chatId(), which is the group id.
		DbHelper.findGroupChatList(chatId(), start, limit, callback);
	}

	//---------------------- 控制层交互 -----------------------//

	@Override
	@OnClick({R.id.group_chat_btn_back, R.id.group_chat_btn_member_list})
	public void onClick(View view){
		// The base handler sees each click first; this screen then handles its two buttons by id.
		super.onClick(view);
		switch( view.getId() ){
			case R.id.group_chat_btn_back:
				finish();
				break;
			case R.id.group_chat_btn_member_list:
				hideSoftInputAndEmoJIFragment();
				// The drawer sits at the END edge, so the button opens it when closed and closes
				// it when open.
				if( mDrawerContainer.isDrawerOpen(Gravity.END) ){
					mDrawerContainer.closeDrawer(Gravity.END);
				}else{
					mDrawerContainer.openDrawer(Gravity.END);
				}
				break ;
		}
	}

	/**
	 * 照片消息点击事件
	 */
	@Override
	public void onSendPictureClick(){
		super.onSendPictureClick();
	}


	@Override
	protected String chatId() {
		// Null when the intent carried no group id; this value keys chat history, the cached push
		// status and excerpt messages.
		return mGroupId;
	}

	@Override
	protected int conversationType() {
		return Chat.TYPE_GROUP_CHAT;
	}

	@Override
	protected boolean isCustomerService() {
		return false;
	}

	@Override
	protected String statisticPageName(){
		return GroupChatActivity.class.getSimpleName();
	}

	@Override
	protected String getIosPushTitle() {
		return mIosPushTitle;
	}

	@Override
	protected void updateLoginUserInfo() {
		super.updateLoginUserInfo();

		Account account = Util.getAccount();
		List<CommunityMember> members = mMemberAdapter.getDataList();
		// Looks for the first member whose id matches the logged-in account, copies the profile
		// fields onto it and refreshes only that row; the loop stops after the first match.
		for( int i = 0; i < members.size(); i ++ ){
			User member = members.get(i);
			if( member.getId().equals(account.getUserId()) ){
				member.setUserIcon(account.getUserIcon());
				member.setUserName(account.getUserName());
				member.setUserSign(account.getUserSign());
				member.setGender(account.getGender());
				mMemberAdapter.notifyItemChanged(i);
				break ;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so every close path, including the delayed ones in the member
		// listeners, uses no enter animation and slides this screen out toward the bottom.
		overridePendingTransition(0, R.anim.activity_bottom_out);
	}

}
