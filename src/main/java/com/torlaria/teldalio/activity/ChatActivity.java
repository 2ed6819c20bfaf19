/*
 * Hosts a one-to-one chat with the user passed in the launch intent, on top of the shared
 * BaseChatActivity logic. The base class calls the set*Attributes hooks for outgoing messages;
 * each hook stamps sender details onto the IMMessage and overwrites mIosPushTitle, which
 * getIosPushTitle returns. The more button opens a confirm dialog that shields or unshields the
 * peer: isBlackStatus fixes the direction when the dialog opens, and the cached shield list
 * changes only after the server request succeeds.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ChatAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheShieldIdList;
import com.torlaria.teldalio.model.message.ShieldUserMessage;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.teldalio.easyim.message.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseChatActivity {

	public static final String INTENT_USER = "IntentUser";
	public static final String INTENT_NOTIFICATION = "IntentNotification";

	@Bind(R.id.chat_btn_back)
	protected View         mBtnBack;
	@Bind(R.id.chat_title)
	protected TextView     mTitle;
	@Bind(R.id.chat_btn_more)
	protected View         mBtnMore;
	@Bind(R.id.chat_main_container)
	protected SoftKeyboardLayout mMainContainer;

	protected User mUser;      // 用户

	/**
	 * Holds the push title for the most recently prepared outgoing message, because each attribute
	 * hook replaces it.
	 */
	private String mIosPushTitle;
	private static final String TAG = "ChatActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置边缘滑动
		setEdgeSize(getResources().getDisplayMetrics().widthPixels / 5);
		setContentView(R.layout.activity_chat);

		// Must follow setContentView, since it uses views from the inflated layout.
		initContentView();
	}

	protected void initContentView() {

		mUser = getIntent().getParcelableExtra(INTENT_USER);
		// When the user id is empty, a toast is shown and the method returns before the title,
		// adapter and input focus are set up.
		if (TextUtils.isEmpty(mUser.getId())){
			ToastUtil.showLong(getString(R.string.activity_chat_user_empty));
			return;
		}
		boolean fromNotification = getIntent().getBooleanExtra(INTENT_NOTIFICATION, false);

		// 用户名
		mTitle.setText(mUser.getUserName());

		// 初始化适配器
		ChatAdapter adapter = new ChatAdapter(this, new ArrayList<Chat>());
		// Passes the keyboard-aware container, an initially empty adapter and the notification
		// flag to the BaseChatActivity overload of the same name.
		initContentView(mMainContainer, adapter, fromNotification);

		// Posting defers the focus request until the edit box has been laid out, so the request is
		// not made on a view that is not ready yet.
		mTextEdit.post(new Runnable() {
			@Override
			public void run() {
				mTextEdit.requestFocus();
			}
		});
	}

	@Override
	protected void setAudioAttributes(IMMessage message, int duration) {
		Account account = Util.getAccount();
		message.putIntAttr("duration", duration);
		mIosPushTitle = account.getUserName() + getString(R.string.chat_voice_push_title);
		setCommonAttributes(message);
	}

	@Override
	protected void setExcerptAttributes(IMMessage msg, String excerptId) {
		Account account = Util.getAccount();
		// An empty or null excerptId marks the share as an original piece, "origin"; any other
		// value marks it as "excerpt", and the push prompt is chosen to match.
		if(TextUtils.isEmpty(excerptId)){
			msg.putStringAttr("type", "origin");
			mIosPushTitle = account.getUserName()+"："+getString(R.string
					.chat_send_origin_prompt);
		}else{
			msg.putStringAttr("type", "excerpt");
			mIosPushTitle = account.getUserName()+"："+getString(R.string
					.chat_send_excerpt_prompt);
		}
		setCommonAttributes(msg);
	}

	@Override
	protected void setImageAttributes(IMMessage message) {
		Account account = Util.getAccount();
		message.putStringAttr("type", "");
		setCommonAttributes(message);
		mIosPushTitle = account.getUserName() + getString(R.string.chat_image_push_title);
	}

	@Override
	protected void setBookAttributes(IMMessage message, BookData data) {
		Account account = Util.getAccount();
		message.putStringAttr("bookId", data.getBookId());
		message.putStringAttr("bookName", data.getBookName()==null?"":data.getBookName());
		message.putStringAttr("author", data.getAuthor()==null?"":data.getAuthor());
		message.putStringAttr("coverUrl", data.getCoverUrl()==null?"":data.getCoverUrl());
		message.putStringAttr("summary", data.getSummary()==null?"":data.getSummary());
		message.putStringAttr("bookLink", data.getBookLink()==null?"":data.getBookLink());
		// Example: a book named X by Y gives the sender name, then 《X, then the dialog string,
		// then Y; a null name or author adds nothing.
		mIosPushTitle = account.getUserName() + "《" + (data.getBookName()==null?"":data.getBookName()) + getString(R.string.excerpts_share_dialog_conten_right) + (data.getAuthor()==null?"":data.getAuthor());
		setCommonAttributes(message);
	}

	@Override
	protected void setTextAttributes(IMMessage message, String text) {
		Account account = Util.getAccount();
		if (!TextUtils.isEmpty(text)) {
			// Bracketed tokens of two or three characters are collapsed in the push title only.
			// For example, "hi[ok]" becomes "hi[表情]", while "[smile]" is kept because it has five
			// characters.
			text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
		}
		mIosPushTitle = account.getUserName() + getString(R.string.message_chat_between) + text;
		setCommonAttributes(message);
	}

	/**
	 * Null account strings become empty strings, so the receiver gets a value for each of these
	 * keys.
	 */
	private void setCommonAttributes(IMMessage message){
		Account account = Util.getAccount();
		message.putStringAttr("userName", account.getUserName()==null?"":account.getUserName());
		message.putStringAttr("userIcon", account.getUserIcon()==null?"":account.getUserIcon());
		message.putStringAttr("gender", account.getGender()==null?"":account.getGender());
		message.putIntAttr("userType", account.getUserType());
	}

	@Override
	protected void updateMessageFragment(Chat chat) {
		// This class always reports false here, so every sent chat is mirrored into the excerpt
		// message list and the database.
		if (!isCustomerService()) {
			ExcerptMessage exMessage = ExcerptMessage.makeSendChatExcerptMessage(chat, mUser);
			refreshExcerptMessageList(exMessage);
			replaceExcerptMessageToDatabase(exMessage);
		}
	}

	@Override
	protected void loadChatData(int index, int count, DbHelper.Callback<List<Chat>> callback) {
		// Reads stored chats for this conversation, keyed by the peer's id, asking for count rows
		// starting at index.
		DbHelper.findChatList(chatId(), index, count, callback);
	}

	@OnClick({R.id.chat_btn_back, R.id.chat_btn_more})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.chat_btn_back: // 返回
				finish();
				break;
			case R.id.chat_btn_more: // 更多
				showShieldDialog(mUser.getId());
				break;
		}
	}
	/**
	 * Set by showShieldDialog and read by the confirm callback: true means the peer is already
	 * shielded, so a successful confirm removes them.
	 */
	private boolean isBlackStatus;

	public void showShieldDialog(String id) {
		String message = "";
		CacheShieldIdList shieldIdList = CacheHelper.getShieldIdList();
		if (shieldIdList.getShieldIdList().contains(id)) {
			isBlackStatus = true;
			message = getString(R.string.activity_chat_shield_delete);
		} else {
			isBlackStatus = false;
			message = getString(R.string.activity_chat_shield_user);
		}

		AlterDialog.showDialog(this, message, mMoreBtnListener);
	}

	private AlterDialog.Listener mMoreBtnListener = new AlterDialog.Listener() {

		@Override
		public void onConfirm() {

			// The same ShieldUserMessage request is sent for both directions. The local list is
			// edited only in success, so a failed request leaves the cache as it was.
			sendRequest(new ShieldUserMessage(mUser.getId()), new RequestErrorAlertListener<ProcessResult>() {

				@Override
				public void success(ProcessResult result) {
					CacheShieldIdList shieldIdList = CacheHelper.getShieldIdList();
					if (isBlackStatus) {
						shieldIdList.getShieldIdList().remove(mUser.getId());
					} else {
						shieldIdList.getShieldIdList().add(mUser.getId());
					}
					CacheHelper.putShieldIdList(shieldIdList);

					ToastUtil.show(getString(R.string.acitivty_chat_shield_success));
				}
				@Override
				public void failure(FailureResult result) {
					// Runs the listener's default failure handling first, then adds a
					// shield-specific toast; error does the same for network errors.
					super.failure(result);
					ToastUtil.show(getString(R.string.activity_chat_shield_failure));
				}
				@Override
				public void error(VolleyError error) {
					super.error(error);
					ToastUtil.show(getString(R.string.activity_chat_shield_failure));
				}
			});
		}

		@Override
		public void onCancel() {}
	};

	@Override
	protected String chatId() {
		return mUser.getId();
	}

	@Override
	protected String getIosPushTitle() {
		return mIosPushTitle;
	}
	@Override
	protected Chat insertReceiveChatToListView(IMMessage msg) {
		// After the base class inserts the incoming message, the title and the held user's name,
		// icon and type are refreshed from it.
		Chat chat = super.insertReceiveChatToListView(msg);
		mTitle.setText(chat.getUserName());
		if (mUser != null) {
			mUser.setUserName(chat.getUserName());
			mUser.setUserIcon(chat.getUserIcon());
			mUser.setUserType(chat.getUserType());
		}
		return chat;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected int conversationType() {
		return Chat.TYPE_CHAT;
	}

	@Override
	protected boolean isCustomerService() {
		return false;
	}

	@Override
	protected String statisticPageName() {
		return "ChatList";
	}

}
