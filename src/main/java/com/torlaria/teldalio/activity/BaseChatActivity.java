/*
 * Abstract chat screen that shows one conversation's messages in a RecyclerView and runs the input
 * bar: text, voice recording, an emoji panel and an "add" panel. It also sends and resends
 * messages through the IM client. A subclass calls initContentView once its views are bound; that
 * method wires the listeners, loads the first page through the subclass's loadChatData and
 * registers for incoming messages, which onDestroy unregisters. An outgoing message is first
 * stored as a Chat row and appended to the list. Text then goes straight to the IM client, while
 * images and audio first get an upload token and upload the file. mSendMessageCallback matches
 * each result back to its row by message id and saves the new status.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.android.media.ParseBitmapException;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.fragment.FullSizeChatPictureFragment;
import com.torlaria.teldalio.adapter.ChatAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusReadChatEvent;
import com.torlaria.teldalio.bus.event.BusUpdateChatEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.manager.IMManager;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.SendChatMessage;
import com.torlaria.teldalio.model.message.UploadFileTokenMessage;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ImageUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.VoiceControlView;
import com.torlaria.teldalio.widget.VoiceRecorder;
import com.torlaria.teldalio.widget.VoiceRecorderView;
import com.torlaria.teldalio.widget.WaveProgressBar;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.message.AudioContent;
import com.teldalio.easyim.message.IMCallback;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.message.ImageContent;
import com.teldalio.easyim.message.TextContent;

import emojicon.EmojiconGridFragment;
import emojicon.EmojiconsFragment;
import emojicon.emoji.Emojicon;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天的基类。聊天界面分为三大块（外层容器{@link #mMainContainer}、消息列表{@link #mChatList}、底部输入框{@link #mInputText} ），
 * 继承此类的子类，必须重新设计自己的布局（继承）。
 */
public abstract class BaseChatActivity extends BaseSwipeBackActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener{

	/**
	 * Tag passed to Logger calls in this class and its nested listeners.
	 */
	private static final String TAG = BaseChatActivity.class.getSimpleName();
	/**
	 * Request codes for startActivityForResult; onActivityResult checks each one separately to
	 * route the returned extra.
	 */
	public static final int REQUEST_SEARCH_BOOK 		= 1000;
	public static final int REQUEST_SEARCH_EXCERPT 	= 1001;
	/**
	 * 1002 is also passed as the request code when asking for the audio recording permission.
	 */
	public static final int REQUEST_CHOOSE_PICTURE 	= 1002;

	/** 发送聊天的结果 **/
	public static final String RESULT_CHAT				= "ResultChat";

	/** 发送图片的最大大小 */
	public static final int SEND_IMAGE_MAX_SIZE 		= 1024 * 1024 * 4;
	/** 聊天界面分页的页面大小 */
	public static final int CHAT_PAGE_SIZE 				= 20;

	/**
	 * These twelve fields are assigned by the generated view binder and are null before bind and
	 * after unbind.
	 */
	@Bind(R.id.chat_input)											protected EditText mTextEdit;
	@Bind(R.id.chat_emojicons)										protected View mEmojiFragment;
	@Bind(R.id.chat_expression)										protected View mBtnExpression;
	@Bind(R.id.chat_input_switch)									protected ImageView mBtnInputSwitch;
	@Bind(R.id.chat_btn_send_text)									protected TextView mBtnSendText;
	@Bind(R.id.chat_btn_send_add)									protected ImageView mBtnSendAdd;
	@Bind(R.id.chat_add_container)									protected ViewGroup mAddContainer;
	@Bind(R.id.chat_add_container_customer)							protected ViewGroup mAddCustomer;
	@Bind(R.id.chat_input_text)										protected View mInputText;
	@Bind(R.id.chat_input_voice)									protected VoiceControlView mInputVoice;
	@Bind(R.id.chat_msg_list) 										protected RecyclerView mChatList;
	@Bind(R.id.chat_voice_recorder)									protected VoiceRecorderView mVoiceRecorderView;
					/** [加载更多数据用] 是否加载成功后又更多数据 **/
	private boolean	mHasMoreData									= true;
					/** [加载更多数据用] 是否正在加载数据 **/
	private boolean mIsLoading;

	/**
	 * Created in initContentView. saveChatAndUpdateListView reads it to tell whether the user is
	 * looking at the newest message.
	 */
	private LinearLayoutManager mLayoutManager;
	/**
	 * The root layout that reports the soft keyboard showing and hiding. Panel visibility
	 * decisions depend on its isSoftKeyBoardVisible.
	 */
	private SoftKeyboardLayout mMainContainer;

	/**
	 * Fed every touch on the message list by mChatListTouchListener. Only a confirmed single tap
	 * is acted on.
	 */
	private GestureDetector mDetector;
	// 表情布局的显示会影响软键盘的显示，即某个是显示，另一个先隐藏
	private boolean mCanShowEmoJi;
	/**
	 * Paired with mCanShowEmoJi. It is set when a panel is requested while the keyboard is up, and
	 * onHidden consumes it to open that panel once the keyboard is gone.
	 */
	private boolean mCanShowAdd;

	/**
	 * Owns the displayed Chat list. Every insert, status change and paging step goes through it
	 * and its notify calls.
	 */
	private ChatAdapter mAdapter;
	/**
	 * Renders a chosen excerpt into a card bitmap that is then sent as an image message.
	 */
	private ExcerptPictureCreator mExcerptPicture;

