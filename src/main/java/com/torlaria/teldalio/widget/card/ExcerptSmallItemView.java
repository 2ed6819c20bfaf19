/*
 * Builds a list item around a small excerpt card: a card view from CardFactory sits in a clickable
 * vertical LinearLayout, with a type tag, a place tag and an audio play view pinned to the card's
 * bottom edge. The mode passed at construction picks what surrounds the card. Normal mode adds a
 * top user header and a bottom bar of counts with up to five liker icons; send mode adds only a
 * send button. Callers bind an Excerpt through setCardContent, setTopInfo, setBottomInfo and
 * setExcerptTag, and taps are forwarded to one OnItemClickListener. Liking edits the Excerpt in
 * place, plays a frame animation, sends a LikeMessage through the Environment and posts a bus
 * event, while the download callback can swap in a rebuilt card.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.LikeMessage;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.ExcerptUserIconView;
import com.torlaria.teldalio.widget.SmallCardPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both listener interfaces itself, so one onClick and one onLongClick serve all child
 * views that register this object, telling them apart by view id.
 */
public class ExcerptSmallItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Values for the three-argument constructor: MODE_NORMAL builds the header and count bar,
	 * MODE_SEND builds a send strip, and any other value builds neither.
	 */
	public static final int MODE_NORMAL		= 0;
	public static final int MODE_SEND		= 1;

	private BaseCardView mCardView;

	private ImageView mPlaceTag;

	private SmallCardPlayView	mRecordView;
	
	private TextView mBtnRePost;
	private TextView mBtnLinked;
	private TextView mBtnComment;
	private TextView mBtnLike;
	private TextView mUserListEmpty;
	private ImageView mLikeArrow;
	/** 类型标记 */
	private TextView mTypeTag;
	private ImageView mBtnMore;

	private ImageView	mUserIcon;
	private TextView	mUserName;
	private ImageView	mAccreditation;
	private TextView	mData;
	
	private ImageView mBtnUserMore;
	private RelativeLayout mTopInfo;

	/**
	 * The wrapper, not the card, owns the click and long-click listeners and the id the tags
	 * anchor to, so the card inside can be replaced after a download without rewiring either.
	 */
	private LinearLayout		mCardViewWrapper;
	/**
	 * Created lazily by the first showDownloadProgressBar call and null until then.
	 */
	private ImageView			mDownloadingImage;
	/** 动态卡片的点赞用户数组 */
	private ExcerptUserIconView[] mLikeUserArray;

	private DisplayImageOptions mUserIconOption;

	/** 点赞TextView 帧动画 */
	private AnimationDrawable	mClickLikeAnimation;

	private OnItemClickListener	mOnItemClickListener;
	/** 点赞动画结束回调 */
	private Runnable			mLikeAnimCallback	= new Runnable() {
		@Override public void run() {
			// Runs after the summed frame time of the like animation; it undoes the disabling done
			// in likeExcerpt and replaces the animation background with the normal selector.
			mBtnLike.setEnabled(true);
			mBtnLike.setBackgroundResource(R.drawable.btn_user_excerpt_like_selector);
		}
	};
	/**
	 * Taken from the constructing Context in init; used to send the like request and post bus
	 * events.
	 */
	private Environment mEnvironment;

	/**
	 * Shorthand for MODE_NORMAL.
	 */
	public ExcerptSmallItemView(Context context, int cardId) {
		super(context);
		init(context, cardId, MODE_NORMAL);
	}
	
	public ExcerptSmallItemView(Context context, int cardId, int mode) {
		super(context);
		init(context, cardId, mode);
	}

	/**
	 * These AttributeSet constructors do not call init, so none of the child views or fields that
	 * init sets are created.
	 */
	public ExcerptSmallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExcerptSmallItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP) public ExcerptSmallItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	private void init(Context context, int cardId, int mode) {
		// The Context must implement Environment, or this cast throws ClassCastException.
		mEnvironment = (Environment) context;
		mUserIconOption = Util.getLoadUserIconOption();
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 卡片
		mCardView = CardFactory.makeSmallItem(context, cardId, mDownloadCardCallback);
		// mDownloadCardCallback is already non-null when passed above, because field initializers
		// run right after super() and before this constructor body calls init.
		mCardView.setId(R.id.item_small_excerpt_card);
		mCardViewWrapper = new LinearLayout(context);
		mCardViewWrapper.setId(R.id.item_small_excerpt_card_wrapper);
		mCardViewWrapper.setOrientation(LinearLayout.VERTICAL);
		mCardViewWrapper.addView(mCardView);
		mCardViewWrapper.setOnClickListener(this);
		// 长按分享图片
		mCardViewWrapper.setOnLongClickListener(this);
		RelativeLayout.LayoutParams allParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The wrapper is placed below the header; only initNormalButton gives a view that header
		// id.
		allParam.addRule(RelativeLayout.BELOW, R.id.item_small_excerpt_top_info);
		addView(mCardViewWrapper, allParam);
		// 不同种类的卡片标记

		// 地址标记
		mPlaceTag = new ImageView(context);
		mPlaceTag.setId(R.id.item_small_excerpt_place_tag);
		mPlaceTag.setImageResource(R.drawable.private_small);
		// 类型标记
		mTypeTag = new TextView(context);
		mTypeTag.setId(R.id.item_small_excerpt_type_tag);
		// Padding is given in dp and converted, so the tag keeps the same physical size across
		// densities.
		int left = UiUtils.dip2px(context, 2);
		int right = UiUtils.dip2px(context, 2.5f);
		int top = UiUtils.dip2px(context, 1);
		int bottom = 0;
		mTypeTag.setPadding(left, top, right, bottom);
		int minWidth = UiUtils.dip2px(context, 25);
		mTypeTag.setMinWidth(minWidth);
		mTypeTag.setGravity(Gravity.CENTER);
		mTypeTag.setTextColor(Color.WHITE);
		// Sized in dip rather than sp, so the system font scale does not enlarge the tag text.
		mTypeTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f);
		mTypeTag.setTypeface(TypefaceManager.getInstance().getFounderQk());

		// 播放录音按钮
		mRecordView = new SmallCardPlayView(context);
		mRecordView.setId(R.id.item_small_excerpt_play_record);
		LinearLayout.LayoutParams recordPlayParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 16.5f));
		recordPlayParam.setMargins(0, 0, UiUtils.dip2px(context, 7), 0);
		
		// 卡片标签 类型标记
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UiUtils.dip2px(context, 16.5f));
		// Aligned to the wrapper's bottom and the parent's left with excerpt_padding insets; added
		// after the wrapper, so it draws over the card's lower left corner.
		param.addRule(ALIGN_BOTTOM, R.id.item_small_excerpt_card_wrapper);
		param.addRule(ALIGN_PARENT_LEFT, TRUE);
		param.setMargins(getPixels(R.dimen.excerpt_padding), 0, 0, getPixels(R.dimen.excerpt_padding));
		addView(mTypeTag, param);
		// 地址标签
		RelativeLayout.LayoutParams placeParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		placeParam.addRule(ALIGN_BOTTOM, R.id.item_small_excerpt_card_wrapper);
		placeParam.addRule(ALIGN_PARENT_RIGHT, TRUE);
		// Same bottom alignment as the type tag, mirrored to the right edge.
		placeParam.setMargins(0, 0, getPixels(R.dimen.excerpt_padding), getPixels(R.dimen.excerpt_padding));
		addView(mPlaceTag, placeParam);
		// 播放录音按钮标签
		RelativeLayout.LayoutParams recordPlayParam2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		recordPlayParam2.addRule(ALIGN_BOTTOM, R.id.item_small_excerpt_card_wrapper);
		// RIGHT_OF puts the play view directly after the type tag along the card's bottom edge.
		recordPlayParam2.addRule(RIGHT_OF, R.id.item_small_excerpt_type_tag);
		addView(mRecordView, recordPlayParam2);
		
		// Mode decides which extra area is built below the card.
		if( mode == MODE_NORMAL ){
			initNormalButton(context);
		}else if( mode == MODE_SEND ){
			initSendButton(context);
		}
	}

	/**
	 * Runs only in MODE_NORMAL; afterwards the button, header and liker fields are non-null, which
	 * setBottomInfo, setShowTopInfo, likeExcerpt and setExcerptInfoBtnEnable depend on.
	 */
	private void initNormalButton(Context context) {
		// 点赞评论转发区域
		View excerptInfo = LayoutInflater.from(context).inflate(R.layout.item_user_excerpt_info, this, false);
		excerptInfo.setId(R.id.item_small_excerpt_bottom_info);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.BELOW, R.id.item_small_excerpt_card_wrapper);
		mBtnRePost = (TextView) ButterKnife.findById(excerptInfo, R.id.item_small_excerpt_re_post);
		mBtnComment = (TextView) ButterKnife.findById(excerptInfo, R.id.item_small_excerpt_comment);
		mBtnLike = (TextView) ButterKnife.findById(excerptInfo, R.id.item_small_excerpt_like);
		mBtnLinked = (TextView) ButterKnife.findById(excerptInfo, R.id.item_small_excerpt_lianjie);
		mUserListEmpty = (TextView) ButterKnife.findById(excerptInfo, R.id.user_list_empty_tv);
		mLikeArrow = (ImageView) ButterKnife.findById(excerptInfo, R.id.item_small_card_like_user_arrow);
		// Five fixed slots, so at most five likers can be shown at once.
		mLikeUserArray = new ExcerptUserIconView[] {
				(ExcerptUserIconView) ButterKnife.findById(excerptInfo, R.id.item_small_card_like_user1),
				(ExcerptUserIconView) ButterKnife.findById(excerptInfo, R.id.item_small_card_like_user2),
				(ExcerptUserIconView) ButterKnife.findById(excerptInfo, R.id.item_small_card_like_user3),
				(ExcerptUserIconView) ButterKnife.findById(excerptInfo, R.id.item_small_card_like_user4),
				(ExcerptUserIconView) ButterKnife.findById(excerptInfo, R.id.item_remind_leader_user5) };
		mBtnRePost.setOnClickListener(this);
		mBtnComment.setOnClickListener(this);
		mBtnLinked.setOnClickListener(this);
		mBtnLike.setOnClickListener(this);
		mLikeArrow.setOnClickListener(this);
		for (ExcerptUserIconView userIconView : mLikeUserArray) {
			userIconView.setOnClickListener(this);
		}
		// 设置靠拢按钮的位置
		int screemWidth = getResources().getDisplayMetrics().widthPixels;
		int fullWidth = screemWidth / 2;
		int allWidth = fullWidth - getPixels(R.dimen.activity_user_info_excerpt_divider) - UiUtils.dip2px(getContext(), 168);
		int margins = allWidth / 3;
		ViewGroup.MarginLayoutParams linkedParam = (ViewGroup.MarginLayoutParams) mBtnLinked.getLayoutParams();
		ViewGroup.MarginLayoutParams rePostParam = (ViewGroup.MarginLayoutParams) mBtnRePost.getLayoutParams();
		ViewGroup.MarginLayoutParams commentParam = (ViewGroup.MarginLayoutParams) mBtnComment.getLayoutParams();
		linkedParam.rightMargin = margins;
		rePostParam.rightMargin = margins;
		commentParam.rightMargin = margins;
		// Margins are written into the existing params before the view is added, so the first
		// layout already uses them.
		addView(excerptInfo, param1);
		
		// 用户信息
		mTopInfo = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.item_small_excerpt_top, this, false);
		mTopInfo.setId(R.id.item_small_excerpt_top_info);
		addView(mTopInfo);
		mBtnMore = (ImageView) ButterKnife.findById(mTopInfo, R.id.item_small_excerpt_card_more);
		mBtnMore.setOnClickListener(this);
		mUserIcon = (ImageView) ButterKnife.findById(mTopInfo, R.id.item_small_excerpt_card_user_icon);
		mUserIcon.setOnClickListener(this);
		mUserName = (TextView) ButterKnife.findById(mTopInfo, R.id.item_small_excerpt_card_user_name);
		mUserName.setOnClickListener(this);
		mData = (TextView) ButterKnife.findById(mTopInfo, R.id.item_small_excerpt_card_date);
		mData.setOnClickListener(this);
		mAccreditation = (ImageView) ButterKnife.findById(mTopInfo, R.id.item_small_excerpt_card_accreditation);
		// 更多
		mBtnUserMore = new ImageView(context);
		mBtnUserMore.setId(R.id.item_small_excerpt_user_more);
		mBtnUserMore.setBackgroundResource(R.drawable.btn_card_more_unify_selector);
		mBtnUserMore.setOnClickListener(this);
		mBtnUserMore.setVisibility(View.GONE);
		RelativeLayout.LayoutParams userMoreParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userMoreParam.addRule(ALIGN_PARENT_TOP, TRUE);
		userMoreParam.addRule(ALIGN_PARENT_RIGHT, TRUE);
		addView(mBtnUserMore, userMoreParam);

	}
	
	/**
	 * Send mode builds only a 50dp white strip below the card holding a full-size send button;
	 * header, count-bar and liker fields stay null.
	 */
	private void initSendButton(Context context) {
		int padding = UiUtils.dip2px(getContext(), 7);
		FrameLayout sendContainer = new FrameLayout(context);
		sendContainer.setBackgroundResource(R.color.app_white);
		sendContainer.setPadding(padding, padding, padding, padding);
		
		RelativeLayout.LayoutParams sendContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(getContext(), 50));
		sendContainerParams.addRule(RelativeLayout.BELOW, R.id.item_small_excerpt_card_wrapper);
		addView(sendContainer, sendContainerParams);
		
		TextView sendButton = new TextView(context);
		sendButton.setTextSize(14);
		sendButton.setText(R.string.excerpt_card_top_send);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextColor(Util.getColor(getContext(), R.color.app_red_light));
		sendButton.setBackgroundResource(R.drawable.background_btn_excerpt_top_send);
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The send tap reaches the listener through onSend, not through this view's
				// onClick switch.
				if( mOnItemClickListener != null ){
					mOnItemClickListener.onSend(v);
				}
			}
		});
		
		FrameLayout.LayoutParams sendButtonParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sendContainer.addView(sendButton, sendButtonParams);
	}

	/** 小工具，读取尺寸 */
	private int getPixels(@DimenRes int id) {
		// getDimensionPixelSize rounds the dimension to whole pixels.
		return getResources().getDimensionPixelSize(id);
	}

	public BaseCardView getCardView() {
		return mCardView;
	}

	public void setCardContent(Excerpt excerpt) {
		mCardView.setCardContent(excerpt);
	}

	public void setTopInfo(Excerpt excerpt) {
		// Header fields are written only when ViewUtil.isShow(mTopInfo) returns true; otherwise
		// they keep their old values.
		if( ViewUtil.isShow(mTopInfo) ){
			Util.loadUserIcon(excerpt.getUserIcon(), mUserIcon, mUserIconOption, excerpt.getUserType());
			mUserName.setText(excerpt.getUserName());
			mAccreditation.setVisibility(Util.isAccreditation(excerpt.getUserType()) ? View.VISIBLE : View.GONE);
			mData.setText(Util.getItemDate(excerpt.getCreateTime()));
		}
	}
	
	public void setBottomInfo(Excerpt excerpt){
		// Requires normal mode. The like button's selected state mirrors isLike == 1, and
		// likeExcerpt later flips it.
		mBtnLike.setText(Util.getExcerptInfoNumber(excerpt.getLikeNum()));
		mBtnRePost.setText(Util.getExcerptInfoNumber(excerpt.getForwardNum()));
		mBtnComment.setText(Util.getExcerptInfoNumber(excerpt.getCommentNum()));
		mBtnLike.setSelected(excerpt.getIsLike() == 1);
		mBtnLinked.setText(Util.getExcerptInfoNumber(excerpt.getConnectNum()));
		// The repost button gets a different background when the excerpt belongs to the logged-in
		// user.
		if (Util.getLoginUserId().equals(excerpt.getUserId())) {
			mBtnRePost.setBackgroundResource(R.drawable.btn_card_re_post_my_selector);
		} else {
			mBtnRePost.setBackgroundResource(R.drawable.btn_card_re_post_selector);
		}
		setLikeUserList(excerpt.getLikeList());
	}

	public void setExcerptTag(Excerpt excerpt) {
		// 私密按钮或者社区标记.
		if ("1".equals(excerpt.getPublish())) {
			mPlaceTag.setVisibility(View.VISIBLE);
			mPlaceTag.setImageResource(R.drawable.private_small);
		} else if (!TextUtils.isEmpty(excerpt.getCommunityId())) {
			mPlaceTag.setVisibility(View.VISIBLE);
			mPlaceTag.setImageResource(R.drawable.lbk_tag_small);
		} else {
			mPlaceTag.setVisibility(View.GONE);
		}
		// 典藏图标或者书页签。
		if (TextUtils.isEmpty(excerpt.getBookId())) {
			mTypeTag.setBackgroundResource(R.drawable.sb_tag_small);
			mTypeTag.setText("");
		} else {
			mTypeTag.setBackgroundResource(R.drawable.background_excerpt_tag);
			mTypeTag.setText(CardTool.getBookPage(excerpt.getBookPage()));
		}
		// Audio data is always handed over, even when there is no audio URI.
		mRecordView.setContentData(excerpt.getId(), excerpt.getBookId(), excerpt.getAudioUri(), excerpt.getDuration());
		if( TextUtils.isEmpty(excerpt.getAudioUri()) ){
			// INVISIBLE rather than GONE keeps the play view's slot in the layout.
			mRecordView.setVisibility(View.INVISIBLE);
		}else{
			mRecordView.setVisibility(View.VISIBLE);
		}
	}

	/** 设置按钮是否可用. */
	public void setExcerptInfoBtnEnable(boolean flag) {
		// The like button is also re-enabled by mLikeAnimCallback when a like animation ends,
		// which can override a false set here.
		mBtnLinked.setEnabled(flag);
		mBtnLike.setEnabled(flag);
		mBtnRePost.setEnabled(flag);
		mBtnComment.setEnabled(flag);
	}

	public void setShowTopInfo(boolean showTopInfo){
		// Exactly one of the header and the standalone more button is visible; requires normal
		// mode.
		mTopInfo.setVisibility(showTopInfo ? View.VISIBLE : View.GONE);
		mBtnUserMore.setVisibility(showTopInfo ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * 动画结束时运行runnable
	 */
	private void addFrameAnimationCallback(AnimationDrawable cAnim, Runnable run) {
		// Sums every frame duration, e.g. 12 frames of 40ms gives a 480ms delay; nothing cancels
		// the posted runnable if the view goes away.
		int iMillis = 0;
		for (int i = 0; i < cAnim.getNumberOfFrames(); i++) {
			iMillis += cAnim.getDuration(i);
		}
		MyAppContext.HANDLER.postDelayed(run, iMillis);
	}

	public void likeExcerpt(Excerpt excerpt, String busEventTag) {
		// Flips the button's own selected state first, then branches on the excerpt's isLike; the
		// two agree when setBottomInfo last bound this same excerpt.
		mBtnLike.setSelected(!mBtnLike.isSelected());
		if (excerpt.getIsLike() == 1) {
			// Unlike path: count drops by one and the current user leaves the list, with no
			// animation and no disabling.
			excerpt.setIsLike(0);
			excerpt.setLikeNum(excerpt.getLikeNum() - 1);
			removeMyInfoToLikeUserList(excerpt);
		} else {
			excerpt.setIsLike(1);
			excerpt.setLikeNum(excerpt.getLikeNum() + 1);
			// Like path: a fresh AnimationDrawable per like; the button stays disabled until
			// mLikeAnimCallback runs, so a second tap cannot land during the animation.
			mClickLikeAnimation = (AnimationDrawable) Util.getDrawable(getContext(), R.drawable.like_excerpt_wz);
			mBtnLike.setBackground(mClickLikeAnimation);
			mClickLikeAnimation.start();
			mBtnLike.setEnabled(false);
			addFrameAnimationCallback(mClickLikeAnimation, mLikeAnimCallback);
			addMyInfoToLikeUserList(excerpt);
		}
		// Text refreshed after either branch, e.g. 7 likes becomes 8 on like or 6 on unlike.
		mBtnLike.setText(Util.getExcerptInfoNumber(excerpt.getLikeNum()));
		// 服务器点赞
		mEnvironment.sendAutoCancelRequest(new LikeMessage(excerpt.getId()));
		// Posts a MODE_LIKE BusChangeExcerptEvent carrying the excerpt id and busEventTag.
		postLikeChangeEvent(excerpt.getId(), busEventTag);
	}
	
	/** 设置点赞列表. */
	private void setLikeUserList(List<User> likeList) {
		// Every slot is cleared to INVISIBLE first, so icons left over from a longer previous list
		// disappear.
		for (ImageView img : mLikeUserArray) {
			if (img.getVisibility() == View.VISIBLE) {
				img.setVisibility(View.INVISIBLE);
			}
		}
		// No likers: show the empty text and hide the arrow.
		if( Util.isEmpty(likeList) ){
			mUserListEmpty.setVisibility(VISIBLE);
			mLikeArrow.setVisibility(INVISIBLE);
		}else{
			mUserListEmpty.setVisibility(INVISIBLE);
			mLikeArrow.setVisibility(VISIBLE);
			int maxWidth = 0;
			// Only indices below 4 add width, so 3 likers give 3 × (size + margin), and 5 or more
			// give 4 × (size + margin); likers past the fifth are not drawn.
			for (int i = 0; i < mLikeUserArray.length; i++) {
				if (i < likeList.size()) {
					User like = likeList.get(i);
					ExcerptUserIconView iconView = mLikeUserArray[i];
					iconView.setVisibility(View.VISIBLE);
					iconView.setAccreditation(Util.isAccreditation(like.getUserType()));
					loadUserIcon(like.getUserIcon(), iconView, like.getUserType());
					if( i < mLikeUserArray.length - 1){
						maxWidth += getPixels(R.dimen.item_user_excerpt_user_size) + getPixels(R.dimen.item_user_excerpt_user_margin_right);
					}
				}
			}
			ViewGroup.MarginLayoutParams arrowParam = (ViewGroup.MarginLayoutParams) mLikeArrow.getLayoutParams();
			// The arrow's left margin becomes the accumulated icon width plus the first-icon
			// margin.
			arrowParam.leftMargin = maxWidth + getPixels(R.dimen.item_user_excerpt_first_user_margin);
		}
	}

	/** 把当前用户信息添加到点赞列表 */
	private void addMyInfoToLikeUserList(Excerpt excerpt) {
		List<User> likeList = excerpt.getLikeList();
		// A null list is replaced with a new one and written back to the excerpt below.
		if( likeList == null ){
			likeList = new ArrayList<>();
		}
		// Inserted at index 0, so the current user becomes the first liker icon.
		likeList.add(0, User.make(Util.getAccount()));
		excerpt.setLikeList(likeList);
		setLikeUserList(likeList);
	}
	
	/** 把当前用户信息从列表移除 */
	private void removeMyInfoToLikeUserList(Excerpt excerpt){
		List<User> likeList = excerpt.getLikeList();
		// Removes only the first entry matching the logged-in user id and redraws only when one is
		// found; removing the sole liker leaves an empty list, so the empty text shows.
		if( Util.noEmpty(likeList) ){
			String userId = Util.getLoginUserId();
			Iterator<User> iterator = likeList.iterator();
			while (iterator.hasNext()) {
				if( userId.equals(iterator.next().getId()) ){
					iterator.remove();
					setLikeUserList(likeList);
					return;
				}
			}
		}
	}

	/**
	 * Uses the same mUserIconOption as the header icon for every liker icon.
	 */
	public void loadUserIcon(String userIconUrl, ImageView imageView, int userType) {
		Util.loadUserIcon(userIconUrl, imageView, mUserIconOption, userType);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id; with no listener set, every tap is ignored.
		switch (v.getId()) {
		case R.id.item_small_excerpt_card_wrapper:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onCardClick(v);
			}
			break;
		case R.id.item_small_excerpt_card_user_icon:
		case R.id.item_small_excerpt_card_user_name:
		case R.id.item_small_excerpt_card_date:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onUserClick(v);
			}
			break;
		case R.id.item_small_excerpt_card_more:
		case R.id.item_small_excerpt_user_more:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onMore(v);
			}
			break;
		case R.id.item_small_excerpt_lianjie:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onLinked(v);
			}
			break;
		case R.id.item_small_excerpt_comment:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onComment(v);
			}
			break;
		case R.id.item_small_excerpt_like:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onLike(v);
			}
			break;
		case R.id.item_small_excerpt_re_post:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onRePost(v);
			}
			break;
		// All five liker icons and the arrow open the like list.
		case R.id.item_small_card_like_user1:
		case R.id.item_small_card_like_user2:
		case R.id.item_small_card_like_user3:
		case R.id.item_small_card_like_user4:
		case R.id.item_remind_leader_user5:
		case R.id.item_small_card_like_user_arrow:
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onLikeList(v);
			}
			break;
		case R.id.item_excerpt_draft_container:
			if( mOnItemClickListener != null ){
				mOnItemClickListener.onResend(v);
			}
			break;
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 动态卡片下载回调 */
	private CardFactory.DynamicDownLoadCallback mDownloadCardCallback = new CardFactory.DynamicDownLoadCallback() {

		@Override
		public void start() {
			// Each callback hands its work to post(), so view changes run from the view's UI
			// message queue.
			post(new Runnable() {
				@Override public void run() {
					showDownloadProgressBar();
				}
			});
		}

		@Override
		public void error() {
			post(new Runnable() {
				@Override public void run() {
					hideDownloadProgressBar();
				}
			});
		}

		// Builds the card for the downloaded id with a null callback, copies text, typesetting,
		// typeface and date from the current card, then swaps it into the wrapper.
		@Override public void success(final CardInfo cardInfo) {
			post(new Runnable() {
				@Override public void run() {
					BaseCardView newCardView = CardFactory.makeSmallItem(getContext(), cardInfo.getId(), null);
					newCardView.setCardContent(mCardView.getBookName(), mCardView.getBookAuthor(), 
							mCardView.getBookContent(), mCardView.getBookThought(), mCardView.getAuthorName(), mCardView.getTypesetting(),
							mCardView.getTextTypeface(), mCardView.getDate());
					mCardViewWrapper.removeView(mCardView);
					mCardView = newCardView;
					// Gives the new card the same id init gave the first one.
					mCardView.setId(R.id.item_small_excerpt_card);
					mCardViewWrapper.addView(newCardView);

					// mBtnMore is null in send mode.
					if (mBtnMore != null) {
						mBtnMore.setBackgroundResource(R.drawable.btn_card_more_unify_selector);
					}
					hideDownloadProgressBar();
				}
			});

		}
	};

	public void showDownloadProgressBar() {
		// The first call adds the image as the last child, so it draws on top; later calls use
		// bringToFront to stay above siblings added since.
		if (mDownloadingImage == null) {
			mDownloadingImage = new ImageView(getContext());
			mDownloadingImage.setImageResource(R.drawable.mockup_small);
			int size = UiUtils.dip2px(getContext(), 13);
			RelativeLayout.LayoutParams downloadingImageParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			downloadingImageParam.addRule(ALIGN_BOTTOM, R.id.item_small_excerpt_card_wrapper);
			downloadingImageParam.addRule(ALIGN_PARENT_RIGHT, TRUE);
			// 13dp insets from the wrapper's bottom-right corner, the same corner the place tag
			// uses.
			downloadingImageParam.setMargins(0, 0, size, size);
			addView(mDownloadingImage, downloadingImageParam);
		} else {
			mDownloadingImage.bringToFront();
			mDownloadingImage.setVisibility(View.VISIBLE);
		}
	}

	public void hideDownloadProgressBar() {
		// Null when no download has started, in which case nothing happens.
		if (mDownloadingImage != null) {
			mDownloadingImage.setVisibility(View.INVISIBLE);
		}
	}

	/** 设置更多按钮是否点击. */
	public void setMoreButtonEnabled(boolean enabled) {
		// Null in send mode, where no standalone more button exists.
		if (mBtnUserMore != null) {
			mBtnUserMore.setEnabled(enabled);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		if( mOnItemClickListener != null ){
			mOnItemClickListener.onClickShare(v);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	private void postLikeChangeEvent(String excerptId, String busEventTag) {
		// 1: 点赞变化
		mEnvironment.postBusEvent(new BusChangeExcerptEvent(excerptId, busEventTag, BusChangeExcerptEvent.MODE_LIKE));
	}

	private void postFavoriteChangeEvent(String excerptId, int favoriteNumber, String busEventTag) {
		// 2: 收藏变化
		BusChangeExcerptEvent busEvent = new BusChangeExcerptEvent(excerptId, busEventTag, BusChangeExcerptEvent.MODE_FAVORITE);
		// The favorite event also carries favoriteNumber through setSelect.
		busEvent.setSelect(favoriteNumber);
		mEnvironment.postBusEvent(busEvent);
	}
	
	/**
	 * A class with empty defaults rather than an interface, so callers override only the callbacks
	 * they need.
	 */
	public static class OnItemClickListener {
		public void onLinked(View view) {}

		public void onComment(View view) {}

		public void onLike(View view) {}

		public void onUserClick(View view) {}

		public void onMore(View view) {}

		public void onLikeList(View view) {}

		public void onRePost(View view) {}

		public void onCardClick(View view) {}
		
		public void onClickShare(View view){}
		
		public void onSend(View view){}
		
		public void onResend(View view){}
	}
	
}
