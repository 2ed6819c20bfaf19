/*
 * Runs the bottom share sheet for an excerpt image. It binds its layout, shows a horizontal list
 * of communities behind a header item, and pages that list with a cursor through a load-more
 * helper. setChannelsViewData stores the bitmap and selections, then reloads the first page. The
 * share and save buttons all use the stored bitmap. Send reports the chosen layer and community
 * ids through OnSendListener. The mode button toggles private mode, which tilts the list away or
 * brings it back with animations.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.ExcerptReleaseChannelsAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.CreateExcerptMessage;
import com.torlaria.teldalio.model.message.GetCommunityGridMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 就是分享页  从底部弹出的那个分享
 */
public class ExcerptsReleaseChannelsView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Tag used when logging upload errors.
	 */
	public static final String 
		TAG = ExcerptsReleaseChannelsView.class.getSimpleName();
	
	public static final int // 模式选择
		MODE_ALL = 0,
		MODE_COMMUNITY = 1;

	/**
	 * Taken from the Context passed to the constructor; it sends the network requests and supplies
	 * the activity for sharing.
	 */
	private Environment mEnvironment;
	@Bind(R.id.transparent_curtain) protected View mMask; // 背景
	@Bind(R.id.release_channels_content) protected View mChanneksContent;
	@Bind(R.id.btn_send_excerpt_share_qq) protected View mBtnQQ;
	@Bind(R.id.btn_send_excerpt_share_wechat) protected View mBtnWeChat;
	@Bind(R.id.btn_send_excerpt_share_webo) protected View mBtnWeBo;
	@Bind(R.id.btn_send_excerpt_share_qzone) protected View mBtnQZone;
	@Bind(R.id.btn_send_excerpt_share_moments) protected View mBtnMoments;
    @Bind(R.id.btn_send_excerpt_share_douban) protected View mBtnDouBan;
	@Bind(R.id.btn_save_excerpt) protected View mBtnSave;
	@Bind(R.id.btn_send_mode) protected View mBtnMode;
	@Bind(R.id.corner_mark) protected View mCornerMark; // 私密标识
	@Bind(R.id.release_channels_top_container) protected ViewGroup mTopContainer;
	@Bind(R.id.release_channels_list) protected RecyclerView mRvCommunityList;
	@Bind(R.id.write_send) protected View mSend;
	@Bind(R.id.write_cancel) protected View mCancel;
	@Bind(R.id.release_channels_load_bar) protected LoadProgressBar mLoadBar;
	@Bind(R.id.rv_container) protected View mListContainer;
	@Bind(R.id.release_channels_list_mask) protected View mListMask;
	@Bind(R.id.release_channels_divide) protected View mDivide;
	@Bind(R.id.invite_buttons) protected View mShareContainer;
	private ExcerptReleaseChannelsAdapter mAdapter;  // 校园列表
	/**
	 * Header item placed before the community items; its selection decides the layer sent on send.
	 */
	private ExcerptReleaseHeaderView mHeaderFollow;
	
	private OnSendListener mSendListener;
	private OnDismissListener mOnDismissListener;
	private BasicLoadMoreHelper mMoreHelper; // 加载更多帮助类
	private String mPagecursor; // 分页加载游标, “-1" 表示没有更多数据
	/**
	 * Set by setChannelsViewData and used by every share target and by saving.
	 */
	private Bitmap mBitmap;
	/**
	 * Built from a string resource; the Weibo share cuts its last character before adding the
	 * short link.
	 */
	private StringBuilder mContent;
	private String mTitle;
	/**
	 * True when the excerpt's publish flag is "1", and flipped by the mode button; when true, send
	 * passes no community list.
	 */
	private boolean mIsPrivate;

	/**
	 * onSend gets HOME_PAGE or NO_HOME_PAGE as layer, and a null list in private mode.
	 * onSwitchMode gets the new private state.
	 */
	public interface OnSendListener {
		void onSend(int layer, List<String> commIdList);
		void onSwitchMode(boolean isPrivate);
	}
	
	public interface OnDismissListener {
		void onDismiss();
	}

	/**
	 * 加载新的校园数据监听
	 */
	private MessageRequest.Listener<GetCommunityGridResult> mNewCommunityDataListener = new RequestErrorAlertListener<GetCommunityGridResult>(){
		@Override
		public void success(GetCommunityGridResult dataObject) {
			super.success(dataObject);
			// The new cursor is kept so the next load-more request continues from this page.
			mPagecursor = dataObject.getPagecursor();
			// For example, a response cursor of "-1" sets hasMoreData(false), and any other value,
			// including null, keeps loading enabled.
			mMoreHelper.hasMoreData("-1".equals(mPagecursor) ? false : true);
			// A first-page result replaces the whole list rather than appending to it.
			mAdapter.setDataList(dataObject.getCommunityList());
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
            // Stops the load bar that setChannelsViewData started before this request.
            mLoadBar.stop();
			// Also unlocks the helper when this request ends.
			mMoreHelper.loadMoreCompleted();
		}
	};
	
	/**
	 * 加载更多校园数据监听
	 */
	private MessageRequest.Listener<GetCommunityGridResult> mMoreDataCommunityListener = new RequestErrorAlertListener<GetCommunityGridResult>(){
		@Override
		public void success(GetCommunityGridResult dataObject) {
			super.success(dataObject);
			mPagecursor = dataObject.getPagecursor();
			mMoreHelper.hasMoreData("-1".equals(mPagecursor) ? false : true);
			List<CommunityItem> communityList = dataObject.getCommunityList();
			// An empty or missing page only updates the cursor, so no insert is signalled.
			if(!Util.isEmpty(communityList)){
				mAdapter.addAllDataToLast(communityList);
				// Items go to the end, so the range starts at the count after adding minus the
				// page size; 10 items after adding 4 gives start 6 and count 4.
				mAdapter.notifyItemRangeInserted(mAdapter.getItemCount()-communityList.size(), communityList.size());
			}
		}
		
		@Override
		public void finish() {
			super.finish();
			// Lets the helper fire the next load whether this request succeeded or not.
			mMoreHelper.loadMoreCompleted();
		}
	};

	public ExcerptsReleaseChannelsView(Context context) {
		super(context);
		init(context);
	}

	public ExcerptsReleaseChannelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExcerptsReleaseChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ExcerptsReleaseChannelsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context){
		// The context must implement Environment, or this cast throws, so the view can only be
		// built from such a context.
		mEnvironment = (Environment) context;
		inflate(context, R.layout.view_excerpts_release_channels, this);
		// Binding must follow inflate because the views exist only after the layout is added to
		// this view.
		ButterKnife.bind(this, this);
		// The root takes clicks too; its id has no case in onClick, so the click is consumed with
		// no action.
		setOnClickListener(this);
		mTitle = getString(R.string.app_name);
		mContent = new StringBuilder(getString(R.string.excerpt_share_content));
		
		mHeaderFollow = new ExcerptReleaseHeaderView(getContext());
		mHeaderFollow.setOnClickListener(mExcerptHeaderOnClickListener);
		// The adapter starts from the cached community grid, so the list has items before the
		// network reply arrives.
		mAdapter  = new ExcerptReleaseChannelsAdapter(mEnvironment, CacheHelper.getCommunityGrid().getExcerptList());
		// The wrapper shows mHeaderFollow ahead of the community items.
		HeaderViewRecyclerAdapter recyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		recyclerAdapter.addHeaderView(mHeaderFollow);
		
		mMoreHelper = new HorizontalLoadMoreHelper(getContext());
		// The helper is handed the wrapping adapter before it is set on the RecyclerView.
		mMoreHelper.initMoreLoad(mRvCommunityList, recyclerAdapter);
		mMoreHelper.setLoadMoreListener(mLoadMoreListener);
		mRvCommunityList.setAdapter(recyclerAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvCommunityList.setLayoutManager(layoutManager);

		// 分享按钮不足一屏宽时居中显示
		mShareContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the check runs once, after the
				// first layout.
				Util.removeOnGlobalLayoutListener(mShareContainer, this);
				int width = getResources().getDisplayMetrics().widthPixels;
				// For example, buttons measuring 720px on a 1080px screen get centered, while a
				// row at least as wide keeps its original gravity.
				if(mShareContainer.getMeasuredWidth() < width){
					LayoutParams params = (LayoutParams) mShareContainer.getLayoutParams();
					params.gravity = Gravity.CENTER;
					mShareContainer.setLayoutParams(params);
				}
            }
		});
	}

    public void startSendLoadBar(){
        mLoadBar.start();
    }

    public void stopSendLoadBar(){
        mLoadBar.stop();
    }

    public boolean isRunning(){
        return mLoadBar.isRunning();
    }

	/**
	 * 设置校园分享数据
	 */
	public void setChannelsViewData(Bitmap bitmap, Excerpt excerpt, List<String> commIdList, Set<String> commNameList){
        // Stopped in the first-page listener's finish, after the reload below.
        mLoadBar.start();
		mBitmap = bitmap;
		String communityId = excerpt.getCommunityId();
		// A publish value of "1" means the excerpt is private.
		mIsPrivate = ("1".equals(excerpt.getPublish()));
		if(mIsPrivate){
			mBtnMode.setSelected(true);
			mCornerMark.setVisibility(View.INVISIBLE);
            // Slides the top container down by the list's height over 100ms, as rotateClose does,
            // but without the tilt or mask; if the list has not been measured yet the height is 0
            // and nothing moves.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mTopContainer, "translationY", 0, mListContainer.getMeasuredHeight());
            translationY.setDuration(100);
            translationY.start();
		}else{
			mBtnMode.setSelected(false);
			mCornerMark.setVisibility(View.VISIBLE);
			// Resets any offset, tilt and mask that an earlier private state left behind.
			mTopContainer.setTranslationY(0f);
			mListContainer.setRotationX(0f);
			mListMask.setVisibility(INVISIBLE);
			mDivide.setVisibility(VISIBLE);
		}
		// Clears the saved state from a previous save, so the same sheet can save a new image.
		mBtnSave.setSelected(false);
		mBtnSave.setEnabled(true);
		// With no community id the header is disabled; otherwise it is selected only when the
		// excerpt's home page value equals HOME_PAGE.
		if(TextUtils.isEmpty(communityId)){
			mHeaderFollow.setHeaderDisable();
		}else{
			mHeaderFollow.setHeaderSelect(excerpt.getHomePage()==CreateExcerptMessage.HOME_PAGE);
		}
		mAdapter.setSelectedItems(commIdList);
        mAdapter.setReadingSelect(commNameList);
		mAdapter.setFinalSelectId(communityId);
		mAdapter.notifyDataSetChanged();
		// Refreshes the list from its first page after the selections are set.
		loadNewData();
	}

	/**
	 * 加载更多监听
	 */
	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreCommunityData();
		}
	};

	/**
	 * 加载新的数据
	 */
	public void loadNewData(){
		// A null cursor asks for the first page; its listener replaces the list.
		mPagecursor = null;  // 基本都是第一次加载
		mEnvironment.sendAutoCancelRequest(new GetCommunityGridMessage(mPagecursor, -1, 0), mNewCommunityDataListener);
	}

	/**
	 * 加载更多校园数据
	 */
	public void loadMoreCommunityData(){
		// Continues from the cursor of the last reply; the other listener appends the results.
		mEnvironment.sendAutoCancelRequest(new GetCommunityGridMessage(mPagecursor, 1, 0), mMoreDataCommunityListener);
	}

	/**
	 * Tilts the list back 30 degrees about its top edge while the top container slides down by the
	 * list's height and the mask fades in, all over 200ms.
	 */
	private void rotateClose(){
		mDivide.setVisibility(GONE);
		int width = mListContainer.getMeasuredWidth();
		mListContainer.setPivotX(width / 2f);
		mListContainer.setPivotY(0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mListMask, "alpha", 0f, 1f);
		ObjectAnimator rotationY = ObjectAnimator.ofFloat(mListContainer, "rotationX", 0f, -30f);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(mTopContainer, "translationY", 0, mListContainer.getMeasuredHeight());
		AnimatorSet rotationSet = new AnimatorSet();
		rotationSet.setDuration(200);
		rotationSet.playTogether(translationY, rotationY, alpha);
		rotationSet.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				// The mask is shown when the animation starts, so its fade-in can be seen.
				mListMask.setVisibility(VISIBLE);
			}
		});
		rotationSet.setInterpolator(new LinearInterpolator());
		rotationSet.start();
	}

	/**
	 * Reverses rotateClose over 200ms. pivotX is not set here, so it keeps the value rotateClose
	 * set.
	 */
	private void rotateOpen(){
		mListContainer.setPivotY(0f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mListMask, "alpha", 1f, 0f);
		ObjectAnimator rotationY = ObjectAnimator.ofFloat(mListContainer, "rotationX", -30f, 0f);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(mTopContainer, "translationY", mListContainer.getMeasuredHeight(), 0);
		AnimatorSet rotationSet = new AnimatorSet();
		rotationSet.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				// The mask is hidden and the divider shown only after the list has tilted back.
				mListMask.setVisibility(INVISIBLE);
				mDivide.setVisibility(VISIBLE);
			}
		});
		rotationSet.setDuration(200);
		rotationSet.setInterpolator(new LinearInterpolator());
		rotationSet.playTogether(rotationY, translationY, alpha);
		rotationSet.start();
	}

	/**
	 * 弹出动画
	 */
	public void startUpReleaseViewAnimation(){
		// Brought to the front so the sheet draws above sibling views.
		setVisibility(View.VISIBLE);
		bringToFront();
		ObjectAnimator.ofFloat(mMask, "alpha", 0f, 1f)
				.setDuration(300)
				.start();
		// The content starts one full height below its place and slides up to 0 over 300ms while
		// the background fades in.
		int height = mChanneksContent.getMeasuredHeight();
		ObjectAnimator.ofFloat(mChanneksContent, "translationY", height, 0f)
				.setDuration(300)
				.start();
	}

	/**
	 * 退出动画
	 */
	public void startDownReleaseViewAnimation(){
		// The dismiss callback fires when the exit starts, not when it ends.
		if(mOnDismissListener!=null){
			mOnDismissListener.onDismiss();
		}
		ObjectAnimator.ofFloat(mMask, "alpha", 1f, 0f)
				.setDuration(300)
				.start();
		int height = mChanneksContent.getMeasuredHeight();
		ObjectAnimator animator = ObjectAnimator.ofFloat(mChanneksContent, "translationY", 0f, height).setDuration(300);
		animator.addListener(new SimpleAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				// INVISIBLE rather than GONE keeps the measured sizes that the next show animation
				// reads.
				setVisibility(View.INVISIBLE);
			}
		});
		animator.start();
	}

	/**
	 * 头部ux
	 */
	private OnClickListener mExcerptHeaderOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips the header's selection; the send handler reads it to choose the layer.
			if(mHeaderFollow.isSelected()){
				mHeaderFollow.setHeaderSelect(false);
			}else{
				mHeaderFollow.setHeaderSelect(true);
				
			}
		}
	};
	
	@Override
	@OnClick ({R.id.transparent_curtain, R.id.release_channels_content,
			R.id.btn_save_excerpt,
			R.id.btn_send_excerpt_share_qq, R.id.btn_send_excerpt_share_wechat, R.id.btn_send_excerpt_share_webo,
			R.id.btn_send_excerpt_share_moments, R.id.btn_send_excerpt_share_qzone,
            R.id.btn_send_excerpt_share_douban,
			R.id.btn_send_mode,
			R.id.write_cancel, R.id.write_send})
	public void onClick(View view) {
		// release_channels_content has no case, so a tap on the sheet is consumed and does not
		// reach the curtain behind it, which would close the sheet.
		switch (view.getId()){
			case R.id.write_send:
				List<String> commIdList = mAdapter.getSelectCommIdList();
				// A selected header sends HOME_PAGE, otherwise NO_HOME_PAGE.
				int layer = mHeaderFollow.isHeaderSelect()?CreateExcerptMessage.HOME_PAGE:CreateExcerptMessage.NO_HOME_PAGE;
				if(mSendListener != null) {
					if(mIsPrivate){ // 私密后只显示到主页
						mSendListener.onSend(layer, null);
					}else{
						mSendListener.onSend(layer, commIdList);
					}
				}
				break;
			case R.id.write_cancel:
				startDownReleaseViewAnimation();
				break;
			case R.id.transparent_curtain:
				startDownReleaseViewAnimation();
				break;
			case R.id.btn_save_excerpt:
				saveExcerpt();
				break;
			case R.id.btn_send_excerpt_share_qq:
				ShareSDKUtil.shareToQQ(mEnvironment.getActivity(), "", "", "", mBitmap, mShareListener);
				break;
			case R.id.btn_send_excerpt_share_wechat:
				ShareSDKUtil.sharePictureToWeChatSDK(mEnvironment.getActivity(), mBitmap, 0, mShareListener);
				break;
			case R.id.btn_send_excerpt_share_webo: // 新浪微博
				// The short link is fetched asynchronously, and sharing happens in handleResult.
				ShortUrlUtil shortUrlUtil = new ShortUrlUtil("YOUR_WECHAT_APP_ID");
				FixUtil.fixShortUrlUtilBug(shortUrlUtil); // 强势修复sdk 的bug
				shortUrlUtil.setShortUrlInterface(new ShortUrlInterface() {
					@Override
					public void handleResult(ShortUrlUtil urlUtil, UrlObject obj) {
						// A null result means no short link, so the share is dropped with a
						// failure toast.
						if(obj == null) {
							ToastUtil.show(R.string.share_fail);
						}else {
							// 将末尾字符替换为冒号后拼接短链接
							ShareSDKUtil.shareToSinaWeibo(mEnvironment.getActivity(), 
									mContent.substring(0, mContent.length() - 1) + "：" + obj.getUrl_short(),
									mBitmap, mShareListener);
						}
					}
				});
				shortUrlUtil.execute();
				break;
			case R.id.btn_send_excerpt_share_qzone: // QQ空间
				// Starts a three-step chain: get an upload token, upload the bitmap, then share
				// its web address.
				mEnvironment.sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
				break;
			case R.id.btn_send_excerpt_share_moments:
				// Same call as the WeChat button except for the int argument, 1 here and 0 there.
				ShareSDKUtil.sharePictureToWeChatSDK(mEnvironment.getActivity(), mBitmap, 1, mShareListener);
				break;
            case R.id.btn_send_excerpt_share_douban:
                ShareSDKUtil.shareToDouban(mEnvironment.getActivity(), mContent.toString(), "", mBitmap , mShareListener);
                break;
			case R.id.btn_send_mode: // 模式切换
                if(mIsPrivate){ // 切换成发到校园
                    mIsPrivate = false;
                    mCornerMark.setVisibility(View.VISIBLE);
                    rotateOpen();
                }else{
                    mIsPrivate = true;
                    mCornerMark.setVisibility(View.INVISIBLE);
                    rotateClose();
                }
				// The button's selected state always mirrors mIsPrivate after a toggle.
				mBtnMode.setSelected(mIsPrivate);
				if(mSendListener != null){
					mSendListener.onSwitchMode(mIsPrivate);
				}
				break;
		}
	}
	
	/**
	 * 保存书摘图片
	 */
	private void saveExcerpt() {
		// Without storage permission it only asks for it and returns, so the user must tap save
		// again.
		if(!PermissionUtil.hasStoragePermission(getContext())) {
			PermissionUtil.requestStoragePermission(getContext());
			return;
		}
		new SaveBitmapToPictureTask(getContext(), mBitmap, new SaveBitmapToPictureTask.SimpleListener(){

			@Override
			public void onStart() {
				// Disabled while saving so a second tap cannot start another save.
				mBtnSave.setEnabled(false);
			}

			@Override
			public void onError(int errorCode) {
				super.onError(errorCode);
				// Re-enabled on error so the user can retry.
				mBtnSave.setEnabled(true);
			}

			@Override
			public void onSuccess(String filePath) {
				// On success the button stays disabled and is marked selected; setChannelsViewData
				// clears both.
				mBtnSave.setSelected(true);
				ToastUtil.show(R.string.card_save_success);
			}
		}).start();
		
	}

	
	/**
	 * 获取图片token
	 */
	private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>(){
		@Override
		public void success(UploadTokenResult dataObject) {
			super.success(dataObject);
			// The bitmap is first written to a file, which is then uploaded with the returned
			// token and file key.
			Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(
					dataObject.getToken(), dataObject.getFileKey(), ShareSDKUtil.saveShareBitmap(MyAppContext.get(), mBitmap), mUploadImgReqListener));
		}

		@Override
		public void failure(FailureResult failureResult) {
			super.failure(failureResult);
		}
		
		@Override
		public void error(VolleyError error) {
			super.error(error);
		}
	};
	
	/**
	 * 图片上传
	 */
	private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {
		
		@Override
		public void success(Map<String, Object> map) {
			// The upload's "key" is appended to the configured prefix; prefix "P/" and key "k1"
			// give "P/k1", used as both image and link.
			String picUrl =  Util.getSyncParameter().getUrlPrefix() + map.get("key").toString();
			ShareSDKUtil.shareToQzone(mEnvironment.getActivity(), mTitle, mContent.toString(), picUrl, picUrl, mShareListener);
		}
		
		@Override
		public void start() {
		}
		
		@Override
		public void progress(double percent) {
		}
		
		@Override
		public void error(int errorCode, String msg) {
			// Upload errors are only logged; the user sees no message.
			Logger.w(TAG, "UploadFileRequest " + msg + " code " + errorCode);
		}
	};
	
		
	/**
	 * 分享回调监听
	 */
	private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
		
		@Override
		public void onError() {
			// Every share target reports through this listener, so the result toasts are shared.
			ToastUtil.show(R.string.share_fail);
		}
		
		@Override
		public void onComplete() {
			ToastUtil.show(R.string.share_succ);
		}
		
		@Override
		public void onCancel() {
		}
	};

	private String getString(@StringRes int stringId){
		// Reads from this view's resources, so it is valid in init before any data is set.
		return getResources().getString(stringId);
	}

	public void setOnSendListener(OnSendListener sendListener) {
		// Without a listener, send does nothing and mode switches are not reported.
		mSendListener = sendListener;
	}

	public void setOnDismissListener(OnDismissListener l){
		// Called at the start of the exit animation.
		mOnDismissListener = l;
	}
}