	/**
	 * 初始化
	 */
	protected void initContentView(SoftKeyboardLayout mainContainer, ChatAdapter adapter, boolean updateChatList) {

		// 进入聊天界面，未读为0
		MessageUnreadManager.getInstance().chatDecrement(chatId());
		// Clearing unread state happens first, before any view is wired, so it applies even though
		// the list is still empty.
		DbHelper.setChatExcerptMessageRead(chatId());
		// With updateChatList set, a read event goes on the bus for other screens. Otherwise only
		// this chat's system notification is cancelled.
		if(updateChatList) {
			postBusEvent(new BusReadChatEvent(chatId()));
		} else {
			Util.cancelNotification(this, chatId(), IMManager.NOTIFICATION_ID);
		}

		mExcerptPicture = new ExcerptPictureCreator(getActivity());
		mMainContainer = mainContainer;
		mAdapter = adapter;
		// The adapter comes from the subclass. It must be assigned before init, because incoming
		// messages and send callbacks write to it.
		mChatList.setAdapter(mAdapter);
		mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChatList.setLayoutManager(mLayoutManager);
		// Keyboard show and hide events drive the emoji and add panels; see mSoftKeyboardListener.
		mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
		mDetector = new GestureDetector(this, mGestureListener);
		// The emoji panel starts hidden, so ViewUtil.isShow on it is false until the user opens
		// it.
		mEmojiFragment.setVisibility(View.GONE);
		mChatList.addOnScrollListener(mChatListScrollListener);
		mChatList.setOnTouchListener(mChatListTouchListener);
		
		// Caps the editable text through LengthFilter with a limit of 600. The watcher added next
		// swaps the send and add buttons as text comes and goes.
		InputFilter[] filters = { new LengthFilter(600) };
		mTextEdit.setFilters(filters);
		mTextEdit.addTextChangedListener(mEditLengthListener);
		mInputVoice.setListener(mVoiceControlListener);

		mVoiceRecorderView.setRecordListener(mRecordListener);
		mVoiceRecorderView.setVoiceType(WaveProgressBar.TYPE_CHAT);
		// Recordings use the AMR-NB format. The finished file arrives in mRecordListener.
		mVoiceRecorderView.setOutputAudioFormat(VoiceRecorder.AMR_NB);

		// The adapter's media player is prepared here and released in onDestroy.
		mAdapter.initMediaPlayer();
		
		// init and initData run last, once the adapter, layout manager and listeners are in place,
		// because their callbacks touch mAdapter and mChatList.
		init();
		initData();
	}

	/**
	 * Adds the receive listener, logs in to IM only when the app account is logged in but IM is
	 * not, and starts the chat service only for a non-empty chat id. onDestroy reverses the
	 * listener and the service.
	 */
	private void init() {
		// 添加消息监听
		IMManager.getImpl().addReceiveListener(mReceiveListener);
		// 如果IM未登录而用户已登录，登录IM
		if(!IMManager.getImpl().isLogin() && Util.isLogin())
			IMManager.getImpl().login(Util.getAccount().getUserId(), Util.getAccount().getTeldalioIMPwd());
		// 进入聊天界面，开始聊天服务
		if(!TextUtils.isEmpty(chatId()))
			IMClient.getInstance().startChatService(Util.getLoginUserId(), chatId());
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// First page: offset 0, up to CHAT_PAGE_SIZE (20) rows. The callback replaces the whole
		// list, and the scroll is posted so it runs after the new items are laid out.
		loadChatData(0, CHAT_PAGE_SIZE, new DbHelper.Callback<List<Chat>>() {
			@Override
			public void result(List<Chat> data) {
				mAdapter.setDataList(data);
				mAdapter.notifyDataSetChanged();
				mChatList.post(new Runnable() {
					@Override
					public void run() {
						scrollListViewToEnd();
					}
				});
			}
		});
		// The draft key is "Chat" plus the chat id, the same key saveInputText writes in finish.
		// setSelection puts the cursor after the restored text.
		DbHelper.findInputText("Chat" + chatId(), new DbHelper.Callback<InputText>() {
			@Override
			public void result(InputText text) {
				if(text != null) {
					mTextEdit.setText(text.getText());
					mTextEdit.setSelection(text.getText().length());
				}
			}
		});
	}
	
	/**
	 * 滑动最后一条消息
	 */
	private void scrollListViewToEnd(){
		// Returns early on a null adapter or an empty list, so scrollToPosition is never called
		// with -1.
		if(mAdapter == null || Util.isEmpty(mAdapter.getDataList()))
			return;
		mChatList.scrollToPosition(mAdapter.getDataList().size()-1);
	}
	
