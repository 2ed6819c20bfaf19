/*
 * Shows one excerpt as a list item: a repost banner, the author's info row, a card view inside a
 * wrapper whose height switches between a fixed collapsed height and full height, and one extra
 * part chosen by mode (bottom like/comment/repost bar, a send button, or a draft overlay). init
 * builds the children and ties them together with RelativeLayout id rules. setContent and
 * setBottomInfo then fill them from an Excerpt. onClick dispatches taps by view id to the
 * open/close animations, screen navigation, or the like and follow toggles. Those toggles change
 * the Excerpt at once, then send requests and bus events through the Environment that is the
 * view's Context. isEnableForward and setSpace only store flags that setRePost reads, so they must
 * be called before setContent.
 */
package com.torlaria.teldalio.widget.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusUserRelationEvent;
import com.torlaria.teldalio.dialog.DeleteRemindDialog;
import com.torlaria.teldalio.dialog.ExcerptMoreDialog;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.Song;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheUserLastSelectCardInfo;
import com.torlaria.teldalio.model.message.DeleteExcerptMessage;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetExcerptCardListMessage;
import com.torlaria.teldalio.model.message.LikeMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.model.result.GetExcerptCardListResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BaseIntentSpan;
import com.torlaria.teldalio.widget.BigCardPlayView;
import com.torlaria.teldalio.widget.ExcerptUserIconView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 摘录项.
 * 摘录项需要显示出来的东西有: 个人信息, 摘录图片, 按钮(点赞, 评论, 关注, 收听, 更多, 打开)
 *
 * 注意: 在设置内容之前, 务必要调用 isEnableForward() 方法, 这会影响到布局绘制.
 */
