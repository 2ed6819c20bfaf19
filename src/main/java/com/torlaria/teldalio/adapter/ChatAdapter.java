/*
 * Binds a list of chat messages to a RecyclerView and plays voice messages through one shared
 * MediaPlayer. getItemViewType picks one of six layouts from the message direction and whether it
 * carries a book id, a voice path or an image path, and onCreateViewHolder builds the matching
 * holder. Every holder's onBind goes through BaseHolder, which fills the text or voice content,
 * the time header, the send-status views and the avatar. Playback state (player, current path,
 * animated view, prepare flag) lives on the adapter, so only one clip plays at a time.
 * initMediaPlayer must run before any playback call and releaseMediaPlayer undoes it, restoring
 * the audio settings captured at init.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.BaseChatActivity;
import com.torlaria.teldalio.activity.fragment.FullSizeChatPictureFragment;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.LinkClickableSpan;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.manager.ChatVoiceFileManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.UserIconView;
import com.torlaria.teldalio.widget.VoicePlayAnimView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天界面设置adapter
 */
public class ChatAdapter extends BaseRecyclerViewAdapter<Chat, ChatAdapter.BaseHolder> {

	/**
	 * View type ids returned by getItemViewType and switched on in onCreateViewHolder; even ids
	 * are messages sent by this user and odd ids are received ones.
	 */
	private static final int TYPE_CHAT_MY=0;
	private static final int TYPE_CHAT_OTHER=1;
	private static final int TYPE_CHAT_MY_BOOK_LINK=2;
	private static final int TYPE_CHAT_OTHER_BOOK_LINK=3;
	private static final int TYPE_CHAT_MY_IMAGE=4;
	private static final int TYPE_CHAT_OTHER_IMAGE=5;
	/**
	 * A message still marked as sending whose create time is more than 40000 ms in the past is
	 * shown as failed by setSendStatusStyle.
	 */
	private static final int SENDING_TIME_OUT = 40 * 1000;

	/**
	 * Voice bubble width bounds in pixels; mItemIncrease is the width added per unit of voice
	 * duration.
	 */
	private int mItemMaxWidth, mItemMinWidth, mItemIncrease;
	/**
	 * Pixel caps and floors used by BaseHolder.compressBySize when sizing image messages.
	 */
	private int mItemImageMaxWidth, mItemImageMaxHeight;
	private int mItemImageMinWidth, mItemImageMinHeight;

	/**
	 * Finds http or https links in text messages (the scheme letters in any case) so getContent
	 * can make them tappable.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+)\\S)+([A-Za-z0-9-~\\\\/])");

	/**
	 * True from the start of prepareAsync until the prepared or error callback fires, or the setup
	 * throws; while it is set, playVoice ignores new requests.
	 */
	private boolean mPrepare;
	private MediaPlayer mMPlayer;
	private ChatVoiceFileManager mVoiceFileManager;
	/**
	 * Animated view and path of the clip most recently started, used to stop its animation and to
	 * replay it when the proximity sensor switches the audio route.
	 */
	private VoicePlayAnimView mAnimView;
	private String mPlayVoicePath;

	private Sensor mSensor;
	private SensorManager mSensorManager;
	private AudioManager mAudioManager;
	/**
	 * Audio mode and speakerphone state read in initMediaPlayer and written back in
	 * releaseMediaPlayer.
	 */
	private int mInitAudioManagerMode;
	private boolean mInitAudioManagerSpeakerphone;

	private DisplayImageOptions mOptions, mCoverOptions;

	public ChatAdapter(Environment environment, List<Chat> dataList) {
		super(environment, dataList);

		// Avatar options come from Util; cover options, used for book covers and chat images,
		// cache in memory and on disk, clear the view before loading and show a fallback drawable
		// for an empty or failed URI.
		mOptions = Util.getLoadUserIconNoAnimOption();
		mCoverOptions = new Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.resetViewBeforeLoading(true)
				.showImageOnLoading(R.color.app_background)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Config.RGB_565)
				.showImageForEmptyUri(R.drawable.im_pic_worry)
				.showImageOnFail(R.drawable.im_pic_worry)
				.build();
		mItemMaxWidth=getResources().getDimensionPixelSize(R.dimen.chat_item_max_width);
		mItemMinWidth=getResources().getDimensionPixelSize(R.dimen.chat_item_min_width);
		// Integer division gives a fixed step per unit of duration, e.g. max 200 px and min 80 px
		// give 120 / 59 = 2 px per unit.
		mItemIncrease=( mItemMaxWidth-mItemMinWidth )/59;

		mItemImageMaxWidth=getResources().getDimensionPixelSize(R.dimen.chat_item_image_max_width);
		mItemImageMaxHeight=getResources().getDimensionPixelSize(R.dimen.chat_item_image_max_height);
		mItemImageMinWidth =getResources().getDimensionPixelSize(R.dimen.chat_item_iamge_min_width);
		mItemImageMinHeight =getResources().getDimensionPixelSize(R.dimen.chat_item_image_min_height);