	/**
	 * 显示表情面板
	 */
	private void showEmoJiFragment() {
		// When the keyboard is up, this only sets a flag and hides the keyboard. onHidden then
		// opens the panel, so the keyboard and the panel are never both on screen.
		if(mMainContainer.isSoftKeyBoardVisible()) {
			mCanShowEmoJi = true;
			hideSoftInput();
		} else {
			setEmoJiFragmentVisible();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Hides the add panel first, so at most one of the two panels is visible.
	 */
	private void setEmoJiFragmentVisible() {
		setAddContainerGone(); // 撇清“添加”面板的状态
		mBtnExpression.setSelected(true);
		mEmojiFragment.setVisibility(View.VISIBLE);
		// 稍后滑动到最后一条消息
		mEmojiFragment.postDelayed(new Runnable() {
			@Override
			public void run() {
				mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		}, 35);
	}
	
	/**
	 * 隐藏表情面板
	 */
	private void hideEmoJiFragment() {
		mBtnExpression.setSelected(false);
		// Showing the keyboard fires mSoftKeyboardListener.onShown, which is what actually hides
		// the emoji panel.
		showSoftInput();	// 显示，会自动掉用隐藏表情
	}

	protected void setEmoJiFragmentGone() {
		mBtnExpression.setSelected(false);
		mEmojiFragment.setVisibility(View.GONE);
		// The parent is asked to lay out again so the freed space goes back to the message list.
		mEmojiFragment.getParent().requestLayout();
	}

	public void showSoftInput() {
		Util.showSoftInput(this);
	}

	public void hideSoftInput() {
		Util.hideSoftInput(this, mTextEdit);
	}

	public void showAddContainer() {
		// Same deferral as showEmoJiFragment: with the keyboard up, the add panel waits for
		// onHidden.
		if(mMainContainer.isSoftKeyBoardVisible()) {
			mCanShowAdd = true;
			hideSoftInput();
		} else {
			setAddContainerVisible();
		}
	}
	
	public void hideAddContainer() {
		// Like hideEmoJiFragment, this relies on onShown to hide the panel.
		showSoftInput();	// 显示，会自动掉用隐藏“添加”面板
	}
	
	/**
	 * Only one add panel is used at a time: the customer-service variant when isCustomerService is
	 * true, otherwise the regular one.
	 */
	public void setAddContainerVisible() {
		setEmoJiFragmentGone(); // 撇清表情面板的状态
		if(isCustomerService())
			mAddCustomer.setVisibility(View.VISIBLE);
		else
			mAddContainer.setVisibility(View.VISIBLE);
		// 稍后滑动到最后一条消息
		mChatList.postDelayed(new Runnable() {
			@Override
			public void run() {
				mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
			}
		}, 35);
	}
	/**
	 * Picks the same panel as setAddContainerVisible, so only the one that could have been shown
	 * is hidden.
	 */
	public void setAddContainerGone() {
		if(isCustomerService()) {
			mAddCustomer.setVisibility(View.GONE);
			mAddCustomer.getParent().requestLayout();
		} else {
			mAddContainer.setVisibility(View.GONE);
			mAddContainer.getParent().requestLayout();
		}
	}

	/**
	 * 隐藏软键盘、表情、和添加布局
	 */
	public void hideSoftInputAndEmoJIFragment() {
		// Each of the three parts is checked separately, so any mix of keyboard and panels is
		// closed in one call.
		if(mMainContainer.isSoftKeyBoardVisible()) {
			hideSoftInput();
		}
		if(ViewUtil.isShow(mEmojiFragment)) {
			setEmoJiFragmentGone();
		}
		if(addContainerIsShow()) {
			setAddContainerGone();
		}
	}

	/**
	 * Looks at the panel that isCustomerService selects, matching the show and hide methods.
	 */
	private boolean addContainerIsShow() {
		if(isCustomerService())
			return ViewUtil.isShow(mAddCustomer);
		else return ViewUtil.isShow(mAddContainer);
	}

	/**
	 * The send and add buttons share one slot; exactly one of them is made visible.
	 */
	private void showSendButton() {
		mBtnSendText.setVisibility(View.VISIBLE);
		mBtnSendAdd.setVisibility(View.GONE);
	}
	private void showAddButton() {
		mBtnSendAdd.setVisibility(View.VISIBLE);
		mBtnSendText.setVisibility(View.GONE);
	}
	
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Backspace and emoji input both edit mTextEdit, so the length filter and the button
		// watcher apply to emoji too.
		EmojiconsFragment.backspace(mTextEdit);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(mTextEdit, emojicon);
	}

	/**
	 * Checked at each voice button event, because the permission can be revoked while the screen
	 * is open.
	 */
	protected boolean checkRecordAudioPermission(){
		return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}

	@OnClick(R.id.chat_btn_send_book)
	public void onSendBookClick(){
		ActivityUtil.showSearchBookForResult(this, REQUEST_SEARCH_BOOK);
	}

	@OnClick(R.id.chat_btn_send_search_excerpt)
	public void onSendSearchExcerptClick(){
		ActivityUtil.showSearchSendAllExcerptResult(this, REQUEST_SEARCH_EXCERPT);
	}

	@OnClick(R.id.chat_btn_send_my_excerpt)
	public void onSendMyExcerptClick(){
		ActivityUtil.showSearchSendMyExcerptResult(this, REQUEST_SEARCH_EXCERPT);
	}

	@OnClick({R.id.chat_btn_send_picture, R.id.chat_btn_send_picture_customer})
	public void onSendPictureClick(){
		// A user who is not accredited gets the unlock dialog instead of the album, except in
		// customer-service chats where sending pictures is always allowed.
		if(!Util.isLoginUserAccreditation(this) && !isCustomerService()){
			DialogUtil.showUnlockChatPicture(this);
		}else{
			ActivityUtil.showSingleChooseMyAlbumForResult(this, REQUEST_CHOOSE_PICTURE);
		}
	}

	@SuppressWarnings("WeakerAccess")
	@Override
	@OnClick({R.id.chat_input_switch, R.id.chat_btn_send_text, R.id.chat_btn_send_add, R.id.chat_expression})
	public void onClick(View v) {
		// Handles four ids: the text/voice switch, the send button, the add button and the emoji
		// button.
		switch (v.getId()) {
            case R.id.chat_input_switch:
                // Going from text to voice: the text row is made INVISIBLE, which keeps its layout
                // space, while the voice button takes its place. The keyboard and the emoji panel
                // are closed.
                if(mInputText.isShown()){
                    mBtnInputSwitch.setImageResource(R.drawable.icon_keyboard);
                    mInputText.setVisibility(View.INVISIBLE);
                    mInputVoice.setVisibility(View.VISIBLE);
                    // 如果显示的是发送按钮，就换成“添加”按钮
                    if(ViewUtil.isShow(mBtnSendText)){
                        showAddButton();
                    }
                    hideSoftInput();
                    setEmoJiFragmentGone();
                }else{
                    mBtnInputSwitch.setImageResource(R.drawable.icon_vioce);
                    mInputText.setVisibility(View.VISIBLE);
                    mInputVoice.setVisibility(View.INVISIBLE);
                    mTextEdit.requestFocus();
                    // 如果有文字就显示发送按钮
                    if(mTextEdit.getText().toString().trim().length() > 0){
                        showSendButton();
                    }
                    showSoftInput();
                }
                break;
            case R.id.chat_expression:
                if(ViewUtil.isShow(mEmojiFragment)){
                    hideEmoJiFragment();
                }else{
                    showEmoJiFragment();
                }
                break;
            case R.id.chat_btn_send_add:
                if(addContainerIsShow()){
                    hideAddContainer();
                }else{
                    showAddContainer();
                }
                break;
            case R.id.chat_btn_send_text:

                // [文字聊天] 输入框内容
                String textMessage = mTextEdit.getText().toString().trim();
                // Text that is empty after trimming sends nothing and does not restrict the
                // button.
                if(TextUtils.isEmpty(textMessage)){
                    return;
                }

                restrictClick(v);

                // Clearing the field fires afterTextChanged, which switches back to the add
                // button. The trimmed copy taken above is what gets sent.
                mTextEdit.setText("");
                sendTextMessage(textMessage);
                break;
            default:
                break;
		}
	}

	/**
	 * 检查是否是敏感词汇。
	 * @param text
	 * @return true:是敏感词汇，false：不是
	 */
	private boolean checkIsSensitiveWords(String text){
		// Delegates to Util; nothing in this class calls this check.
		return Util.checkIsSensitiveWords(text);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each request code is tested in its own if. The returned extra is read only when the
		// result is RESULT_OK.
		if(requestCode == REQUEST_SEARCH_BOOK && resultCode == RESULT_OK){
			BookData bookData = data.getParcelableExtra("ResultSearchBook");
			sendBookMessage(bookData);
		}
		if(requestCode == REQUEST_SEARCH_EXCERPT && resultCode == RESULT_OK){
			Excerpt excerpt = data.getParcelableExtra("ResultSearchExcerpt");

			// The excerpt is drawn as a card bitmap, saved to a file and sent as an image with the
			// excerpt's book id. An IO or bitmap parse failure shows the send-error toast instead.
			Bitmap bitmap = mExcerptPicture.createCardPicture(excerpt, false);
			try {
				sendExcerptMessage(ImageUtil.saveMyBitmap(bitmap), excerpt.getBookId());
			} catch (IOException e) {
				e.printStackTrace();
				sendMediaFileError();
			} catch (ParseBitmapException e) {
				e.printStackTrace();
				sendMediaFileError();
			}
		}
		if(resultCode != RESULT_CANCELED && requestCode == REQUEST_CHOOSE_PICTURE && resultCode == RESULT_OK){
			final String imagePath = data.getStringExtra("ResultPicture");
			// Scaling runs on the shared executor, within SEND_IMAGE_MAX_SIZE (4 MB) and 960.
			// Sending is posted back through MyAppContext.HANDLER because it updates the list and
			// its views.
			MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {

				@Override
				public void run() {
					try {
						final String newImagePath = ImageUtil.scaleImage(imagePath, SEND_IMAGE_MAX_SIZE, 960);
						MyAppContext.HANDLER.post(new Runnable() {

							@Override
							public void run() {
								sendImageMessage(newImagePath);
							}

						});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						sendMediaFileError();
					}
				}
			});

		}
	}

	/**
	 * 提示发送图片失败
	 */
	private void sendMediaFileError(){
		// Shared by the excerpt and picture paths in onActivityResult.
		ToastUtil.show(getString(R.string.activity_chat_send_media_error));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any voice playback in the list once the screen is no longer visible.
		mAdapter.stopVoiceChat();
	}

	@Override
	protected void onDestroy() {
		// The media player and chat service are released before super.onDestroy. Removing the
		// receive listener stops incoming messages from reaching this destroyed screen's adapter.
		mAdapter.releaseMediaPlayer();
		// 离开聊天界面，停止聊天服务
		IMClient.getInstance().stopChatService(Util.getLoginUserId(), chatId());
		// 移除消息监听
		IMManager.getImpl().removeReceiveListener(mReceiveListener);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Cancels a recording that is still running, so no audio message is produced after
		// leaving.
		if(mInputVoice.isStart())
			mInputVoice.cancel();

		// The result and the draft are saved before super.finish, while mAdapter and mTextEdit are
		// still usable.
		setChatResult();
		saveInputText();
		Util.hideSoftInput(this, mTextEdit);
		super.finish();
	}

	/**
	 * 设置聊天的返回结果
	 */
	private void setChatResult(){
		// The newest Chat is returned to the caller under RESULT_CHAT. With an empty list no
		// result is set, so the caller gets the default.
		Chat chat = mAdapter.getLastChat();
		if(chat != null){
			Intent intent = new Intent();
			intent.putExtra(RESULT_CHAT, chat);
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * 保存输入框的编辑内容
	 */
	private void saveInputText(){
		// Saves the trimmed draft, including an empty string, under the same key initData reads.
		DbHelper.saveOrUpdateInputText("Chat" + chatId(), mTextEdit.getText().toString().trim());
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		// Only STATUS_UPDATE events refresh the logged-in user's info in the adapter; other
		// statuses are ignored.
		subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
			@Override
			public void accept(BusUserStatusEvent event) throws Exception {
				if(event.getStatus() == BusUserStatusEvent.STATUS_UPDATE){
					updateLoginUserInfo();
				}
			}
		});
	}

	protected void updateLoginUserInfo(){
		mAdapter.updateMyUserInfo();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a full-size picture fragment is open, Back plays its close animation and is
		// consumed instead of leaving the chat.
		if(keyCode == KeyEvent.KEYCODE_BACK){
            FullSizeChatPictureFragment fragment = findSearchFragment();
			if(fragment != null){
				fragment.startImageDownAnimation();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

    private FullSizeChatPictureFragment findSearchFragment(){
        // The fragment is found by the tag equal to its class's simple name, so it must be added
        // with that tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FullSizeChatPictureFragment.class.getSimpleName());
        if(fragment != null){
            return (FullSizeChatPictureFragment)fragment;
        }
        return null;
    }

	/**
	 * 根据不同需求，自定义每个界面加载数据的方式
	 * @param offset 偏移
	 * @param size 加载的总数
	 * @param callback 加载完成后的回调
	 */
	protected abstract void loadChatData(int offset, int size,  DbHelper.Callback<List<Chat>> callback);
	
	/**
	 * Chooses which add panel is used and skips excerpt bookkeeping for received messages.
	 */
	protected abstract boolean isCustomerService();	
	
	/**
	 * @return userId or GroupId
	 */
	protected abstract String chatId();
	
	/**
	 * Compared with Chat.TYPE_GROUP_CHAT in setMessageConversation to choose a group or single
	 * conversation.
	 */
	protected abstract int conversationType();

	/**
	 * Not called in this class.
	 */
	protected abstract String getIosPushTitle();
	
	
	// <editor-fold desc="Listener">
	/**
	 * 软键盘、表情和添加布局状态变化监听。
	 */
	private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {

		@Override
		public void onShown(int keyBoardHeight) {
			// The keyboard appearing closes whichever panel is open and clears its pending flag,
			// so onHidden will not reopen it.
			if (ViewUtil.isShow(mEmojiFragment)) {
				mCanShowEmoJi = false;
				setEmoJiFragmentGone();
			} else if (addContainerIsShow()) {
				mCanShowAdd = false;
				setAddContainerGone();
			}
			scrollListViewToEnd();
			mTextEdit.requestFocus();
		}

		@Override
		public void onShownEnd() {
		}

		@Override
		public void onHidden(int keyBoardHeight) {
			// Opens the panel requested while the keyboard was up. At most one opens, since each
			// show method sets only its own flag.
			if (mCanShowEmoJi) {
				mCanShowEmoJi = false;
				setEmoJiFragmentVisible();
			} else if (mCanShowAdd) {
				mCanShowAdd = false;
				setAddContainerVisible();
			}
			mTextEdit.clearFocus();
			scrollListViewToEnd();
		}

		@Override
		public void onHiddenEnd() {
		}
	};

	/**
	 * 聊天内容的“更多的内容”监听，分页
	 */
	private RecyclerView.OnScrollListener mChatListScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			switch (newState){
				case RecyclerView.SCROLL_STATE_IDLE: // 静止
					// The cast assumes the LinearLayoutManager set in initContentView.
					LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					// Loads only when the list rests with the first row visible, no page is
					// already loading and the last page was full. The offset is the number of rows
					// already shown, including chats sent or received since the first load.
					if (firstVisibleItemPosition == 0 && !mIsLoading && mHasMoreData) {
						mIsLoading = true;
						loadChatData(mAdapter.getItemCount(), CHAT_PAGE_SIZE, mFindMoreChatCallback);
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING: // 按住拖动
					// Starting a drag closes the keyboard and both panels.
					hideSoftInputAndEmoJIFragment();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 加载更多聊天的回调
	 */
	private DbHelper.Callback<List<Chat>> mFindMoreChatCallback = new DbHelper.Callback<List<Chat>>() {

		@Override
		public void result(List<Chat> data) {
			// An empty page ends paging for good. A page shorter than CHAT_PAGE_SIZE, for example
			// 12 rows, also ends it after being inserted.
			if (Util.isEmpty(data)) {
				mHasMoreData = false;
			} else {
				// Older rows go in at the top. notifyItemRangeInserted(0, n) lets the list keep
				// its current rows in place.
				mAdapter.addAllDataToFirst(data);
				mAdapter.notifyItemRangeInserted(0, data.size());
				mChatList.postDelayed(new Runnable() {
					@Override
					public void run() {
						// After 300 ms the list scrolls 60 dp toward older messages so the user
						// sees that new rows appeared.
						mChatList.smoothScrollBy(0, -UiUtils.dip2px(BaseChatActivity.this, 60));
					}
				}, 300);
				if (data.size() != CHAT_PAGE_SIZE)
					mHasMoreData = false;
			}
			// Cleared in every case, so the next idle stop at the top can start another page when
			// mHasMoreData is still true.
			mIsLoading = false;
		}

	};

	/**
	 * 聊天内容的“触屏事件”传递
	 */
	private View.OnTouchListener mChatListTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDetector.onTouchEvent(event);
            // Returns false so the RecyclerView still scrolls and items still get their own
            // clicks; the detector only observes.
            return false;
        }

    };

	/**
	 * 聊天内容的“手势监听”，尤其监听“点击空白区域”事件
	 */
	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			hideSoftInputAndEmoJIFragment();
			return super.onSingleTapConfirmed(e);
		}
	};

	/**
	 * 软件盘发送按钮的多功能切换监听：当没有文字时，显示“添加”按钮，当有文字时，显示“发送”按钮
	 */
	private TextWatcher mEditLengthListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Uses the trimmed text, so spaces alone keep the add button.
			if (s.toString().trim().length() > 0) {
				showSendButton();
			} else {
				showAddButton();
			}
		}
	};