public class ExcerptItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Duration in milliseconds shared by animatorOpen and animatorClose.
	 */
	public static final int ANIM_DURATION = 350; // 动画时长
	/**
	 * One of these three values is stored in mMode by init and picks which extra parts are built:
	 * bottom bar, send button or draft overlay.
	 */
	public final static int MODE_NORMAL = 0; // 正常模式.
	public final static int MODE_SEND   = 1; // 发送模式.
	public final static int MODE_DRAFT  = 2; // 草稿模式
	private int mMode; // 模式
	
	/**
	 * May stay null; every call site checks it before calling.
	 */
	private OnItemClickListener     mOnItemClickListener;   // 事件回调
	/**
	 * Consulted before anything else in onClick; a true result drops the tap entirely.
	 */
	private ClickEventIntercept 	mClickEventIntercept ;  // 忽略事件
	/**
	 * Replaced with a new view when a dynamic card finishes downloading (see
	 * mDownloadCardCallback), so other code should not keep its own reference to it.
	 */
	private BaseCardView            mCardView;              // 摘录内容VIEW
	/**
	 * Its layout height is what open, close and the animators change; the card inside keeps its
	 * own measured height, which sets the expanded target.
	 */
	private LinearLayout            mCardViewWrapper;       // 摘录包括VIEW
	private RelativeLayout          mTopInfo;               // 头部信息
	/**
	 * Built only in MODE_NORMAL; this and the bottom-bar views below stay null in send and draft
	 * modes.
	 */
	private RelativeLayout     		mBottomInfo;            // 底部信息
	private CheckBox          		mBtnOpen;               // 打开/收起按钮
	private ImageView         		mBtnMore;               // 更多按钮
	private ImageView         		mBtnFollow;             // 关注按钮
	private ImageView               mUserIcon;             // 用户图标
	private TextView        		mBtnComment;            // 评论按钮
	private TextView                mBtnLinked;             // 链接按钮
	private TextView                mBtnLike;               // 喜欢按钮
	private TextView                mBtnRePost;             // 转发按钮
	private TextView         		mLikeEmpty;             // 点赞为空提示信息.
	private TextView         		mLikeTitle;             // 喜欢标题.
	private TextView                mTypeTag;               // 类型标签
	private ImageView               mLikeUserArrow;         // 点赞列表右箭头
	private TextView                mUserName;              // 用户名
	private ImageView               mAccreditation;         // 加V标识
	private TextView               	mDate;                  // 日期显示
	private ImageView               mDownloadingProgressBar;// 下载进度条
	private TextView 				mEditTips;
	private TextView                mRePostNames;           // 转发用户名
	private TextView                mRePostNumber;
	/**
	 * Five avatar slots in display order; setLikeUserList fills them from index 0 and hides the
	 * rest.
	 */
	private ExcerptUserIconView[]    mLikeUserArray;         // 点赞头像
	/**
	 * Read by setRePost when a repost row is shown; set through setSpace.
	 */
	private boolean                 mIsShowForwardTopSpace; // 转发时是否显示顶部间隔
	private boolean                 mIsShowNormalTopSpace;  // 没有转发时是否显示顶部间隔
	/**
	 * Collapsed wrapper height in pixels, also the threshold above which the open button is shown.
	 */
	private int                     mCardMinimumHeight;     // 关闭状态高度
	private DisplayImageOptions     mUserIconOptions;       // 用户图标的ImageLoader设置
	private View                    mRePostIcon;            // 转发图标
	private View                    mDivider;               // 分割线
	private BigCardPlayView         mRecord;                // 唱片
	private TextView                mDisableRecord;         // 表示没有语音或者语音不能播放的灰色条
	private ImageView               mRecordTips;            // 音频提示
	/**
	 * Passed along in the like bus event so listeners can tell which board the change came from.
	 */
	private String                  mBoardTag;              // 摘录所属广场的标签,可能为null
	private ImageView 				mLinkedTips;
	/**
	 * Recreated on every fade-out; the unfollow branches cancel it if it is still running.
	 */
	protected ObjectAnimator        mClickFollowAnimation;  // 关注按钮动画.
	protected AnimationDrawable mClickLikeAnimation;   // 点赞动画.
	/**
	 * The view's Context cast to Environment in init; used for requests, bus events and the
	 * hosting activity.
	 */
	private Environment 		mEnvironment;           // 执行环境.
	private Excerpt             mExcerpt;               // 摘录内容
	private String              mExcerptUserId;         // 用户ID
	/**
	 * True between an open/close animation's start and end; the animators return early while it is
	 * set, so taps during an animation are ignored.
	 */
	private boolean         	mExcerptAnimationStarting;// 是否处于动画执行期间
	/**
	 * Changed only at animation end or by open/close, so it still holds the old state while an
	 * animation runs.
	 */
	private boolean           	mIsExcerptOpen;         // 摘录项状态.
	private boolean             mIsEnableForward = true;// 是否启动转发处理,默认启动

	/**
	 * Builds only the bare layout; init is not run, so no children or fields are set up.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExcerptItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Same as the three-argument constructor with MODE_NORMAL.
	 */
	public ExcerptItemView(Context context, int cardSN) {
		super(context);
		init(context, cardSN, MODE_NORMAL);
	}

	public ExcerptItemView(Context context, int cardSN, int mode) {
		super(context);
		init(context, cardSN, mode);
	}

	/**
	 * Like the other AttributeSet constructors, this skips init and builds no children.
	 */
	public ExcerptItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExcerptItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requires context to implement Environment, otherwise the cast throws ClassCastException. The
	 * top info and repost views are inflated first because the ButterKnife.findById lookups below
	 * search this view's whole subtree and would return null before those layouts are added. The
	 * order of addView calls does not matter for positions, since RelativeLayout resolves the
	 * BELOW/ABOVE ids at layout time.
	 */
	private void init(Context context, int cardSN, int mMode) {

		this.mMode = mMode;
		this.mEnvironment = (Environment) context;

		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = LayoutInflater.from(context);

		// 初始化头部信息.
		mTopInfo = (RelativeLayout) inflater.inflate(R.layout.item_excerpt_top_info, this, false);
		mTopInfo.setId(R.id.item_excerpt_top_info);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getPixels(R.dimen.excerpt_info_top_height));
		// The top info sits below the repost row even though that row is added afterwards; the
		// rule is resolved by id during layout.
		lp.addRule(BELOW, R.id.item_excerpt_other_like);
		lp.setMargins(0, getPixels(R.dimen.card_item_padding_top), 0, 0);
		addView(mTopInfo, lp);

		// 初始化转发信息.
		View forward = inflater.inflate(R.layout.item_excerpt_re_post, this, false);
		forward.setId(R.id.item_excerpt_other_like);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// RelativeLayout treats any non-zero value as true for this kind of rule.
		lp.addRule(ALIGN_PARENT_TOP, TRUE);
		addView(forward, lp);

		// 初始化卡片.
		mCardView = CardFactory.makeNormalItem(context, cardSN, mDownloadCardCallback);
		mCardView.setId(R.id.item_excerpt_card);
		mCardViewWrapper = new LinearLayout(context);
		mCardViewWrapper.setId(R.id.item_excerpt_card_wrapper);
		mCardViewWrapper.setOrientation(LinearLayout.VERTICAL);
		mCardViewWrapper.addView(mCardView);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.item_excerpt_top_info);
		this.addView(mCardViewWrapper, lp);

		// 初始化打开/收起按钮.
		mBtnOpen = new CheckBox(context);
		mBtnOpen.setId(R.id.item_excerpt_open);
		mBtnOpen.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Dynamic cards load their open-button images from remote URLs (one image for unchecked,
		// one for checked); all other cards use a fixed drawable from itemOpenButtonStyle.
		if (mCardView instanceof DynamicCardView) {
			CardInfo cardInfo = ((DynamicCardView) mCardView).getCardInfo();
			setNewBtnOpenImage(cardInfo.getPsdUrl() + cardInfo.currentDisplayPostfix(), cardInfo.getPsuUrl() + cardInfo.currentDisplayPostfix());
		} else {
			mBtnOpen.setBackgroundResource(mCardView.itemOpenButtonStyle());
		}
		// Only width and height are set here; the mode branches below add the vertical rule before
		// adding the button.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mCardMinimumHeight = getPixels(R.dimen.excerpt_card_minimum_height);

		// These views come from the top info and repost layouts added above, so this lookup has to
		// come after those addView calls.
		mUserIcon      = (ImageView) ButterKnife.findById(this, R.id.item_card_user_icon);
		mUserName      = (TextView)ButterKnife.findById(this, R.id.item_card_user_name);
		mAccreditation = (ImageView)ButterKnife.findById(this, R.id.item_card_accreditation);
		mDate          = (TextView)ButterKnife.findById(this, R.id.item_card_date);
		mUserIconOptions = Util.getLoadUserIconOption();
		mDivider       = ButterKnife.findById(this, R.id.item_excerpt_re_post_divider);
		mRePostIcon    = ButterKnife.findById(this, R.id.item_excerpt_re_post_icon);
		mRePostNames 	= (TextView)ButterKnife.findById(this, R.id.item_excerpt_re_post_names);
		mRePostNumber 	= (TextView)ButterKnife.findById(this, R.id.item_excerpt_re_post_number);
		mBtnMore       = (ImageView)ButterKnife.findById(this, R.id.item_excerpt_more);
		mDisableRecord = (TextView)ButterKnife.findById(this, R.id.item_card_record_disenable);
		mRecord        = (BigCardPlayView)ButterKnife.findById(this, R.id.item_card_record_enable_container);

		// 初始化关注按钮.
		mBtnFollow = new ImageView(getContext());
		mBtnFollow.setId(R.id.item_excerpt_follow);
		mBtnFollow.setVisibility(GONE);
		RelativeLayout.LayoutParams followBtnLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		followBtnLp.addRule(RelativeLayout.BELOW, R.id.item_excerpt_top_info);
		followBtnLp.addRule(ALIGN_PARENT_RIGHT, TRUE);
		addView(mBtnFollow, followBtnLp);

		mBtnOpen.setOnClickListener(this);
		mUserIcon.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);
		mBtnFollow.setOnClickListener(this);
		mCardViewWrapper.setOnClickListener(this);
		// Long-press is wired on both the wrapper and the item itself, so a long tap anywhere on
		// them reaches onLongClick.
		mCardViewWrapper.setOnLongClickListener(this);
		setOnLongClickListener(this);

		if( mMode == MODE_NORMAL ){
			initBottomAndFollowButton(context);
			// In normal mode the open button is anchored just above the bottom bar, so it overlays
			// the lower edge of the card.
			lp.addRule(ABOVE, R.id.item_excerpt_bottom_info);
			this.addView(mBtnOpen, lp);
		}else if( mMode == MODE_SEND ){
			initTopSendButton(context);
			// The id value only acts as a non-zero flag for this rule, so the button aligns to the
			// item's bottom, not to the wrapper's.
			lp.addRule(ALIGN_PARENT_BOTTOM, R.id.item_excerpt_card_wrapper);
			this.addView(mBtnOpen, lp);
		}else if( mMode == MODE_DRAFT ){
			// Draft mode never adds mBtnOpen to the layout and hides the author row.
			initDraftContent(context);
			mTopInfo.setVisibility(GONE);
		}
	}

	/**
	 * The overlay is aligned to all four edges of the card wrapper and drawn above it. Because it
	 * has a click listener it is clickable and takes taps over the card, so the wrapper's
	 * open/close does not fire. Only the delete and edit icon ids have cases in onClick.
	 */
	private void initDraftContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_user_excerpt_resend, this, false);
		View deleteBtn = contentView.findViewById(R.id.item_excerpt_draft_delete_icon);
		View editBtn = contentView.findViewById(R.id.item_excerpt_draft_edit_icon);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, R.id.item_excerpt_card_wrapper);
		lp.addRule(ALIGN_LEFT, R.id.item_excerpt_card_wrapper);
		lp.addRule(ALIGN_RIGHT, R.id.item_excerpt_card_wrapper);
		lp.addRule(ALIGN_BOTTOM, R.id.item_excerpt_card_wrapper);
		contentView.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
		this.addView(contentView,lp);
	}


	/**
	 * Inflates the bottom bar below the card wrapper, collects the five like avatars and the
	 * action buttons, and routes all their clicks to onClick. The avatars, the arrow and the empty
	 * hint all share one case there, which opens the like list.
	 */
	private void initBottomAndFollowButton(Context context) {

		// 初始化底部评论/点赞/转发按钮和信息.
		mBottomInfo = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_excerpt_bottom_info, this, false);
		mBottomInfo.setId(R.id.item_excerpt_bottom_info);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getPixels(R.dimen.excerpt_info_bottom_height));
		lp.addRule(BELOW, R.id.item_excerpt_card_wrapper);
		this.addView(mBottomInfo, lp);

		ExcerptUserIconView user1 = (ExcerptUserIconView) ButterKnife.findById(this, R.id.item_card_like_user1);
		ExcerptUserIconView user2 = (ExcerptUserIconView) ButterKnife.findById(this, R.id.item_card_like_user2);
		ExcerptUserIconView user3 = (ExcerptUserIconView) ButterKnife.findById(this, R.id.item_card_like_user3);
		ExcerptUserIconView user4 = (ExcerptUserIconView) ButterKnife.findById(this, R.id.item_card_like_user4);
		ExcerptUserIconView user5 = (ExcerptUserIconView) ButterKnife.findById(this, R.id.item_card_like_user5);
		mLikeUserArrow    = (ImageView)ButterKnife.findById(this, R.id.item_card_like_user_arrow);
		mLikeEmpty        = (TextView) ButterKnife.findById(this, R.id.item_card_like_empty);
		mLikeTitle        = (TextView) ButterKnife.findById(this, R.id.item_card_like_title);
		mTypeTag          = (TextView)ButterKnife.findById(this, R.id.item_card_tag);
		mBtnLike          = (TextView) ButterKnife.findById(this, R.id.item_card_like);
		mBtnComment       = (TextView) ButterKnife.findById(this, R.id.item_card_comments);
		mBtnRePost        = (TextView) ButterKnife.findById(this, R.id.item_card_re_post);
		mBtnLinked        = (TextView)ButterKnife.findById(this, R.id.item_card_linked);

		mLikeUserArray    = new ExcerptUserIconView[]{user1, user2, user3, user4, user5};

		user1.setOnClickListener(this);
		user2.setOnClickListener(this);
		user3.setOnClickListener(this);
		user4.setOnClickListener(this);
		user5.setOnClickListener(this);
		mLikeUserArrow.setOnClickListener(this);
		mLikeEmpty.setOnClickListener(this);
		mBtnLike.setOnClickListener(this);
		mBtnLinked.setOnClickListener(this);
		mBtnComment.setOnClickListener(this);
		mBtnRePost.setOnClickListener(this);
	}

	/**
	 * Send mode hides the more button and both record views, then puts a 46x30 dp send button at
	 * the right of the author row. Its tap goes straight to onClickSend and bypasses onClick and
	 * mClickEventIntercept.
	 */
	private void initTopSendButton(Context context) {
		mBtnMore.setVisibility(GONE);
		mDisableRecord.setVisibility(GONE);
		mRecord.setVisibility(GONE);
		TextView sendBtn = new TextView(context);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( mOnItemClickListener != null ){
					mOnItemClickListener.onClickSend();
				}
			}
		});
		sendBtn.setGravity(Gravity.CENTER);
		sendBtn.setText(R.string.excerpt_card_top_send);
		sendBtn.setTextColor(Util.getColor(getContext(), R.color.app_red_light));
		sendBtn.setBackgroundResource(R.drawable.background_btn_excerpt_top_send);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiUtils.dip2px(getContext(), 46), UiUtils.dip2px(getContext(), 30));
		lp.rightMargin = UiUtils.dip2px(getContext(), 9);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		this.mTopInfo.addView(sendBtn, lp);
	}

	/**
	 * Converts a dimension resource to whole pixels; for example 48dp at density 2.0 gives 96.
	 */
	private int getPixels(@DimenRes int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	/**
	 * The open button's visibility is rechecked after every layout, because the card's measured
	 * height is only known once it has been measured.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		setOpenItemBtn();
	}

	/**
	 * 设置是否启用转发
	 */
	public void isEnableForward(boolean flag){
		mIsEnableForward = flag;
	}

	/**
	 * 获取卡片布局
	 * @return
	 */
	public BaseCardView getCardView() {
		return mCardView;
	}

	/**
	 * 设置头尾间隔
	 * @param isShowForwardTopSpace 转发是否显示间隔
	 * @param isShowNormalTopSpace 普通时是否显示间隔
	 */
	public void setSpace(boolean isShowForwardTopSpace, boolean isShowNormalTopSpace){
		mIsShowForwardTopSpace  = isShowForwardTopSpace;
		mIsShowNormalTopSpace   = isShowNormalTopSpace;
	}

	/**
	 * 设置内容数据.
	 */
	public void setContent(Excerpt excerpt) {
		this.mExcerpt      = excerpt;
		this.mExcerptUserId = excerpt.getUserId();

		Util.loadUserIcon(excerpt.getUserIcon(), mUserIcon, mUserIconOptions, excerpt.getUserType());

		mCardView.setCardContent(excerpt);

		mUserName.setText(excerpt.getUserName());
		mAccreditation.setVisibility(Util.isAccreditation(excerpt.getUserType()) ? VISIBLE : GONE);
		mDate.setText(Util.getItemDate(excerpt.getCreateTime()));

		List<User> rePostList = excerpt.getRepostInfo() == null ? null : excerpt.getRepostInfo().getUserList();
		this.setRePost(excerpt.getUserId(), excerpt.getId(), excerpt.getForwardNum(), rePostList);

		// 语音
		mRecord.setContentData(excerpt.getId(), excerpt.getAudioUri(), excerpt.getDuration());
		if( mMode != MODE_SEND ){
			if (TextUtils.isEmpty(excerpt.getAudioUri())) {
				mDisableRecord.setVisibility(VISIBLE);
				mRecord.setVisibility(INVISIBLE);
			} else {
				mDisableRecord.setVisibility(INVISIBLE);
				mRecord.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 设置底部信息.
	 */
	public void setBottomInfo(Excerpt excerpt) {
		setCommentNum(excerpt.getCommentNum());
		setLinkedNum(excerpt.getConnectNum());
		setLikeNum(excerpt.getLikeNum());
		setRePostNum(excerpt.getForwardNum());
		setLikeUserList(excerpt.getLikeList());
		mBtnLike.setSelected(excerpt.getIsLike() == 1);
		setTypeTag(excerpt.getBookId(), excerpt.getBookPage());
	}

	/**
	 * 设置关注按钮状态
	 */
	public void setAttentionView() {
		if(Util.getLoginUserId().equals(mExcerpt.getUserId())){
			mBtnFollow.setVisibility(GONE);
			return;
		}

		int relation = mExcerpt.getRelation();
		if( relation == Relation.UNADD || relation == Relation.ADDME){
			mBtnFollow.setVisibility(VISIBLE);
			mBtnFollow.setAlpha(1f);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_follow_selector);
		}else{
			mBtnFollow.setVisibility(GONE);
		}
	}


	/**
	 * 设置摘录所属广场的标签
	 */
	public void setBoardTag(String boardTag) {
		this.mBoardTag = boardTag;
	}

	/**
	 * 禁用评论
	 */
	public void disableComment() {
		mBtnComment.setEnabled(false);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void setClickEventIntercept(ClickEventIntercept clickEventIntercept){
		mClickEventIntercept = clickEventIntercept;
	}

	// 打开摘录
	public void open() {
		ViewGroup.LayoutParams lp = mCardViewWrapper.getLayoutParams();
		if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mCardViewWrapper.setLayoutParams(lp);
		}
		mBtnOpen.setChecked(true);
		mIsExcerptOpen = true;
	}

	// 关闭摘录.
	public void close() {
		ViewGroup.LayoutParams lp = mCardViewWrapper.getLayoutParams();
		if (lp.height != mCardMinimumHeight) {
			lp.height = mCardMinimumHeight;
			mCardViewWrapper.setLayoutParams(lp);
		}
		mBtnOpen.setChecked(false);
		mIsExcerptOpen = false;
	}

	/**
	 * 设置按钮是否显示
	 */
	private void setOpenItemBtn() {
		if (mCardView.getMeasuredHeight() > mCardMinimumHeight) {
			mBtnOpen.setVisibility(VISIBLE);
		} else {
			mBtnOpen.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 展开动画.
	 */
	public void animatorOpen() {
		if (mExcerptAnimationStarting) return;
		mExcerptAnimationStarting = true;
		ValueAnimator animator = ValueAnimator.ofInt(mCardMinimumHeight, mCardView.getMeasuredHeight());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = mCardViewWrapper.getLayoutParams();
				lp.height = value;
				mCardViewWrapper.setLayoutParams(lp);
			}
		});
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mExcerptAnimationStarting = false;
				mIsExcerptOpen   = true;
				mBtnOpen.setChecked(true);
			}
		});
		animator.setDuration(ANIM_DURATION);
		animator.start();
	}

	/**
	 * 关闭动画.
	 */
	public void animatorClose() {
		if (mExcerptAnimationStarting) return;
		mExcerptAnimationStarting = true;
		// Reverse of animatorOpen: starts from the card's measured height even if the wrapper was
		// expanded with MATCH_PARENT, and ends at the collapsed height.
		ValueAnimator animator = ValueAnimator.ofInt(mCardView.getMeasuredHeight(), mCardMinimumHeight);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = mCardViewWrapper.getLayoutParams();
				lp.height = value;
				mCardViewWrapper.setLayoutParams(lp);
			}
		});
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mExcerptAnimationStarting = false;
				mIsExcerptOpen = false;
				mBtnOpen.setChecked(false);
			}
		});
		animator.setDuration(ANIM_DURATION);
		animator.start();
	}

	/**
	 * 设置评论数量.
	 * @param count
	 */
	public void setCommentNum(int count) {
		if (count > 0) {
			mBtnComment.setText(Util.getExcerptInfoNumber(count));
		} else {
			mBtnComment.setText(getContext().getString(R.string.btn_comment_text));
		}
	}

	/**
	 * 设置连接数量
	 * @param num
	 */
	public void setLinkedNum(int num){
		if( num > 0 ){
			mBtnLinked.setText(Util.getExcerptInfoNumber(num));
		}else{
			mBtnLinked.setText(getContext().getString(R.string.btn_excerpt_list_linked_text));
		}
	}

	/**
	 * 设置点赞数量.
	 * @param count
	 */
	protected void setLikeNum(int count) {
		if (count > 0) {
			mBtnLike.setText(Util.getExcerptInfoNumber(count));
		} else {
			mBtnLike.setText(getContext().getString(R.string.btn_like_text));
		}
	}

	/**
	 * All five avatars are hidden first, so slots beyond the new list size drop any avatar from an
	 * earlier list. At most five users are shown. The arrow's left margin adds one avatar width
	 * plus gap for each shown slot except the fifth. For example, 3 users give 3 × (size + gap)
	 * and 5 users give 4 × (size + gap).
	 */
	public void setLikeUserList(List<User> likeUserList) {

		ImageView[] likeUserArray = mLikeUserArray;
		for (ImageView imageView : likeUserArray) {
			if (imageView.getVisibility() == VISIBLE) {
				imageView.setVisibility(INVISIBLE);
			}
		}

		if (Util.isEmpty(likeUserList)) {
			mLikeEmpty.setVisibility(VISIBLE);
			mLikeTitle.setVisibility(INVISIBLE);
			mLikeUserArrow.setVisibility(INVISIBLE);
		} else {
			mLikeUserArrow.setVisibility(VISIBLE);
			mLikeEmpty.setVisibility(INVISIBLE);
			mLikeTitle.setVisibility(VISIBLE);
			int right = 0;
			for (int i = 0; i < mLikeUserArray.length && i < likeUserList.size(); i++) {
				User user = likeUserList.get(i);
				ExcerptUserIconView userIconView = mLikeUserArray[i];
				userIconView.setVisibility(VISIBLE);
				userIconView.setAccreditation(Util.isAccreditation(user.getUserType()));
				Util.loadUserIcon(user.getUserIcon(), userIconView, mUserIconOptions, user.getUserType());
				if( i < mLikeUserArray.length - 1){
					right += getPixels(R.dimen.item_excerpt_user_size) + getPixels(R.dimen.item_excerpt_user_margin_right);
				}
			}

			ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mLikeUserArrow.getLayoutParams();
			lp.leftMargin = right;
		}
	}

	/**
	 * 设置类型标签
	 * @param id
	 * @param page
	 */
	public void setTypeTag(String id, int page){
		if( TextUtils.isEmpty(id) ){
			mTypeTag.setBackgroundResource(R.drawable.background_suibi_tag);
			mTypeTag.setText(getResources().getString(R.string.shortcut_original));
		}else{
			mTypeTag.setBackgroundResource(R.drawable.background_excerpt_tag);
			mTypeTag.setText(CardTool.getBookPage(page));
		}
	}

	/**
	 * The repost row is shown only when the repost user list is non-empty and forwarding is
	 * enabled. Its top padding then depends on mIsShowForwardTopSpace; without the row it always
	 * comes from getTopPaddingTop. mBtnRePost is null outside normal mode, hence the null check.
	 * On the login user's own excerpt it gets a different selector.
	 */
	private void setRePost(String userId, String excerptId, int forwardNum, List<User> rePostList) {
		if(Util.noEmpty(rePostList) && mIsEnableForward) {
            mRePostIcon.setVisibility(VISIBLE);
            mRePostNames.setVisibility(VISIBLE);
            mRePostNumber.setVisibility(VISIBLE);
            mRePostNames.setText(getRePostContent(rePostList));
			mRePostNames.setMovementMethod(LinkMovementMethod.getInstance());
            mRePostNumber.setText(getRePostNumStr(excerptId, forwardNum));
            mRePostNumber.setMovementMethod(LinkMovementMethod.getInstance());
            if(mIsShowForwardTopSpace){
                setPadding(0, getTopPaddingTop(), 0, 0);
            }else{
                setPadding(0, getPixels(R.dimen.card_item_forward_not_space_padding_top), 0, 0);
            }
        }else{
            mRePostIcon.setVisibility(GONE);
            mRePostNames.setVisibility(GONE);
            mRePostNumber.setVisibility(GONE);
			setPadding(0, getTopPaddingTop(), 0, 0);
        }
		if( mBtnRePost != null ){
			mBtnRePost.setBackgroundResource(Util.getLoginUserId().equals(userId)
					? R.drawable.btn_main_card_my_forward_selector : R.drawable.btn_main_card_forward_selector);
		}
	}

	/**
	 * Returns 0 when normal top space is requested; otherwise it returns the
	 * card_item_normal_not_space_padding_top dimension.
	 */
	private int getTopPaddingTop(){
		return mIsShowNormalTopSpace ? 0 : getPixels(R.dimen.card_item_normal_not_space_padding_top);
	}

	/**
	 * Builds the prefix followed by each non-empty user name, with a separator after each one,
	 * then drops the last character. Names A and B give "由 A，B". Each name span is
	 * INCLUSIVE_EXCLUSIVE, so the separator appended at its end stays outside it and the name
	 * remains the only clickable part. If every name is empty, only the prefix is left and its
	 * trailing space is removed.
	 */
	private CharSequence getRePostContent(List<User> rePostList){
		if(Util.isEmpty(rePostList)){
			return "";
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder("\u7531 "); // "由 "
		for (int i = 0; i < rePostList.size(); i++) {
			String name = rePostList.get(i).getUserName();
			if (!TextUtils.isEmpty(name)) {
				ssb.append(name);
				ssb.setSpan(new RePostUserSpan(rePostList.get(i).getId()), ssb.length() - name.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ssb.append("\uff0c"); // "，"
			}
		}
		if (ssb.length() > 1) {
			ssb.replace(ssb.length() - 1, ssb.length(), "");
		}
		return ssb;
	}

	/**
	 * Only the count plus its unit is clickable: a forwardNum of 12 puts a RePostListSpan over
	 * "12人", which opens the repost list for excerptId.
	 */
	private CharSequence getRePostNumStr(String excerptId, int rePostNum){
		String num = rePostNum + "\u4eba";  //"人"
		SpannableStringBuilder ssb = new SpannableStringBuilder("\u7b49 ");
		ssb.append(num);
		ssb.setSpan(new RePostListSpan(excerptId), ssb.length() - num.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append("\u8f6c\u53d1"); // 转发
		return ssb;
	}

	/**
	 * Returns true so the long press is consumed and no click follows; the share callback gets the
	 * current excerpt, which is null before setContent.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onClickShare(mExcerpt);
		}
		return true;
	}

	/**
	 * 更换关注状态
	 */
	private void changeFollowStatus() {
		if( Util.noLogin() ){
			DialogUtil.showLogin(mEnvironment.getActivity());
			return;
		}

		int newRelation;
		int relation = mExcerpt.getRelation();
		if (relation == Relation.UNADD) { // 切换成已关注
			newRelation = Relation.ADDED;
			mExcerpt.setRelation(newRelation);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_following_selector);
			followFadeOutAnimation();
			sendFollowChangeMessage();
		} else if (relation == Relation.ADDED) {// 切换成未关注
			newRelation = Relation.UNADD;
			mExcerpt.setRelation(newRelation);
			// Cancel must come first: cancelling also fires onAnimationEnd in animaListener, which
			// sets the button GONE, and the setVisibility(VISIBLE) below undoes that.
			if (mClickFollowAnimation != null && mClickFollowAnimation.isRunning()) {
				mClickFollowAnimation.cancel();
			}
			mBtnFollow.setVisibility(VISIBLE);
			mBtnFollow.setAlpha(1f);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_follow_selector);
			sendFollowChangeMessage();
		} else if( relation == Relation.ADDME ){
			newRelation = Relation.MUTUAL;
			mExcerpt.setRelation(newRelation);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_each_selector);
			followFadeOutAnimation();
			sendFollowChangeMessage();
		} else if(relation == Relation.MUTUAL){
			newRelation = Relation.ADDME;
			mExcerpt.setRelation(newRelation);
			if (mClickFollowAnimation != null && mClickFollowAnimation.isRunning()) {
				mClickFollowAnimation.cancel();
			}
			mBtnFollow.setVisibility(VISIBLE);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_follow_selector);
			mBtnFollow.setAlpha(1f);
			sendFollowChangeMessage();
		}
	}

	/**
	 * 发送关注改变.
	 */
	private void sendFollowChangeMessage() {
		mEnvironment.sendAutoCancelRequest(new FollowMessage(mExcerptUserId), new AbstractFollowListener() );
	}

	/**
	 * 服务器返回后发送广播处理关注状态.
	 */
	private void postRelationChangeEvent() {
		Bus.getInstance().post(new BusUserRelationEvent(mExcerpt.getUserId(), mExcerpt.getRelation()));
	}

	/**
	 * 关注按钮渐隐动画.
	 */
	private void followFadeOutAnimation() {
		mClickFollowAnimation = ObjectAnimator.ofFloat(mBtnFollow, "alpha", 1f, 0f).setDuration(2000);
		mClickFollowAnimation.addListener(animaListener);
		mClickFollowAnimation.start();
	}

	/**
	 * Only the end callback matters; it also runs after cancel(), which is why the unfollow
	 * branches set the button visible again after cancelling.
	 */
	private Animator.AnimatorListener animaListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mBtnFollow.setVisibility(GONE);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};

	/**
	 * A state code at or above FollowResult.ERROR counts as a refused follow and triggers
	 * followOverFlow; otherwise the new relation is broadcast.
	 */
	class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult> {
		@Override
		public void success(FollowResult response) {
			if (response.getStateCode() >= FollowResult.ERROR) {   // 超过关注人数限制了
				ToastUtil.showLong(R.string.follow_error);
				followOverFlow();
			}else{
				postRelationChangeEvent();
			}
		}

		@Override
		public void followOverFlow() {
			// A refused follow goes back to 0 from 1 and to 3 from 2, and the follow button shows
			// again at full alpha.
			mExcerpt.setRelation(mExcerpt.getRelation() == Relation.ADDED ? Relation.UNADD : Relation.ADDME);
			mBtnFollow.setVisibility(VISIBLE);
			mBtnFollow.setAlpha(1f);
			mBtnFollow.setImageResource(R.drawable.btn_main_excerpt_follow_selector);
		}

		@Override
		public void finish() {
			super.finish();
		}
	}

	/**
	 * 单击点赞
	 */
	private void clickLikeButton() {
		 if( Util.noLogin() ){
			 DialogUtil.showLogin(mEnvironment.getActivity());
			 return;
		 }
		if (mBtnLike.isSelected()) { // 取消点赞
			mBtnLike.setSelected(false);
			mExcerpt.setIsLike(0);
			mExcerpt.setLikeNum(mExcerpt.getLikeNum() - 1);
			removeMyInfoToLikeUserList();
		} else { // 点赞
			mBtnLike.setSelected(true);
			mExcerpt.setIsLike(1);
			mExcerpt.setLikeNum(mExcerpt.getLikeNum() + 1);
			mClickLikeAnimation = (AnimationDrawable) Util.getDrawable(getContext(), R.drawable.like_excerpt_wz);
			ViewUtil.setBackgroundDrawable(mBtnLike, mClickLikeAnimation);
			mClickLikeAnimation.start();
			mBtnLike.setEnabled(false);
			addFrameAnimationCallback(mClickLikeAnimation, mLikeAnimCallback);
			addMyInfoToLikeUserList();
		}
		setLikeNum(mExcerpt.getLikeNum());
		sendLikeMessage(); // 发送点赞/取消点赞
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onClickLike();
		}
	}

	/**
	 * 发送点赞.
	 */
	protected void sendLikeMessage() {
		postLikeEvent();
		mEnvironment.sendAutoCancelRequest(new LikeMessage(mExcerpt.getId()), mLikeRequestListener);
	}

	protected void postLikeEvent() {
		mEnvironment.postBusEvent(new BusChangeExcerptEvent(mExcerpt, mBoardTag, BusChangeExcerptEvent.MODE_LIKE));
	}

	/**
	 * The delay is the sum of all frame durations; frames of 80, 80 and 120 ms post the callback
	 * after 280 ms on the shared application handler.
	 */
	protected void addFrameAnimationCallback(AnimationDrawable animation, Runnable callback) {
		int total = 0;
		for (int i = 0; i < animation.getNumberOfFrames(); i++)
			total += animation.getDuration(i);
		MyAppContext.HANDLER.postDelayed(callback, total);
	}

	/**
	 * isLike is read when the response arrives, not when the request was sent, so the local
	 * database follows the latest toggle: liked excerpts are saved, unliked ones deleted.
	 */
	private RequestErrorAlertListener<ProcessResult> mLikeRequestListener = new RequestErrorAlertListener<ProcessResult>() {
		@Override
		public void success(ProcessResult response) {
			super.success(response);
			if (mExcerpt.getIsLike() == 1) {
				DbHelper.saveOrUpdateCollectAndRepostExcerpt(mExcerpt);
			} else {
				DbHelper.deleteCollectExcerpt(mExcerpt);
			}
		}
	};

	/**
	 * Re-enables the like button and replaces the finished animation drawable with the normal
	 * selector.
	 */
	private Runnable mLikeAnimCallback = new Runnable() {
		@Override
		public void run() {
			mBtnLike.setEnabled(true);
			mBtnLike.setBackgroundResource(R.drawable.btn_main_excerpt_like_selector);
		}
	};

	/**
	 * A zero or negative count shows one of two labels, picked by whether the login user wrote the
	 * excerpt; this reads mExcerptUserId, so setContent must run first.
	 */
	protected void setRePostNum(int forwardNum) {
		if (forwardNum > 0) {
			mBtnRePost.setText(Util.getExcerptInfoNumber(forwardNum));
		} else if (Util.getLoginUserId().equals(mExcerptUserId)){
			mBtnRePost.setText(getContext().getString(R.string.btn_re_post_my_text));
		}else{
			mBtnRePost.setText(getContext().getString(R.string.btn_re_post_other_text));
		}
	}

	/**
	 * The login user goes in at index 0 so they appear as the first avatar. A null list is
	 * replaced with a new one, which is then stored back on the excerpt.
	 */
	private void addMyInfoToLikeUserList() {
		List<User> likeUserList = mExcerpt.getLikeList();
		if (likeUserList == null) {
			likeUserList = new ArrayList<>();
		}
		likeUserList.add(0, User.make(Util.getAccount()));
		mExcerpt.setLikeList(likeUserList);
		setLikeUserList(likeUserList);
	}

	/**
	 * Only the first entry whose id matches the login user is removed. The break right after the
	 * removal stops the for-each loop before its iterator can throw
	 * ConcurrentModificationException.
	 */
	private void removeMyInfoToLikeUserList() {
		List<User> likeUserList = mExcerpt.getLikeList();
		if (Util.noEmpty(likeUserList)) {
			String userId = Util.getLoginUserId();
			for (User user : likeUserList) {
				if (userId.equals(user.getId())) {
					likeUserList.remove(user);
					setLikeUserList(likeUserList);
					break;
				}
			}
		}
	}

	/**
	 * Clickable "N people" span in the repost row; it opens the repost list for the excerpt id it
	 * was built with.
	 */
	class RePostListSpan extends BaseIntentSpan {
		private String mExcerptId;
		private RePostListSpan(String excerptId){
			mExcerptId = excerptId;
		}
		@Override
		public void onClick(View widget) {
			// widget is the TextView holding the span, so the whole repost line is disabled for
			// 500 ms.
			restrictClick(widget);
			ActivityUtil.showRePostList(mEnvironment.getActivity(), mExcerptId);
		}
	}

	/**
	 * Clickable name span in the repost row; it opens the profile of the user id it was built
	 * with.
	 */
	class RePostUserSpan extends BaseIntentSpan {
		private String userId;
		private RePostUserSpan(String userId) {
			this.userId = userId;
		}
		@Override
		public void onClick(View widget) {
			restrictClick(widget);
			ActivityUtil.showUserInfo(mEnvironment.getActivity(), userId);
		}
	}

	/**
	 * 底部分割线
	 */
	public void setDivider(boolean show) {
		if (show) {
			showDivider();
		} else {
			hideDivider();
		}
	}

	private void hideDivider() {
		mDivider.setVisibility(GONE);
	}

	/**
	 * isShown is also false when an ancestor is hidden, so this may set VISIBLE on a view that is
	 * already visible; that has no effect.
	 */
	private void showDivider() {
		if (!mDivider.isShown()) {
			mDivider.setVisibility(VISIBLE);
		}
	}

	/**
	 * Created and added on the first call only; later calls just show it again. Tapping it records
	 * "FirstShowRecordTips" through Util.setNotFirst and hides it.
	 */
	public void showRecordTips() {
		if( mRecordTips == null ){
			mRecordTips = new ImageView(getContext());
			mRecordTips.setImageResource(R.drawable.guide_ld);
			mRecordTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.setNotFirst(MyAppContext.get(), "FirstShowRecordTips");
					v.setVisibility(GONE);
				}
			});
			RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tipsLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tipsLP.addRule(RelativeLayout.ALIGN_TOP, R.id.item_excerpt_top_info);
			tipsLP.rightMargin = getPixels(R.dimen.excerpt_record_right);
			tipsLP.topMargin   = getPixels(R.dimen.excerpt_record_top);
			addView(mRecordTips, tipsLP);
		}
		mRecordTips.setVisibility(VISIBLE);
	}

	/**
	 * Same pattern as showRecordTips, placed above the bottom bar. Tapping it records
	 * "FirstShowLinkedTips".
	 */
	public void showLinkedTips() {
		if( mLinkedTips == null ){
			mLinkedTips = new ImageView(getContext());
			mLinkedTips.setImageResource(R.drawable.guide_lianjie);
			mLinkedTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.setNotFirst(MyAppContext.get(), "FirstShowLinkedTips");
					mLinkedTips.setVisibility(GONE);
				}
			});
			RelativeLayout.LayoutParams tipsLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tipsLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tipsLP.addRule(RelativeLayout.ABOVE, R.id.item_excerpt_bottom_info);
			tipsLP.rightMargin = getPixels(R.dimen.excerpt_lianjie_right);
			tipsLP.bottomMargin  = getPixels(R.dimen.excerpt_lianjie_bottom);
			addView(mLinkedTips, tipsLP);
		}
		mLinkedTips.setVisibility(VISIBLE);
	}

	/**
	 * Hides both tips without recording anything, so they can be shown again later; a null tip is
	 * passed to ViewUtil.isShow unchecked.
	 */
	public void hideFirstTips(){
		if( ViewUtil.isShow(mRecordTips) ){
			mRecordTips.setVisibility(INVISIBLE);
		}
		if( ViewUtil.isShow(mLinkedTips) ){
			mLinkedTips.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Called when the linked button is tapped; it records the tip as seen only if it was actually
	 * showing.
	 */
	private void hideLinedTips() {
		if( mLinkedTips != null && ViewUtil.isShow(mLinkedTips) ){
			Util.setNotFirst(MyAppContext.get(), "FirstShowLinkedTips");
			mLinkedTips.setVisibility(GONE);
		}
	}

	/**
	 * The first call creates the tip at alpha 0 and fades it to 1 over 300 ms. Later calls only
	 * make it visible, at whatever alpha it already has. Tapping it hides it but records nothing.
	 */
	public void showEditTips() {
		if( mEditTips == null ){
			int paddingH = UiUtils.dip2px(getContext(), 6);
			int paddingT = UiUtils.dip2px(getContext(), 7.5f);
			mEditTips = new TextView(getContext());
			mEditTips.setId(R.id.item_edit_guide);
			mEditTips.setText(R.string.edit_guide);
			mEditTips.setTextSize(13);
			mEditTips.setBackgroundResource(R.drawable.guide_more);
			mEditTips.setPadding(paddingH, paddingT, paddingH, 0);
			mEditTips.setTextColor(Util.getColor(getContext(), R.color.app_white));
			mEditTips.setAlpha(0);
			mEditTips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(GONE);
				}
			});
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, R.id.item_excerpt_top_info);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.rightMargin = UiUtils.dip2px(getContext(), 17);
			lp.topMargin   = UiUtils.dip2px(getContext(), -3);
			addView(mEditTips, lp);
			mEditTips.animate().alpha(1f).setDuration(300);
		}else{
			mEditTips.setVisibility(VISIBLE);
		}
	}

	public void hideEditTips() {
		if( mEditTips != null ){
			mEditTips.setVisibility(GONE);
		}
	}

	/**
	 * The first call adds the indicator last, so it draws above the card. Later calls bring it to
	 * the front again, because tips added since then would otherwise cover it. It sits at the
	 * wrapper's bottom-right corner with a 13 dp margin.
	 */
	public void showDownloadProgressBar() {
		if (mDownloadingProgressBar == null) {
			mDownloadingProgressBar = new ImageView(getContext());
			mDownloadingProgressBar.setImageResource(R.drawable.mockup_big);
			int margin = UiUtils.dip2px(getContext(), 13);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_BOTTOM, R.id.item_excerpt_card_wrapper);
			lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
			lp.setMargins(0, 0, margin, margin);
			addView(mDownloadingProgressBar, lp);
		} else {
			mDownloadingProgressBar.bringToFront();
			mDownloadingProgressBar.setVisibility(VISIBLE);
		}
	}

	public void hideDownloadProgressBar() {
		if (mDownloadingProgressBar != null) {
			mDownloadingProgressBar.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Each callback posts its work to this view, so the view updates run on the UI thread whatever
	 * thread the download reports from. On success a new card is built for the downloaded id, with
	 * a null callback so it reports no further downloads. The old card's text and style are copied
	 * into it and it is swapped into the wrapper under the same id. The open-button images are
	 * reloaded for the new card.
	 */
	private CardFactory.DynamicDownLoadCallback mDownloadCardCallback = new CardFactory.DynamicDownLoadCallback() {
		@Override
		public void start() {
			ExcerptItemView.this.post(new Runnable() {
				@Override
				public void run() {
					showDownloadProgressBar();
				}
			});
		}

		@Override
		public void error() {
			ExcerptItemView.this.post(new Runnable() {
				@Override
				public void run() {
					hideDownloadProgressBar();
				}
			});
		}

		@Override
		public void success(final CardInfo cardInfo) {
			ExcerptItemView.this.post(new Runnable() {
				@Override
				public void run() {
					BaseCardView newItem = CardFactory.makeNormalItem(getContext(), cardInfo.getId(), null);
					newItem.setCardContent(mCardView.getBookName(), mCardView.getBookAuthor(), mCardView.getBookContent(),
							mCardView.getBookThought(), mCardView.getAuthorName(), mCardView.getTypesetting(), mCardView.getTextTypeface(), mCardView.getDate());
					mCardViewWrapper.removeView(mCardView);
					mCardView = newItem;
					mCardView.setId(R.id.item_excerpt_card);
					mCardViewWrapper.addView(mCardView);
					setNewBtnOpenImage(cardInfo.getPsdUrl() + cardInfo.currentDisplayPostfix(), cardInfo.getPsuUrl() + cardInfo.currentDisplayPostfix());
					hideDownloadProgressBar();
				}
			});
		}
	};

	/**
	 * 异步加载新的打开/收起按钮图案
	 *
	 * @param psdUrl
	 * @param psuUrl
	 */
	private void setNewBtnOpenImage(String psdUrl, String psuUrl) {
		DisplayImageOptions displayImageOptions = Util.getImageLoaderNoAnimOption();
		final StateListDrawable openBtnDrawable = new StateListDrawable();
		Util.displayNonViewImage(psdUrl, displayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage != null) {
					openBtnDrawable.addState(new int[]{-android.R.attr.state_checked}, new BitmapDrawable(getResources(), loadedImage));
				}
			}
		});
		Util.displayNonViewImage(psuUrl, displayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(loadedImage != null) {
					openBtnDrawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(getResources(), loadedImage));
					ViewUtil.setBackgroundDrawable(mBtnOpen, openBtnDrawable);
				}
			}
		});
	}