		// The sensor and audio services are only fetched here; the proximity listener is
		// registered later in initMediaPlayer.
		mSensorManager=(SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mAudioManager=(AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		mVoiceFileManager=ChatVoiceFileManager.getInstance();
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent,
										 int viewType) {
		// Holder stays null for an unknown view type; getItemViewType only returns the six listed
		// ids.
		BaseHolder holder=null;
		switch (viewType){
			case TYPE_CHAT_MY:
				holder=new MyHolder(inflater(R.layout.item_chat_my, parent, false));
				break;
			case TYPE_CHAT_OTHER:
				holder=new OtherHolder(inflater(R.layout.item_chat_other, parent, false));
				break;
			case TYPE_CHAT_MY_BOOK_LINK:
				holder=new MyBookLinkHolder(inflater(R.layout.item_book_link_chat_my, parent, false));
				break;
			case TYPE_CHAT_OTHER_BOOK_LINK:
				holder=new OtherBookLinkHolder(inflater(R.layout.item_book_link_chat_other, parent, false));
				break;
			case TYPE_CHAT_MY_IMAGE:
				holder = new MyImageHolder(inflater(R.layout.item_chat_image_my, parent, false));
				break;
			case TYPE_CHAT_OTHER_IMAGE:
				holder = new OtherImageHolder(inflater(R.layout.item_chat_image_other, parent, false));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseHolder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	@Override
	public int getItemViewType(int position){
		// Checks are ordered: a book id wins, then a voice path maps to the plain text/voice
		// layout, then an image path gives the image layout, and anything else is plain; a chat
		// with both a voice and an image path gets the plain layout.
		Chat chat=getItem(position);
		if(chat.getDirect()==Chat.RECEIVE){
			if(!TextUtils.isEmpty(chat.getBookId())){
				return TYPE_CHAT_OTHER_BOOK_LINK;
			} else if (!TextUtils.isEmpty(chat.getVoicePath())) {
				return TYPE_CHAT_OTHER;
			} else if (!TextUtils.isEmpty(chat.getImagePath())) {
				return TYPE_CHAT_OTHER_IMAGE;
			}
			return TYPE_CHAT_OTHER;
		} else {
			if(!TextUtils.isEmpty(chat.getBookId())){
				return TYPE_CHAT_MY_BOOK_LINK;
			} else if (!TextUtils.isEmpty(chat.getVoicePath())) {
				return TYPE_CHAT_MY;
			} else if (!TextUtils.isEmpty(chat.getImagePath())) {
				return TYPE_CHAT_MY_IMAGE;
			}
			return TYPE_CHAT_MY;
		}
	}

	@Override
	public void setDataList(List<Chat> dataList) {
		// Every new list has the sent messages rewritten with the current account's name, icon,
		// type and gender before display.
		super.setDataList(dataList);
		updateMyUserInfo();
	}

	/**
	 * 指定用户的最后一条消息
	 */
	public Chat getLastChat(String userId) {
		// Scans from the end, so the newest matching chat is returned; userId must not be null
		// because equals is called on it.
		List<Chat> dataList = getDataList();
		if (Util.isEmpty(dataList)) {
			return null;
		}
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (userId.equals(dataList.get(i).getUserId())) {
				return dataList.get(i);
			}
		}
		return null;
	}

	/**
	 * 自己发送的最后一条消息
	 */
	public Chat getLastMyChat() {
		// Returns the newest chat whose direction is SEND, or null when the list is empty or holds
		// only received chats.
		List<Chat> dataList = getDataList();
		if (Util.isEmpty(dataList)) {
			return null;
		}
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (dataList.get(i).getDirect() == Chat.SEND) {
				return dataList.get(i);
			}
		}
		return null;
	}

	public Chat getLastChat() {
		List<Chat> dataList = getDataList();
		if (Util.isEmpty(dataList)) {
			return null;
		}
		// Assumes the list is in display order, so the last element is the newest.
		return dataList.get(dataList.size() - 1);
	}

	public void remove(Chat chat) {
		// Removes every entry with the same primary key, not just the first; there is no notify
		// call here, so the caller must refresh the view.
		Iterator<Chat> iterator = getDataList().iterator();
		while (iterator.hasNext()) {
			Chat item = iterator.next();
			if (chat.getPrimaryKey() == item.getPrimaryKey()) {
				iterator.remove();
			}
		}
	}

	/**
	 * 对方资料有变化时刷新对方的消息
	 */
	public void updateOtherUserInfo(User user) {
		// All four profile fields must be present, otherwise nothing is compared or written.
		if (user.getId() == null || user.getUserName() == null || user.getUserIcon() == null || user.getGender() == null) {
			return;
		}
		// Only the newest chat from this user is checked; if no chat from them is loaded there is
		// nothing to refresh.
		Chat lastChat = getLastChat(user.getId());
		if (lastChat == null) {
			return;
		}
		String userIcon = lastChat.getUserIcon();
		String userName = lastChat.getUserName();
		int userType = lastChat.getUserType();
		// Gender is copied by refreshOtherUserInfo but not compared, so a gender-only change does
		// not trigger a refresh.
		if (user.getUserType() != userType || !user.getUserIcon().equals(userIcon)
				|| !user.getUserName().equals(userName)) {
			refreshOtherUserInfo(user);
		}
	}

	private void refreshOtherUserInfo(User user) {
		// Rewrites profile fields on every received chat from this user, then redraws the whole
		// list once.
		for (Chat chat : getDataList()) {
			if (user.getId().equals(chat.getUserId()) && chat.getDirect() == Chat.RECEIVE) {
				chat.setUserName(user.getUserName());
				chat.setUserIcon(user.getUserIcon());
				chat.setUserType(user.getUserType());
				chat.setUserGender(user.getGender());
			}
		}
		notifyDataSetChanged();
	}

	public void updateMyUserInfo() {
		// Same all-fields-present rule as updateOtherUserInfo, applied to the logged-in account.
		Account account = Util.getAccount();
		if (account.getUserId() == null || account.getUserName() == null || account.getUserIcon() == null
				|| account.getGender() == null) {
			return;
		}
		refreshMyUserInfo(account);
	}

	private void refreshMyUserInfo(Account account) {
		// Every chat in the SEND direction gets the account's profile, since all sent messages
		// belong to the logged-in user.
		for (Chat chat : getDataList()) {
			if (chat.getDirect() == Chat.SEND) {
				chat.setUserName(account.getUserName());
				chat.setUserIcon(account.getUserIcon());
				chat.setUserType(account.getUserType());
				chat.setUserGender(account.getGender());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Received image message; it is sized from the width and height stored on the chat, because
	 * the image is not available locally.
	 */
	private class OtherImageHolder extends BaseHolder {
		private ImageView mPicture;
		private TextView mUserName;
		private Chat mChatData;

		public OtherImageHolder(View itemView) {
			super(itemView);
			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_other_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_other_icon);
			mUserName=(TextView) itemView.findViewById(R.id.item_chat_other_user_name);
			mPicture=(ImageView) itemView.findViewById(R.id.item_chat_other_image);
			mImageBar = (ProgressBar) itemView.findViewById(R.id.item_chat_other_msg_progress);
			mSendFailure=itemView.findViewById(R.id.item_chat_other_msg_failure);
			mMask = itemView.findViewById(R.id.item_chat_other_image_mask);

			mUserIcon.setOnClickListener(this);
			mPicture.setOnClickListener(this);
		}

		@Override
		public void onBind(Chat chatData, int position) {
			super.onBind(chatData, position);

			mChatData = chatData;
			// The name label is only set visible, never hidden again, so a recycled holder keeps
			// it visible.
			if (chatData.getType() == Chat.TYPE_GROUP_CHAT) {
				mUserName.setVisibility(View.VISIBLE);
				mUserName.setText(chatData.getUserName());
			}

			// Sizes the image view before loading so the row keeps its final size while the bitmap
			// downloads.
			compressBySize(mPicture, mChatData.getImageWidth(), mChatData.getImageHeight());
			// The tag holds the path last loaded into this view; a rebind with the same path skips
			// the reload, and a new path clears the old bitmap first so a recycled row does not
			// flash the previous image.
			if (!mChatData.getImagePath().equals(mPicture.getTag())) {
				mPicture.setTag(mChatData.getImagePath());
				mPicture.setImageBitmap(null);
				ImageLoader.getInstance().displayImage(chatData.getImagePath(), mPicture, mCoverOptions, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						// The progress bar shows while the image loads and is hidden on either
						// success or failure.
						mImageBar.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						mImageBar.setVisibility(View.GONE);
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						mImageBar.setVisibility(View.GONE);
					}
				});
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.item_chat_other_icon:
					showOtherUserInfo();
					break;
				case R.id.item_chat_other_image:
					showFullImage(mPicture);
					break;
			}
		}

		@Override
		public void setText() {
			// to do nothing
		}
		@Override
		public void setVoice() {
			// to do nothing
		}
	}

	/**
	 * Sent image message; it is sized from the local file's decoded bounds, and tapping it either
	 * resends a failed message or opens the full-size view.
	 */
	class MyImageHolder extends BaseHolder {
		private ImageView mPicture;
		private Chat mChatData;

		public MyImageHolder(View itemView) {
			super(itemView);
			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_my_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_my_icon);
			mPicture=(ImageView) itemView.findViewById(R.id.item_chat_my_image);
			mImageBar=(ProgressBar) itemView.findViewById(R.id.item_chat_my_msg_progress);
			mSendFailure=itemView.findViewById(R.id.item_chat_my_msg_failure);
			mMask = itemView.findViewById(R.id.item_chat_my_image_mask);

			mUserIcon.setOnClickListener(this);
			mPicture.setOnClickListener(this);
		}

		@Override
		public void onBind(Chat chatData, int position) {
			mChatData = chatData;
			// Content, send-status views and avatar are bound by super.onBind at the end, after
			// sizing and starting the load.
			compressBySize(mPicture, mChatData.getImagePath());
			if (!mChatData.getImagePath().equals(mPicture.getTag())) {
				mPicture.setTag(mChatData.getImagePath());
				mPicture.setImageBitmap(null);
				ImageLoader.getInstance().displayImage(chatData.getImagePath(), mPicture, mCoverOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// After loading, the mask is matched to the image view's explicit size, or
						// to its measured size when the params use wrap or match values.
						LayoutParams params = mMask.getLayoutParams();
						LayoutParams viewParams = view.getLayoutParams();
						params.width = viewParams.width > 0 ? viewParams.width : view.getWidth();
						params.height = viewParams.height > 0 ? viewParams.height : view.getHeight();
						mMask.setLayoutParams(params);
						params = mImageBar.getLayoutParams();
						// A progress bar taller than the mask is shrunk to a square of the mask's
						// height so it fits over a short image.
						if (params.height > mMask.getLayoutParams().height) {
							params.width = mMask.getLayoutParams().height; 
							params.height = mMask.getLayoutParams().height;
							mImageBar.setLayoutParams(params);
						}
					}
				});
			}
			