	/**
	 * 录音按钮监听，会影响其他按钮的可操作性
	 */
	private VoiceControlView.Listener mVoiceControlListener = new VoiceControlView.Listener() {

		@Override
		public void onStart() {
			// With permission, recording starts and the button shows its stop text. Without it,
			// the permission is requested; when the system says no rationale is needed, a long
			// toast is shown first.
			if(checkRecordAudioPermission()){// 如果有权限
				mVoiceRecorderView.start();
				setStopRecordText();
			}else{// 没权限
				if(!ActivityCompat.shouldShowRequestPermissionRationale(BaseChatActivity.this, Manifest.permission.RECORD_AUDIO)){// 不再提示
					ToastUtil.showLong(getString(R.string.permission_record_audio_remind));
				}
				ActivityCompat.requestPermissions(BaseChatActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CHOOSE_PICTURE);
			}
		}

		@Override public void onSend() {
			// 有权限就正常操作
			if(checkRecordAudioPermission()){
				// Stopping makes the recorder deliver its file to mRecordListener, which sends it.
				if(mVoiceRecorderView.isStart()){ // 正在录制
					mVoiceRecorderView.stop(); // 停止录制，录制完回调，发送消息
				}
				setStartRecordText();
			}
		}

		@Override public void onCancel() {
			// 有权限就正常操作
			if(checkRecordAudioPermission()){
				// Cancelling discards the recording, so no file reaches mRecordListener.
				if(mVoiceRecorderView.isStart()){ // 正在录制
					mVoiceRecorderView.cancel(); // 取消录制
				}
				setStartRecordText();
			}
		}

		@Override public void onStatusChange(int curStatus) {
			// Moving the finger into the cancel area shows the trash icon and cancel text. Any
			// other status restores the progress animation and stop text.
			if(curStatus == VoiceControlView.Listener.CANCEL){ // 如果是移动到删除区域，显示“删除按钮”
				mVoiceRecorderView.showTrashIcon();
				setCancelRecordText();
			}else{ // 都显示录制动画
				mVoiceRecorderView.showProgress();
				setStopRecordText();
			}
		}

		/** 设置为准备录制 */
		private void setStopRecordText(){
			mInputVoice.setText(R.string.activity_chat_voice_stop);
			mInputVoice.setSelected(true);
		}

		/** 设置为开始录制 */
		private void setStartRecordText(){
			mInputVoice.setText(R.string.activity_chat_voice_start);
			mInputVoice.setSelected(false);
		}

		/** 设置为取消 */
		private void setCancelRecordText(){
			mInputVoice.setText(R.string.activity_chat_voice_cancel);
			mInputVoice.setSelected(true);
		}
	};