// 事件监听---------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {

		// 判断是否需要忽略点击事件
		if (mClickEventIntercept != null && mClickEventIntercept.isIntercept(v)) {
			return;
		}

		switch (v.getId()) {

			case R.id.item_excerpt_open:
			case R.id.item_excerpt_card_wrapper: // 收起/打开摘录
				if (mIsExcerptOpen) {
					animatorClose();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickClose();
					}
				} else {
					animatorOpen();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClickOpen();
					}
				}
				break;

			case R.id.item_card_user_icon: // 用户图标
				restrictClick(v);
				ActivityUtil.showUserInfo(mEnvironment.getActivity(), mExcerpt.getUserId());
				break;

			case R.id.item_excerpt_more: // 显示更多菜单
				hideEditTips();
				mExcerpt.setShowMoreTips(false);
				if( mOnItemClickListener != null ){
					mOnItemClickListener.onClickMore();
				}
				break;

			case R.id.item_excerpt_follow: // 显示关注
				restrictClick(v);
				changeFollowStatus();
				break;

			case R.id.item_card_like_user1:
			case R.id.item_card_like_user2:
			case R.id.item_card_like_user3:
			case R.id.item_card_like_user4:
			case R.id.item_card_like_user5:
			case R.id.item_card_like_user_arrow:
			case R.id.item_card_like_empty:
				restrictClick(v);
				ActivityUtil.showExcerptLikeList(mEnvironment.getActivity(), mExcerpt.getId());
				break;

			case R.id.item_card_re_post:
				restrictClick(v);
				if( Util.noLogin() ){
					DialogUtil.showLogin(mEnvironment.getActivity());
				}else{
					DialogUtil.showExcerptRePost(mEnvironment.getActivity(), mExcerpt);
				}
				break;

			case R.id.item_card_comments: // 显示评论
				IPlayback player = PlayerManager.getInstance();
				if( player.isPlaying() ){
					Song song = player.getPlayingSong();
					if( song != null && mExcerpt.getId().equals(song.getId())){
						player.setForceState(true);
					}else{
						player.setForceState(false);
					}
				}
				restrictClick(v);
				ActivityUtil.showExcerptComment(mEnvironment.getActivity(), mExcerpt, mBtnOpen.isChecked());
				break;

			case R.id.item_card_like: // 点击喜欢按钮
				clickLikeButton();
				break;

			case R.id.item_card_linked: // 点击链接按钮
				restrictClick(v);
				hideLinedTips();
				ActivityUtil.showLinked(mEnvironment.getActivity(), mExcerpt.getId());
				break;

			case  R.id.item_excerpt_draft_delete_icon:
				if( mOnItemClickListener != null ){
					mOnItemClickListener.onDeleteDraft();
				}
				break;
			case R.id.item_excerpt_draft_edit_icon:
				if( mOnItemClickListener != null ){
					mOnItemClickListener.onEditDraft();
				}
				break;
		}
	}

	/**
	 * Disables the tapped view for 500 ms so a quick second tap cannot open the same screen twice.
	 */
	protected void restrictClick(View v) {
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 500);
	}

	/**
	 * 事件回调
	 */
	public static class OnItemClickListener {
		public void onClickClose(){}
		public void onClickOpen(){}
		public void onClickShare(Excerpt excerpt){}
		public void onClickDelete(Excerpt excerpt){}
		public void onClickMore(){}
		public void onClickLike(){}
		public void onClickSend(){}
		public void onDeleteDraft(){}
		public void onEditDraft(){}
	}

	/**
	 * Handles actions from the more dialog. mExcerpt used here is inherited from
	 * ExcerptMoreDialog.OnClickListener, not taken from the outer view, since this nested class is
	 * static.
	 */
	public static abstract class BaseExcerptMoreListener extends ExcerptMoreDialog.OnClickListener{

		private Environment mEnvironment;
		private String mBoardTag;

		public BaseExcerptMoreListener(Environment context, Excerpt excerpt, String boardTag) {
			super(context.getActivity(), excerpt);
			this.mEnvironment = context;
			this.mBoardTag = boardTag;
		}

		@Override
		public void onDelete() {
			if(Util.isFirst(mEnvironment.getActivity(), "NoLongerDisplayed")){
				DeleteRemindDialog dialog = new DeleteRemindDialog();
				dialog.setOnClickListener(mDeleteListener);
				dialog.show(mEnvironment.getActivity());
			}else{
				showDeleteDialog();
			}
		}

		@Override
		public void onEdit() {
			if( TextUtils.isEmpty(mExcerpt.getBookId()) ){
				ActivityUtil.showEditOriginal(mEnvironment.getActivity(), mExcerpt);
			}else{
				ActivityUtil.showeEditExcerpt(mEnvironment.getActivity(), mExcerpt);
			}
		}

		@Override
		public void onBuy() {
			ActivityUtil.showWebPage(mEnvironment.getActivity(), mExcerpt.getBuyUrl(),
					mEnvironment.getActivity().getString(R.string.activity_book_buy_title));
		}

		@Override
		public void onCard() {
			mEnvironment.sendAutoCancelRequest(new GetExcerptCardListMessage(String.valueOf(mExcerpt.getBgid())),
					new RequestErrorAlertListener<GetExcerptCardListResult>() {
				@Override
				public void success(GetExcerptCardListResult response) {
					super.success(response);
					for( CardInfo info : response.getExcerptBGList() ){
						if( info.getId() == mExcerpt.getBgid() ){
							CacheUserLastSelectCardInfo cacheUserLastSelectCardInfo = CacheHelper.getUserLastSelectCardInfo();
							cacheUserLastSelectCardInfo.setNextTimeCardInfo(info);
							CacheHelper.putUserLastSelectCardInfo(cacheUserLastSelectCardInfo);
							break;
						}
					}
				}
			});
		}

		private DeleteRemindDialog.OnClickListener mDeleteListener = new DeleteRemindDialog.OnClickListener() {
			@Override
			public void confirm() {
				showDeleteDialog();
			}
		};

		// 显示确认删除的对话框.
		private void showDeleteDialog() {
			String text = mEnvironment.getActivity().getString(R.string.dialog_more_delete_tips);
			AlterDialog.showDialog(mEnvironment.getActivity(), text, new AlterDialog.Listener() {
				@Override
				public void onConfirm() {
					deleteExcerpt();
				}

				@Override
				public void onCancel() {
				}
			});
		}

		/**
		 * 删除摘录.
		 */
		private void deleteExcerpt() {

			IPlayback player = PlayerManager.getInstance();
			if ( player.isPlaying() ) {
				Song song = player.getPlayingSong();
				if (song != null && mExcerpt.getId().equals(song.getId())) {
					player.pause();
				}
			}

			mEnvironment.postBusEvent(new BusDeleteExcerptEvent(mExcerpt));
			mEnvironment.sendAutoCancelRequest(new DeleteExcerptMessage(mExcerpt.getId()), new RequestErrorAlertListener<ProcessResult>() {
				@Override
				public void success(ProcessResult response) {
					super.success(response);
					DbHelper.deleteExcerpt(mExcerpt);
				}
			});
		}
	}

	/**
	 * Returning true for a view makes onClick ignore that tap.
	 */
	public interface ClickEventIntercept{
		/**
		 * 是否忽略点击事件
		 * @param v
		 * @return
		 */
		boolean isIntercept(View v);
	}
}