			super.onBind(chatData, position);
		}
		
		private void compressBySize(View view, String path) {
			path = path.replace("file://", "");
            Options options = new BitmapFactory.Options();
            // Reads only the image dimensions without allocating pixels; if decoding fails the
            // dimensions come back as -1, which gives rate 1, no cap, and then the minimum size
            // from the clamps.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            compressBySize(view, options.outWidth, options.outHeight);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.item_chat_my_icon:
					showMyUserInfo();
					break;
				case R.id.item_chat_my_image:
					// A tap on a failed image resends it and restores the sending look (mask and
					// progress bar) at once, without waiting for a rebind.
					if(mChatData.getSendStatus()==Chat.SEND_STATUS_FAILURE){
						mSendFailure.setVisibility(View.INVISIBLE);
						mMask.setVisibility(View.VISIBLE);
						mImageBar.setVisibility(View.VISIBLE);
						((BaseChatActivity)getActivity()).resendChat(mChat);
					} else {
						showFullImage(mPicture);
					}
					break;
			}
		}

		@Override
		public void setText() {
			
		}
		@Override
		public void setVoice() {
			
		}
		
	}

	/**
	 * 别人 图书链接chat
	 */
	class OtherBookLinkHolder extends BaseHolder {
		/**
		 * Received book-link message showing cover, name, author and summary; tapping the bubble
		 * opens the book link in a web page.
		 */
		private Chat mChatData;
		private ImageView mBookCover;
		private TextView mBookName, mBookAthor, mBookSummary;
		private View mContentContainer;
		private TextView mUserName;

		public OtherBookLinkHolder(View itemView) {
			super(itemView);
			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_other_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_other_icon);
			mBookCover=(ImageView) itemView.findViewById(R.id.book_link_cover);
			mBookName=(TextView) itemView.findViewById(R.id.book_link_name);
			mBookAthor=(TextView) itemView.findViewById(R.id.book_link_author);
			mBookSummary=(TextView) itemView.findViewById(R.id.book_link_description);
			mProgressBar = itemView.findViewById(R.id.item_chat_other_msg_progress);
			mSendFailure = itemView.findViewById(R.id.item_chat_other_msg_failure);
			mContentContainer = itemView.findViewById(R.id.item_chat_other_msg_container);
			mMask = itemView.findViewById(R.id.book_mask);
			mUserName = (TextView) itemView.findViewById(R.id.item_chat_other_user_name);

			mUserIcon.setOnClickListener(this);
			mContentContainer.setOnClickListener(this);
		}

		@Override
		public void onBind(Chat chatData, int position) {
			super.onBind(chatData, position);

			mChatData = chatData;
			// Cover loads with the shared cover options, so an empty cover URI shows the fallback
			// drawable.
			ImageLoader.getInstance().displayImage(chatData.getBookCover(), mBookCover, mCoverOptions);
			mBookName.setText(chatData.getBookName());
			mBookAthor.setText(chatData.getBookAuthor());
			mBookSummary.setText(chatData.getBookSummary());
			if (chatData.getType() == Chat.TYPE_GROUP_CHAT) {
				mUserName.setVisibility(View.VISIBLE);
				mUserName.setText(chatData.getUserName());
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.item_chat_other_icon:
				showOtherUserInfo();
				break;
			case R.id.item_chat_other_msg_container:
				ActivityUtil.showWebPage(getActivity(), mChatData.getBookLink(), "", true);
				break;
			}
		}
		@Override
		public void setText() {
			// to do nothing
		}
		@Override
		public void setVoice() {
			// to do nothing
		}
	}
	/**
	 * 自己 图书链接chat
	 */
	class MyBookLinkHolder extends BaseHolder {
		/**
		 * Sent book-link message; unlike the received one it has no name label, and a tap on a
		 * failed message resends it instead of opening the link.
		 */
		private Chat mChatData;
		private ImageView mBookCover;
		private TextView mBookName, mBookAthor, mBookSummary;
		private View mContentContainer;

		public MyBookLinkHolder(View itemView) {
			super(itemView);
			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_my_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_my_icon);
			mBookCover=(ImageView) itemView.findViewById(R.id.book_link_cover);
			mBookName=(TextView) itemView.findViewById(R.id.book_link_name);
			mBookAthor=(TextView) itemView.findViewById(R.id.book_link_author);
			mBookSummary=(TextView) itemView.findViewById(R.id.book_link_description);
			mProgressBar = itemView.findViewById(R.id.item_chat_my_msg_progress);
			mSendFailure = itemView.findViewById(R.id.item_chat_my_msg_failure);
			mContentContainer = itemView.findViewById(R.id.item_chat_my_msg_container);
			mMask = itemView.findViewById(R.id.book_mask);

			mUserIcon.setOnClickListener(this);
			mContentContainer.setOnClickListener(this);
		}

		@Override
		public void onBind(Chat chatData, int position) {
			super.onBind(chatData, position);

			mChatData = chatData;
			ImageLoader.getInstance().displayImage(chatData.getBookCover(), mBookCover, mCoverOptions);
			mBookName.setText(chatData.getBookName());
			mBookAthor.setText(chatData.getBookAuthor());
			mBookSummary.setText(chatData.getBookSummary());
			 
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.item_chat_my_icon:
				showMyUserInfo();
				break;
			case R.id.item_chat_my_msg_container:
				// Resend hides the failure mark and shows the progress bar at once; the status on
				// the chat itself is left for the activity to change.
				if(mChatData.getSendStatus()==Chat.SEND_STATUS_FAILURE){
					mSendFailure.setVisibility(View.INVISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					((BaseChatActivity)getActivity()).resendChat(mChat);
				} else {
					ActivityUtil.showWebPage(getActivity(), mChatData.getBookLink(), "", true);
				}
				break;
			}
		}
		@Override
		public void setText() {
			// to do nothing
		}
		@Override
		public void setVoice() {
			// to do nothing
		}
	}

	/**
	 * 通用聊天界面实现
	 */
	abstract class BaseHolder extends RecyclerView.ViewHolder implements OnClickListener{

		/**
		 * Shared view fields; each subclass fills in the ones its layout has and leaves the rest
		 * null, which is why some status branches check for null.
		 */
		int mPosition;
		Chat mChat;

		View mProgressBar;
		View mMask;
		TextView mChatTime;
		UserIconView mUserIcon;
		TextView mChatText, mVoiceDuration;
		VoicePlayAnimView mVoicePlayView;
		ViewGroup mVoiceContainer;
		ViewGroup mMsgContainer;
		View mItemView, mSendFailure;
		ProgressBar mImageBar;

		public BaseHolder(View itemView) {
			super(itemView);
			mItemView=itemView;
		}

		public void setChatContent(Chat chatData, int position) {
			// A voice message shows duration text and a width scaled to its duration, and its
			// bubble is clickable for playback; a text message resets the width to wrap content
			// and drops the click listener the voice branch may have set on a recycled view.
			if (!TextUtils.isEmpty(chatData.getVoicePath())) {
				// 语音消息
				mChatText.setVisibility(View.GONE);
				mVoiceDuration.setText(String.valueOf(chatData.getVoiceDuration()) + "\"");
				setItemWidth(chatData.getVoiceDuration());
				mMsgContainer.setOnClickListener(this);

				mVoiceContainer.setVisibility(View.VISIBLE);

				setVoice();
			} else {
				if (mChatText != null) {
					// 文字消息
					mVoiceContainer.setVisibility(View.GONE);
					mMsgContainer.setOnClickListener(null);

					// Text goes through getContent so links become clickable; LinkMovementMethod
					// is required for ClickableSpan taps to be delivered.
					mChatText.setText(getContent(chatData.getTextContent(), chatData.getDirect()));
					mChatText.setMovementMethod(LinkMovementMethod.getInstance());
					mChatText.setVisibility(View.VISIBLE);
					renewItemWidth();

					setText();
				}
			}

			// The first row always shows a time; later rows show it only when more than five
			// minutes separate them from the previous message, e.g. 10:00:00 then 10:06:00 differ
			// by 360000 ms, which is over 300000, so the header is shown.
			if (position == 0 || isShowTimeText(chatData.getCreateTime(), getItem(position - 1).getCreateTime())) {
				mChatTime.setText(Util.getChatTime(chatData.getCreateTime()));
				mChatTime.setVisibility(View.VISIBLE);
			} else {
				mChatTime.setVisibility(View.GONE);
			}
		}

		/**
		 * 判断是否显示时间
		 */
		private boolean isShowTimeText(long currentTime, long pastTime) {
			// Absolute difference in milliseconds, so messages out of order in time are handled
			// the same way.
			return Math.abs(currentTime - pastTime) > 1000 * 60 * 5; // 间隔5分钟显示一次时间
		}

		/**
		 * Hooks called by setChatContent after the shared voice or text setup, so subclasses can
		 * add their own views.
		 */
		public abstract void setText();
		public abstract void setVoice();

		/**
		 * 语音消息设置宽度
		 */
		private void setItemWidth(int duration){
			LayoutParams layoutParams=mMsgContainer.getLayoutParams();
			// A duration of 1 uses the minimum width; otherwise the width grows linearly, e.g. min
			// 80, step 2 and duration 30 give 80 + 60 = 140 px.
			if(duration==1){
				layoutParams.width=mItemMinWidth;
			}else{
				layoutParams.width=mItemMinWidth+mItemIncrease*duration;
			}

		}

		/**
		 * 文字消息设置宽度
		 */
		private void renewItemWidth(){
			LayoutParams layoutParams=mMsgContainer.getLayoutParams();
			layoutParams.width=LayoutParams.WRAP_CONTENT;
		}

		public void clickVoice(){
			// Tapping the clip that is playing stops it and returns; tapping another clip stops
			// the current one and starts the new one.
			if(isVoicePlaying()){
				stopVoice();
				if(mPlayVoicePath.equals(mChat.getVoicePath())){
					return;
				}
			}
			playVoice(mChat.getVoicePath(), mVoicePlayView);
		}

		public void onBind(Chat chatData, int position) {
			mChat=chatData;
			mPosition = position;

			// Order matters: content first, then send status, then avatar; subclasses calling
			// super first can then change what these steps set.
			setChatContent(chatData, position);
			setSendStatusStyle(chatData);
			setUserInfo(chatData);
		}

		public void setUserInfo(Chat chatData) {
			mUserIcon.setAccreditation( Util.isAccreditation(chatData.getUserType()) );
			Util.loadUserIcon(chatData.getUserIcon(), mUserIcon, mOptions, chatData.getUserType());
		}

		public void showMyUserInfo(){
			// The icon is disabled for 500 ms to swallow repeated taps that would open the profile
			// twice.
			mUserIcon.setEnabled(false);
			mUserIcon.postDelayed(new Runnable() {
				@Override
				public void run() {
					mUserIcon.setEnabled(true);
				}
			}, 500);
			ActivityUtil.showUserInfo(getActivity(),  CacheBean.getInstance().getLoginUserId());
		}

		public void showOtherUserInfo(){
			mUserIcon.setEnabled(false);
			mUserIcon.postDelayed(new Runnable() {
				@Override
				public void run() {
					mUserIcon.setEnabled(true);
				}
			}, 500);
			if (TextUtils.isEmpty(mChat.getUserId())) {
				return;
			}
			// No profile page is opened for the user whose id equals the customer service id from
			// the sync parameters.
			if (!mChat.getUserId().equals(Util.getSyncParameter().getCustomerServiceId())) {
				ActivityUtil.showUserInfo(getActivity(), mChat.getUserId());
			}
		}

		public void showFullImage(ImageView imageView) {
			String path = mChat.getImagePath();
			if (TextUtils.isEmpty(path)) {
				return;
			}
			Util.hideSoftInput(getActivity(), imageView);
			// The full-size fragment is added over android.R.id.content, so it only opens when the
			// activity is a FragmentActivity.
			if (getActivity() instanceof FragmentActivity) {
				FragmentUtil.add(((FragmentActivity) getActivity()).getSupportFragmentManager(), 
						android.R.id.content, FullSizeChatPictureFragment.newFragment(path));
			}
		}

		/**
		 * 根据数据设置图片大小 (带缩放)
		 */
		public void compressBySize(View view, float width, float height) {
			// A missing dimension leaves the current layout size untouched.
			if (width == 0 || height == 0) {
				return;
			}
			float rate = width / height;

			// Landscape or square images are capped by width; portrait ones by height and then by
			// width if still too wide, keeping the ratio, e.g. 800x400 with a 300 px max width
			// gives rate 2 and 300x150, and 300x900 with a 400 px max height gives rate 0.33 and
			// about 133x400.
			if (rate >= 1) {
				if (width > mItemImageMaxWidth) {
					width = mItemImageMaxWidth;
					height = width / rate;
				}
			} else {
				if (height > mItemImageMaxHeight) {
					height = mItemImageMaxHeight;
					width = height * rate;

					if (width > mItemImageMaxWidth) {
						width = mItemImageMaxWidth;
						height = width / rate;
					}
				}
			}

			// The minimum clamps run after scaling and on each axis alone, so a very thin image
			// can end up with a different ratio.
			width = width < mItemImageMinWidth ? mItemImageMinWidth : width;
			height = height < mItemImageMinHeight ? mItemImageMinHeight : height;

			LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = (int) width;
			layoutParams.height = (int) height;
			view.setLayoutParams(layoutParams);
		}

		protected void setSendStatusStyle(final Chat chatData) {
			switch (chatData.getSendStatus()) {
			case Chat.SEND_STATUS_SENDING:
				// A message stuck in sending past the timeout is shown as failed; the database row
				// is only updated if it still says sending, so a status stored in the meantime is
				// not overwritten.
				if (isSendTimeOut()) {
					chatData.setSendStatus(Chat.SEND_STATUS_FAILURE);
					setSendFailure(chatData);
					DbHelper.findChat(chatData.getPrimaryKey(), new DbHelper.Callback<Chat>() {
						@Override
						public void result(Chat value) {
							if(value!=null && value.getSendStatus() == Chat.SEND_STATUS_SENDING){
								DbHelper.updateChat(chatData);
							}
						}
					});
				} else {
					// Image and book messages get a mask over the content while sending; image
					// messages use the image progress bar, others the plain one.
					if (!TextUtils.isEmpty(chatData.getImagePath()) || !TextUtils.isEmpty(chatData.getBookId())) {
						mMask.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(chatData.getImagePath())) {
						mProgressBar.setVisibility(View.VISIBLE);
					} else {
						mImageBar.setVisibility(View.VISIBLE);
					}
					mSendFailure.setVisibility(View.INVISIBLE);
				}
				break;
			case Chat.SEND_STATUS_FAILURE:
				if (!TextUtils.isEmpty(chatData.getImagePath()) || !TextUtils.isEmpty(chatData.getBookId())) {
					mMask.setVisibility(View.GONE);
				}
				setSendFailure(chatData);
				break;
			default:
				// Sent or received: masks and progress views are cleared and the failure mark is
				// hidden; the null checks cover holders whose layout lacks those views.
				if (!TextUtils.isEmpty(chatData.getImagePath()) || !TextUtils.isEmpty(chatData.getBookId())) {
					if (mMask != null) {
						mMask.setVisibility(View.GONE);
					}
				}
				if (TextUtils.isEmpty(chatData.getImagePath()) && mProgressBar != null) {
					mProgressBar.setVisibility(View.INVISIBLE);
				} else if (mImageBar != null) {
					mImageBar.setVisibility(View.GONE);
				}
				mSendFailure.setVisibility(View.INVISIBLE);
				break;
			}
		}
		
		private boolean isSendTimeOut() {
			// Timed against the chat's create time, e.g. a chat created 41000 ms ago is past the
			// 40000 ms limit.
			return (System.currentTimeMillis() - mChat.getCreateTime()) > SENDING_TIME_OUT;
		}
		
		private void setSendFailure(final Chat chatData) {
			mSendFailure.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(chatData.getImagePath())) {
				mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				mImageBar.setVisibility(View.GONE);
				
			}
			// Tapping the failure mark hides it, shows the matching progress bar and asks the
			// activity to resend this chat.
			mSendFailure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSendFailure.setVisibility(View.INVISIBLE);
					if (TextUtils.isEmpty(chatData.getImagePath())) {
						mProgressBar.setVisibility(View.VISIBLE);
					} else {
						mImageBar.setVisibility(View.VISIBLE);
					}
					((BaseChatActivity)getActivity()).resendChat(chatData);
				}
			});
		}
		
		protected CharSequence getContent(String content, int direct) {
			if (TextUtils.isEmpty(content)) {
				return "";
			}
			
			int foregrondcolor = 0;
			// Links are white in sent bubbles and red in received ones.
			if (direct == Chat.SEND) {
				foregrondcolor = Util.getColor(getActivity(), R.color.app_white);
			} else {
				foregrondcolor = Util.getColor(getActivity(), R.color.app_red);
			}

			SpannableStringBuilder builder = new SpannableStringBuilder(content);
			Matcher matcher = URL_PATTERN.matcher(content);
			while (matcher.find()) {
				final String url = matcher.group();
				int startIndex = matcher.start();
				// start plus the match length, i.e. the match end; the check skips an empty match.
				int endIndex = startIndex + url.length();
				if (startIndex >= 0 && endIndex > startIndex) {
					ClickableSpan spen = new LinkClickableSpan(getActivity(), url);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(foregrondcolor);
					// INCLUSIVE_EXCLUSIVE spans grow with text typed at the link start but not at
					// its end.
					builder.setSpan(spen, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					builder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			return builder;
		}

	}


	/**
	 * 对方聊天界面
	 */
	private class OtherHolder extends BaseHolder{
		/**
		 * Received text or voice message; adds a group-chat name label and an unread dot for voice
		 * clips.
		 */
		private TextView mUserName;

		OtherHolder(View itemView) {
			super(itemView);

			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_other_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_other_icon);
			mChatText=(TextView) itemView.findViewById(R.id.item_chat_other_text);
			mVoicePlayView=(VoicePlayAnimView) itemView.findViewById(R.id.item_chat_other_voice);
			mVoiceDuration=(TextView) itemView.findViewById(R.id.item_chat_other_voice_duration);
			mMsgContainer=(ViewGroup) itemView.findViewById(R.id.item_chat_other_msg_container);
			mVoiceContainer=(ViewGroup) itemView.findViewById(R.id.item_chat_other_voice_container);
			mProgressBar=itemView.findViewById(R.id.item_chat_other_msg_progress);
			mSendFailure=itemView.findViewById(R.id.item_chat_other_msg_failure);
			unreadDot=itemView.findViewById(R.id.item_chat_other_msg_unread_dot);
			mUserName=(TextView) itemView.findViewById(R.id.item_chat_other_user_name);

			mUserIcon.setOnClickListener(this);
			// Received bubbles use the black voice animation frames, sent ones the white frames.
			mVoicePlayView.setAnimImageArray(R.drawable.voice_black_first, R.drawable.voice_black_second, R.drawable.voice_black_third);
		}
		
		@Override
		public void onBind(Chat chatData, int position) {
			super.onBind(chatData, position);

			if (chatData.getType() == Chat.TYPE_GROUP_CHAT) {
				mUserName.setVisibility(View.VISIBLE);
				mUserName.setText(chatData.getUserName());
			}
		}

		@Override
		public void setVoice() {
			// Received voice clips are always fetched through the file manager; the listener
			// disables the bubble and shows progress until the file is ready.
			mVoiceFileManager.download(getActivity(), mChat.getVoicePath(),0, new VoiceLoadListener(mMsgContainer, mProgressBar, mVoiceDuration));

			if (mChat.getReadStatus() == Chat.READ_STATUS_UNREAD) {
				unreadDot.setVisibility(View.VISIBLE);
			} else {
				unreadDot.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void setText() {
			// The row may have held a voice clip before, so the unread dot and progress bar are
			// hidden for text.
			if (unreadDot.getVisibility() == View.VISIBLE) {
				unreadDot.setVisibility(View.GONE);
			}
			if (mProgressBar.getVisibility() == View.VISIBLE) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.item_chat_other_icon:
				showOtherUserInfo();
				break;
			case R.id.item_chat_other_msg_container:
				// Playing an unread clip marks it read both in memory and in the database before
				// playback starts.
				if (mChat.getReadStatus() == Chat.READ_STATUS_UNREAD) {
					unreadDot.setVisibility(View.GONE);
					mChat.setReadStatus(Chat.READ_STATUS_READ);
					DbHelper.updateChat(mChat);
				}
				clickVoice();
				break;
			}
		}

		private View unreadDot;

	}

	/**
	 * 我的聊天界面
	 */
	private class MyHolder extends BaseHolder{

		public MyHolder(View itemView) {
			super(itemView);
			mChatTime=(TextView) itemView.findViewById(R.id.item_chat_my_time);
			mUserIcon=(UserIconView) itemView.findViewById(R.id.item_chat_my_icon);
			mChatText=(TextView) itemView.findViewById(R.id.item_chat_my_text);
			mVoicePlayView=(VoicePlayAnimView) itemView.findViewById(R.id.item_chat_my_voice);
			mVoiceDuration=(TextView) itemView.findViewById(R.id.item_chat_my_voice_duration);
			mMsgContainer=(ViewGroup) itemView.findViewById(R.id.item_chat_my_msg_container);
			mVoiceContainer=(ViewGroup) itemView.findViewById(R.id.item_chat_my_voice_container);
			mProgressBar=itemView.findViewById(R.id.item_chat_my_msg_progress);
			mSendFailure=itemView.findViewById(R.id.item_chat_my_msg_failure);

			mUserIcon.setOnClickListener(this);
			mVoicePlayView.setAnimImageArray(R.drawable.voice_white_first, R.drawable.voice_white_second, R.drawable.voice_white_third);
		}
		@Override
		public void onBind(Chat chatData, int position) {
			super.onBind(chatData, position);
			
		}

		@Override
		public void setVoice() {
			// Only a path containing http is downloaded; other paths are taken as local files.
			if(mChat.getVoicePath().contains("http")){
				mVoiceFileManager.download(getActivity(), mChat.getVoicePath(),0, new VoiceLoadListener(mMsgContainer, mProgressBar, mVoiceDuration));
			}
		}
		
		@Override
		public void setText() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.item_chat_my_icon:
				showMyUserInfo();
				break;
			case R.id.item_chat_my_msg_container:
				clickVoice();
				break;
			}
		}
	}


	/**
	 * Playback end only stops the animation; the player stays ready for reset in playVoice.
	 */
	private MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mAnimView.stopPlayAnimation();
		}
	};

	private OnPreparedListener mPlayPreparedListener=new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Playback starts only when asynchronous preparation finishes, which also clears
			// mPrepare so the next clip can be queued.
			mMPlayer.start();
			mPrepare=false;
			mAnimView.startPlayAnimation();
		}
	};

	private OnErrorListener mPlayErrorListener=new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// On an error the player is torn down and rebuilt, which restores the audio settings
			// and registers the proximity sensor again; returning false lets the player also call
			// the completion listener.
			mPrepare=false;
			releaseMediaPlayer();
			initMediaPlayer();
			return false;
		}
	};

	// 距离传感器切换扬声器和听筒
	private SensorEventListener mSensorEventListener=new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Skipped with a wired headset; otherwise a reading equal to the sensor's maximum
			// range (nothing near) turns on the loudspeaker, and any other reading switches to the
			// earpiece.
			if(!mAudioManager.isWiredHeadsetOn()){
				if(event.values[0]==mSensor.getMaximumRange() && !mAudioManager.isSpeakerphoneOn()){
					// A clip that is playing is stopped and restarted from the beginning so the
					// new audio route takes effect.
					if(isVoicePlaying()){
						stopVoice();
						setLoudSpeakerphone();
						playVoice(mPlayVoicePath, mAnimView);
					}else{
						setLoudSpeakerphone();
					}
				}else if(event.values[0]!=mSensor.getMaximumRange() && mAudioManager.isSpeakerphoneOn()){
					if(isVoicePlaying()){
						stopVoice();
						setEarpiece();
						playVoice(mPlayVoicePath, mAnimView);
					}else{
						setEarpiece();
					}

				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		private void setLoudSpeakerphone(){
			// Speakerphone output is set together with communication mode, since the player uses
			// the voice-call stream.
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			mAudioManager.setSpeakerphoneOn(true);
		}

		private void setEarpiece(){
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.setSpeakerphoneOn(false);
		}
	};

	/**
	 * 语音播放相关
	 */
	private void playVoice(final String voicePath, final VoicePlayAnimView view){
		// Playback needs the clip already on disk; a null file or a prepare still pending makes
		// the call a no-op.
		File file=mVoiceFileManager.getFile(getActivity(), voicePath);
		if (!mPrepare && file != null) {
			mPrepare=true;
			mAnimView=view;
			mPlayVoicePath=voicePath;
			try {
				// reset puts the player back in the idle state, which setDataSource requires after
				// a previous clip.
				mMPlayer.reset();
				mMPlayer.setOnCompletionListener(completionListener);
				mMPlayer.setOnPreparedListener(mPlayPreparedListener);
				mMPlayer.setOnErrorListener(mPlayErrorListener);
				mMPlayer.setDataSource(file.getAbsolutePath());
				mMPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				// Each setup failure clears mPrepare, otherwise every later playVoice call would
				// be ignored.
				mPrepare=false;
				e.printStackTrace();
			} catch (SecurityException e) {
				mPrepare=false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				mPrepare=false;
				e.printStackTrace();
			} catch (IOException e) {
				mPrepare=false;
				e.printStackTrace();
			}


		}
	}

	public void stopVoiceChat(){
		// Only the animation is stopped, and only when the player is not playing, so a running
		// clip is left alone.
		if(mAnimView!= null && !isVoicePlaying()){
			mAnimView.stopPlayAnimation();
		}
	}

	/**
	 * Stops and resets the shared player; mAnimView must already be set by an earlier playVoice.
	 */
	private void stopVoice(){
		mMPlayer.stop();
		mMPlayer.reset();
		mAnimView.stopPlayAnimation();
	}

	/**
	 * Restarts the last clip from the start on the same animated view.
	 */
	private void replayVoice(){
		stopVoice();
		playVoice(mPlayVoicePath, mAnimView);
	}

	public boolean isVoicePlaying() {
		// isPlaying throws in some player states, for example after release; that case is logged
		// and treated as not playing.
		try {
			return mMPlayer.isPlaying();
		} catch (IllegalStateException e) {
			Logger.e("Chat", "isVoicePlaying " + e.getMessage());
		}
		return false;
	}

	/**
	 * Must run before any playback call; it creates the player on the voice-call stream, registers
	 * the proximity listener and records the audio mode and speakerphone state to restore later.
	 */
	public void initMediaPlayer(){
		mMPlayer=new MediaPlayer();
		mMPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_UI);
		mInitAudioManagerMode=mAudioManager.getMode();
		mInitAudioManagerSpeakerphone=mAudioManager.isSpeakerphoneOn();
	}

	public void releaseMediaPlayer(){
		// Releases the player and the sensor listener and writes back the audio settings captured
		// by initMediaPlayer.
		mMPlayer.reset();
		mMPlayer.release();
		mSensorManager.unregisterListener(mSensorEventListener);
		mAudioManager.setMode(mInitAudioManagerMode);
		mAudioManager.setSpeakerphoneOn(mInitAudioManagerSpeakerphone);
	}

	/**
	 * 语音下载监听
	 */
	static class VoiceLoadListener implements ChatVoiceFileManager.DownloadListener {
		private View mMsgContainer;
		private View mProgressBar;
		private View mDurationView;
		
		VoiceLoadListener(View msgContainer, View progressBar, View duration) {
			mMsgContainer = msgContainer;
			mProgressBar = progressBar;
			mDurationView = duration;
		}

		@Override
		public void start() {
			mMsgContainer.setEnabled(false);
			mProgressBar.setVisibility(View.VISIBLE);
			mDurationView.setVisibility(View.GONE);
		}

		@Override
		public void complete() {
		// The bubble is enabled again and the duration shown after a 500 ms delay on the app's
		// main handler.
		MyAppContext.HANDLER.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMsgContainer.setEnabled(true);
					mProgressBar.setVisibility(View.GONE);
					mDurationView.setVisibility(View.VISIBLE);
				}
			}, 500);
		}

		@Override
		public void fail() {
			// A failed download only hides the progress bar.
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