	private VoiceRecorderView.OnRecordListener mRecordListener = new VoiceRecorderView.OnRecordListener() {

		@Override
		public void onOutputFileCompleted(File file, long duration) {
			// Milliseconds to seconds, rounded to nearest: 1499 ms gives 1.999, which becomes 1.
			// 499 ms gives 0.999, which becomes 0, so that file is deleted below.
			int voiceDuration = (int)(duration / 1000f + 0.5f); // 录音时长，四舍五入取整数
			if(voiceDuration < 1){ // 录制时间过短，直接删除
				Logger.v(TAG, "语音录制时间过短，删除文件"+Util.safeDeleteFile(file));
				ToastUtil.show(R.string.activity_chat_voice_record_error);
				return;
			}
			// 发送
			sendAudioMessage(file.getAbsolutePath(), voiceDuration);
		}

	};

	/**
	 * Last step of sending an image or audio message. When the upload succeeds, the returned key
	 * is appended to the IM prefix from the sync parameters and the resulting URL is set on the
	 * content. The message is then sent through the IM client with the same callback.
	 */
	private static class UploadImgReqListener implements UploadFileRequest.Listener{

		private IMMessage mMessage;
		private IMCallback.SendMessageCallback mCallback;

		UploadImgReqListener(IMMessage message, IMCallback.SendMessageCallback callback){
			mMessage = message;
			mCallback = callback;
		}

		@Override public void start() {}

		@Override public void success(Map<String, Object> response) {
			String url = Util.getSyncParameter().getTeldalioIMPrefix() + response.get("key").toString();
			if(mMessage.getContent() instanceof ImageContent){
				((ImageContent)mMessage.getContent()).setImageUrl(url);
			}else if(mMessage.getContent() instanceof AudioContent){
				((AudioContent)mMessage.getContent()).setAudioUrl(url);
			}
			IMClient.getInstance().sendIMMessage(mMessage, mCallback);
		}

		@Override public void error(int code, String info) {
			Logger.w(TAG, "UploadFileRequest error "+info+" code "+code);
			// Upload failure is reported as a network error against this message id, so onFailure
			// marks its row as failed.
			mCallback.onFailure(mMessage.getMessageId(), IMCallback.ErrorCode.NETWORK);
		}

		@Override public void progress(double progress) {}
	}

	/**
	 * First step of sending media: the token request result names the token and file key, and the
	 * upload then starts from the content's local path. A server failure maps to UNKNOWN and a
	 * transport error to NETWORK.
	 */
	private static class GetUploadTokenListener extends RequestErrorAlertListener<UploadTokenResult>{

		private IMMessage mMessage;
		private IMCallback.SendMessageCallback mCallback;

		GetUploadTokenListener(IMMessage message, IMCallback.SendMessageCallback callback){
			mMessage = message;
			mCallback = callback;
		}

		@Override public void success(UploadTokenResult uploadTokenResult) {
			super.success(uploadTokenResult);
			// Only image and audio contents are uploaded. Any other content type gets a token but
			// is neither uploaded nor reported.
			if(mMessage.getContent() instanceof ImageContent){
				upload(uploadTokenResult.getToken(), uploadTokenResult.getFileKey(), ((ImageContent)mMessage.getContent()).getLocalPath());
			}else if(mMessage.getContent() instanceof AudioContent) {
				upload(uploadTokenResult.getToken(), uploadTokenResult.getFileKey(), ((AudioContent)mMessage.getContent()).getLocalPath());
			}
		}

		private void upload(String token, String key, String path){
			Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(token, key, path, new UploadImgReqListener(mMessage, mCallback)));
		}

		@Override public void failure(FailureResult result) {
			mCallback.onFailure(mMessage.getMessageId(), IMCallback.ErrorCode.UNKNOWN);
		}

		@Override public void error(VolleyError error) {
			mCallback.onFailure(mMessage.getMessageId(), IMCallback.ErrorCode.NETWORK);
		}
	}

	/**
	 * Shared by every send and resend path. Results arrive by message id, and this callback looks
	 * up the matching row in the adapter.
	 */
	private IMCallback.SendMessageCallback mSendMessageCallback = new IMCallback.SendMessageCallback() {

		@Override public void onSuccess(String messageId, String messageEmId) {
			// Walks from newest to oldest and updates every matching sent row, saving each one and
			// redrawing it.
			for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
				Chat chat = mAdapter.getItem(i);
				if (isSendChat(messageId, chat)) {
					chat.setSendStatus(Chat.SEND_STATUS_SUCCESS);
					chat.setEmMessageId(messageEmId);
					DbHelper.updateChat(chat);
					mAdapter.notifyItemChanged(i);
				}
			}
		}

		@Override public void onFailure(String messageId, IMCallback.ErrorCode errorCode) {
			showErrorText(errorCode);
			for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
				Chat chat = mAdapter.getItem(i);
				// 找到最近一条未发送成功的同一条信息，标记为发送失败
				if (isSendChat(messageId, chat) && chat.getSendStatus() != Chat.SEND_STATUS_SUCCESS) {
					chat.setSendStatus(Chat.SEND_STATUS_FAILURE);
					mAdapter.notifyItemChanged(i);
					// Scrolls to the bottom so the failed row is visible.
					mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
					DbHelper.updateChat(chat);
					break;
				}
			}
		}

		// messageId must be non-null, since equals is called on it. A row matches only if it was
		// sent by this user and carries the same message id.
		private boolean isSendChat(String messageId, Chat chat) {
			return chat.getDirect() == Chat.SEND // 只修改自己发送的内容
					&& messageId.equals(chat.getEmMessageId()); // 判断是不是同一条信息
		}
	};

	protected void showErrorText(IMCallback.ErrorCode errorCode){
		// Only SHIELD and NETWORK show a toast; other error codes fail silently apart from the row
		// status.
		if(errorCode == IMCallback.ErrorCode.SHIELD){
			ToastUtil.show("对方已将你屏蔽");
		}else if(errorCode == IMCallback.ErrorCode.NETWORK){
			ToastUtil.show(R.string.network_error_tips);
		}
	}

	private IMManager.IMMessageReceiveListener mReceiveListener = new IMManager.IMMessageReceiveListener() {

		// Messages for this conversation are removed from the passed list as they are handled; all
		// other messages stay in it.
		@Override public void onReceived(List<IMMessage> messages) {
			Iterator<IMMessage> it = messages.iterator();
			while(it.hasNext()){
				final IMMessage msg = it.next();
				if((isSingle(msg) || isGroup(msg))){
					it.remove();
					// The receive Chat is built and the other user's info is updated first. The
					// row is appended to the list only in onSave, after storage; onUpdate does
					// nothing.
					DbHelper.saveChat(insertReceiveChatToListView(msg), new DbHelper.ChatSaveCallback<Chat>() {
						@Override public void onSave(Chat data) {
							saveChatAndUpdateListView(data);
							if(!isCustomerService()) {
								ExcerptMessage excerptMessage = ExcerptMessage.makeReceiverChatExcerptMessage(msg);
								// Outside customer service, the received message is also turned
								// into an ExcerptMessage with status 1 and posted on the bus.
								excerptMessage.setStatus(1);
								refreshExcerptMessageList(excerptMessage);
							}
						}

						@Override public void onUpdate(Chat data) {

						}
					});
				}
			}
		}

		/** 聊天是单聊并且单聊的用户是指定用户 */
		private boolean isSingle(IMMessage message){
			// A single chat matches only when the sender is this chat's user and the receiver is
			// the logged-in user.
			return message.getConversation() == IMMessage.Conversation.SINGLE
					&& message.getFrom().equals(chatId()) // 是聊天用户发来的消息
					&& message.getTo().equals(Util.getLoginUserId()); // 是发给我的消息
		}

		/** 聊天是群聊并且群聊的Id是指定的 */
		private boolean isGroup(IMMessage message){
			// A group chat matches on the receiver being this group's id, whoever sent it.
			return message.getConversation() == IMMessage.Conversation.GROUP
					&& message.getTo().equals(chatId()); // 是聊天群发来的消息
		}
	};

	/**
	 * 本地数据库保存聊天记录，并更新聊天界面
	 */
	protected Chat insertSendChatToListView(Object data){
		// The outgoing row is saved and shown before any network work, so it is visible while
		// sending.
		Chat chat = Chat.makeSendChat(this, data);
		DbHelper.saveChat(chat);
		return saveChatAndUpdateListView(chat);
	}

	/**
	 * 生成收到的聊天记录，并更新对方的用户信息
	 */
	protected Chat insertReceiveChatToListView(IMMessage msg){
		// Each received message refreshes the adapter's copy of the sender's id, icon, name and
		// type.
		Chat chat = Chat.makeReceiverChat(this, msg);
		// 收到新消息，更新一下这个人的信息
		User user = new User();
		user.setId(chat.getUserId());
		user.setUserIcon(chat.getUserIcon());
		user.setUserName(chat.getUserName());
		user.setUserType(chat.getUserType());
		mAdapter.updateOtherUserInfo(user);
		return chat;
	}

	/**
	 * 更新聊天界面
	 */
	protected Chat saveChatAndUpdateListView(Chat chat){
		// At-bottom test taken before inserting. Example: with 30 items and the last visible at
		// 29, 29 + 1 == 30, so after the insert the list scrolls to 30. If the user has scrolled
		// up, the list stays put.
		boolean needScrollToBottom = (mLayoutManager.findLastVisibleItemPosition() + 1) == mLayoutManager.getItemCount();
		mAdapter.addDataToLast(chat);
		mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
		if(needScrollToBottom)
			mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
		return chat;
	}

	/**
	 * 更新或存储消息到消息列表
	 * @param excerptMessage
	 */
	protected void replaceExcerptMessageToDatabase(ExcerptMessage excerptMessage) {
		// Delegates to DbHelper.replaceExcerptMessage; nothing in this class calls it.
		DbHelper.replaceExcerptMessage(excerptMessage);
	}

	/**
	 * 更新一条消息显示
	 * @param excerptMessage
	 */
	protected void refreshExcerptMessageList(ExcerptMessage excerptMessage) {
		List<ExcerptMessage> messages = new ArrayList<>(1);
		messages.add(excerptMessage);
		// Wraps one message in a list because the bus event carries a list.
		postBusEvent(new BusUpdateChatEvent(messages));
	}

	/**
	 * 按发送时间重新排列聊天列表
	 */
	public void realignChatList(){
		// 先保存旧的数据集
		final List<Chat> oldList = mAdapter.getDataList();
		// Sorts a copy so oldList keeps the old order for DiffUtil to compare against.
		final List<Chat> newList = new ArrayList<>(mAdapter.getDataList());
		Collections.sort(newList, new ChatComparator()); // 然后排序

		// Items count as the same, and as unchanged, when their message ids are equal. The diff
		// therefore yields only moves, inserts and removals, not content changes.
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
			@Override public int getOldListSize() {
				return oldList.size();
			}
			@Override public int getNewListSize() {
				return newList.size();
			}

			@Override
			public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
				return oldList.get(oldItemPosition).getEmMessageId().equals(newList.get(newItemPosition).getEmMessageId());
			}

			@Override
			public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
				return oldList.get(oldItemPosition).getEmMessageId()
						.equals(newList.get(newItemPosition).getEmMessageId());
			}
		});

		// The adapter gets the move notifications first and then the sorted list as its data.
		diffResult.dispatchUpdatesTo(mAdapter);
		mAdapter.setDataList(newList);
	}

	/** 重发聊天 */
	public void resendChat(final Chat chat) {
		// The stored row, looked up by primary key, is consulted rather than the status held in
		// memory.
		DbHelper.findChat(chat.getPrimaryKey(), new DbHelper.Callback<Chat>() {
			@Override public void result(Chat data) {
				// The saved row decides, not the passed object. Only a chat whose saved status is
				// 2 (the value onFailure writes) is resent. Anything else, or a deleted row, is reset
				// to 0 (the value onSuccess writes) and just redrawn.
				if (data != null && data.getSendStatus() == Chat.SEND_STATUS_FAILURE) {
					chat.setSendStatus(Chat.SEND_STATUS_SENDING);
					// The creation time is reset to now before realignChatList, so the ascending
					// sort moves the resent chat to the end of the list.
					chat.setCreateTime(System.currentTimeMillis()); // 重置发送时间
					DbHelper.updateChat(chat);
					realignChatList();
					resendIMMessage(chat);
				}else {
					// 重设状态，更新界面
					chat.setSendStatus(Chat.SEND_STATUS_SUCCESS);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 重发消息
	 * @param chat 消息
	 */
	protected void resendIMMessage(Chat chat){
		// The message kind comes from which field is set, checked in order: voice, image (excerpt
		// when an excerpt type is present), book, then text. A chat with none of these is not
		// resent.
		if(!TextUtils.isEmpty(chat.getVoicePath())){ // 语音消息
			resendAudioMessage(chat.getVoicePath(), chat.getVoiceDuration(), chat);
		}else if(!TextUtils.isEmpty(chat.getImagePath())){ // 发送图片消息
			String path = chat.getImagePath().replace("file://", "");
			if(TextUtils.isEmpty(chat.getExcerptType())){ // 发送图片
				resendImageMessage(path, chat);
			}else{ // 发送优质内容
				resendExcerptMessage(path, chat.getBookId(), chat);
			}
		}else if(!TextUtils.isEmpty(chat.getBookId())){ // 发送书籍消息
			BookData bookData = new BookData();
			// A BookData is rebuilt from the fields stored on the chat, since only the Chat row is
			// kept.
			bookData.setBookId(chat.getBookId());
			bookData.setBookName(chat.getBookName());
			bookData.setAuthor(chat.getBookAuthor());
			bookData.setCoverUrl(chat.getBookCover());
			bookData.setSummary(chat.getBookSummary());
			bookData.setBookLink(chat.getBookLink());
			resendBookMessage(bookData, chat);
		}else if(!TextUtils.isEmpty(chat.getTextContent())){ // 发送文字消息
			resendTextMessage(chat);
		}
	}

	/*********************************发送消息******************************************/

	/**
	 * 发送文本消息
	 * @param textMessage
	 */
	protected void sendTextMessage(String textMessage){
		// Each send method follows the same order: create the content, set the addresses, let the
		// subclass add attributes, then send.
		IMMessage msg = IMMessage.createText(textMessage);
		setMessageConversation(msg);
		setTextAttributes(msg, textMessage);
		sendNewMessage(msg);
	}

	/**
	 * 发送图片消息
	 * @param imagePath
	 */
	protected void sendImageMessage(String imagePath){
		IMMessage msg = IMMessage.createImage(imagePath);
		setMessageConversation(msg);
		setImageAttributes(msg);
		sendNewMessage(msg);
	}

	/**
	 * 发送优质内容
	 * @param imagePath
	 * @param bookId
	 */
	protected void sendExcerptMessage(String imagePath, String bookId){
		IMMessage msg = IMMessage.createImage(imagePath);
		setMessageConversation(msg);
		setExcerptAttributes(msg, bookId);
		sendNewMessage(msg);
	}

	/**
	 * 发送书籍内容
	 * @param data
	 */
	protected void sendBookMessage(BookData data){
		// The visible text is the low-version prompt from resources; the book itself travels in
		// the attributes set by setBookAttributes.
		IMMessage msg = IMMessage.createText(getString(R.string.chat_low_version_prompt));
		setMessageConversation(msg);
		setBookAttributes(msg, data);

		sendNewMessage(msg);
	}

	/**
	 * 发送语音内容
	 * @param path 本地存储路径
	 * @param duration 录音时长
	 */
	protected void sendAudioMessage(String path, int duration) {
		IMMessage msg = IMMessage.createAudio(path);
		setMessageConversation(msg);
		setAudioAttributes(msg, duration);
		sendNewMessage(msg);
	}

	/**
	 * 发送新消息
	 * @param msg 消息
	 */
	private void sendNewMessage(IMMessage msg) {
		// Insert locally, update the subclass's fragment, then start the network send; the
		// callback later finds the row by message id.
		Chat chat = insertSendChatToListView(msg);
		// 更新列表，然后会更新Fragment的聊天记录
		updateMessageFragment(chat);
		sendIMMessage(msg);
	}

	/*********************************重发消息******************************************/

	/**
	 * 重新发送发送文本消息
	 * @param chat
	 */
	private void resendTextMessage(Chat chat){
		IMMessage msg = IMMessage.createText(chat.getTextContent());
		setMessageConversation(msg);
		setTextAttributes(msg, chat.getTextContent());
		senOldMessage(msg, chat);
	}

	/**
	 * 重新发送图片消息
	 * @param imagePath
	 */
	private void resendImageMessage(String imagePath, Chat chat){
		IMMessage msg = IMMessage.createImage(imagePath);
		setMessageConversation(msg);
		setImageAttributes(msg);
		senOldMessage(msg, chat);
	}

	/**
	 * 重新发送优质内容
	 * @param imagePath
	 * @param bookId
	 */
	private void resendExcerptMessage(String imagePath, String bookId, Chat chat){
		IMMessage msg = IMMessage.createImage(imagePath);
		setMessageConversation(msg);
		setExcerptAttributes(msg, bookId);
		senOldMessage(msg, chat);
	}

	/**
	 * 重新发送书籍内容
	 * @param data
	 */
	private void resendBookMessage(BookData data, Chat chat){

		IMMessage msg = IMMessage.createText(getString(R.string.chat_low_version_prompt));
		setMessageConversation(msg);
		setBookAttributes(msg, data);

		senOldMessage(msg, chat);
	}

	/**
	 * 重新发送语音内容
	 * @param path 本地存储路径
	 * @param duration 录音时长
	 */
	protected void resendAudioMessage(String path, int duration, Chat chat) {
		IMMessage msg = IMMessage.createAudio(path);
		setMessageConversation(msg);
		setAudioAttributes(msg, duration);
		senOldMessage(msg, chat);
	}

	/** 发送旧消息 */
	private void senOldMessage(IMMessage msg, Chat chat){
		// Reusing the stored message id makes the callback update the existing row instead of
		// needing a new one.
		msg.setMessageId(chat.getEmMessageId()); // 记住本次发送的消息ID
		updateMessageFragment(chat);
		sendIMMessage(msg);
	}

	/**
	 * 设置消息类型
	 */
	private void setMessageConversation(IMMessage msg){
		// The receiver is the chat id and the sender is the logged-in user. Group or single is
		// chosen from conversationType.
		msg.setTo(chatId());
		msg.setFrom(Util.getLoginUserId());
		msg.setConversation(conversationType() == Chat.TYPE_GROUP_CHAT ? IMMessage.Conversation.GROUP : IMMessage.Conversation.SINGLE);
	}

	/**
	 * 发送消息，文本直接发送，图片和语音先上传到七牛，消息实体上设置了文件地址再发送
	 * @param msg 消息
	 */
	private void sendIMMessage(IMMessage msg){
		// Text is sent directly. Its content is also sent with the user id as a SendChatMessage
		// through sendAutoCancelRequest.
		if(msg.getContent() instanceof TextContent) {
			IMClient.getInstance().sendIMMessage(msg, mSendMessageCallback);
			// 发送消息
			sendAutoCancelRequest(new SendChatMessage(Util.getLoginUserId(), ((TextContent)msg.getContent()).getContent()));
		}else{
			uploadIMMessageFile(msg);
		}
	}

	/** 先上传文件 */
	private void uploadIMMessageFile(IMMessage msg){
		// Media path: token request, then upload, then IM send. Every step reports to
		// mSendMessageCallback.
		sendRequest(new UploadFileTokenMessage(UploadFileTokenMessage.UPLOAD_CHAT_FILE), new GetUploadTokenListener(msg, mSendMessageCallback));
	}

	/**
	 * 聊天界面加载更新后，Fragment的更新
	 */
	protected abstract void updateMessageFragment(Chat chat);

	/**
	 * 设置文字聊天属性
	 */
	protected abstract void setTextAttributes(IMMessage msg, String textMessage);

	/**
	 * 设置图片聊天属性
	 */
	protected abstract void setImageAttributes(IMMessage msg);

	/**
	 * 设置优质内容属性
	 */
	protected abstract void setExcerptAttributes(IMMessage msg, String bookId);

	/**
	 * 设置书籍聊天属性
	 */
	protected abstract void setBookAttributes(IMMessage msg, BookData data);

	/**
	 * 设置语音聊天属性
	 */
	protected abstract void setAudioAttributes(IMMessage msg, int duration);

	// </editor-fold>

	/**
	 * 递增排序
	 */
	static class ChatComparator implements Comparator<Chat>, Serializable {

		@Override
		public int compare(Chat lhs, Chat rhs) {
			// Ascending by createTime, with equal times returning 0. Collections.sort is stable,
			// so chats with the same timestamp keep their order.
			return lhs.getCreateTime() > rhs.getCreateTime() ? 1 : lhs.getCreateTime() == rhs.getCreateTime() ? 0
					: -1;
		}

	}

}
