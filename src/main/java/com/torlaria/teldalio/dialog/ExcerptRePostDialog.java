/*
 * Bottom popup dialog that lets the user distribute an excerpt to communities and the home feed,
 * or share an image card of it to external apps. initLayout reads the excerpt from the arguments
 * and decides whether it belongs to the logged-in user. It pre-selects communities and the
 * home-feed header from that user's earlier post or repost, then builds a horizontal, paged
 * community list and registers a local broadcast receiver for WeChat results. post sends the
 * selection, dismisses the dialog at once, and in its callback updates the in-memory excerpt and
 * the local database and posts a bus event. Each share tap renders the card into mBitmap and
 * records mShareType; the asynchronous share, upload and broadcast callbacks read both fields,
 * stop the share progress bar and report a successful share to the server.
 */
package com.torlaria.teldalio.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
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
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.ExcerptReleaseChannelsAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptRepost;
import com.torlaria.teldalio.model.message.GetCommunityGridMessage;
import com.torlaria.teldalio.model.message.RePostExcerptMessage;
import com.torlaria.teldalio.model.message.ShareMessage;
import com.torlaria.teldalio.model.message.ShareUrlMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.ExcerptReleaseHeaderView;
import com.torlaria.teldalio.widget.HorizontalLoadMoreHelper;
import com.torlaria.teldalio.widget.LoadProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcerptRePostDialog extends AbstractBottomPopupDialog{

	public static final String TAG = ExcerptRePostDialog.class.getSimpleName();

	/**
	 * Argument key for a Parcelable Excerpt. initLayout reads it unconditionally, so the caller's
	 * arguments must contain it.
	 */
	public static final String INTENT_EXCERPT = "IntentExcerpt";

	@Bind(R.id.dialog_excerpt_re_post_container)
	protected ViewGroup mDialogContainer;

	@Bind(R.id.dialog_excerpt_re_post_title)
	protected TextView mTitle;

	@Bind(R.id.btn_repost_excerpt_share_qq)
	protected View mBtnQQ;

	@Bind(R.id.btn_repost_excerpt_share_wechat)
	protected View mBtnWeChat;

	@Bind(R.id.btn_repost_excerpt_share_webo)
	protected View mBtnWeBo;

	@Bind(R.id.btn_repost_excerpt_share_qzone)
	protected View mBtnQZone;

	@Bind(R.id.btn_repost_excerpt_share_moments)
	protected View mBtnMoments;

	@Bind(R.id.btn_repost_excerpt_share_douban)
	protected View mBtnDouBan;

	@Bind(R.id.dialog_excerpt_re_post_list)
	protected RecyclerView mPostList;

	@Bind(R.id.dialog_excerpt_re_post_post)
	protected TextView mBtnPost;

	@Bind(R.id.dialog_excerpt_re_progressbar)
	protected LoadProgressBar mProgressBar;

	@Bind(R.id.dialog_share_excerpt_progressbar)
	protected LoadProgressBar mShareProgressBar;

	private Excerpt mExcerpt;

	private ExcerptReleaseChannelsAdapter mAdapter;
	private ExcerptReleaseHeaderView   mFollowHeaderView;
	private BasicLoadMoreHelper        mLoadMoreHelper;
	private boolean                    mIsMyExcerpt;
	/**
	 * Cursor from the last community page. A value of "-1" marks the last page, and loadMoreData
	 * passes the cursor back to fetch the next one.
	 */
	private String                     mPageCursor;
	private ExcerptPictureCreator      mExcerptPicture;
	private BroadcastReceiver          mShareReceiver;
	private String                     mShareTitle;
	private String                     mShareContent;
	/**
	 * Card image for the current share. It is rebuilt on every share tap and read later by the
	 * Weibo, QZone upload and share callbacks.
	 */
	private Bitmap mBitmap;
	/**
	 * Kind of share in progress. ShareStatusReceiver reads it because WeChat outcomes arrive by
	 * broadcast rather than through a per-share listener.
	 */
	private int mShareType;

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	public ExcerptRePostDialog(){}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in initShareTabAction, so the local broadcast manager stops
		// delivering WeChat results to this dialog.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
		super.onDestroyView();
	}

	@Override
	protected void initLayout(ViewGroup view, Bundle savedInstanceState) {
		super.initLayout(view, savedInstanceState);
		// Taps on the background view reach onClick below, which dismisses the dialog.
		getDialogBackground().setOnClickListener(this);
		mExcerpt = getArguments().getParcelable(INTENT_EXCERPT);
		// For the user's own excerpt the dialog edits where it is published; for anyone else's it
		// re-posts it. This choice sets the title and button text and later decides how post
		// updates the excerpt.
		mIsMyExcerpt = Util.getLoginUserId().equals(mExcerpt.getUserId());
		mTitle.setText(mIsMyExcerpt ? getString(R.string.dialog_excerpt_edit_post_title) : getString(R.string.dialog_excerpt_re_post_title));
		mBtnPost.setText(mIsMyExcerpt ? getString(R.string.dialog_excerpt_re_post_send) : getString(R.string.dialog_excerpt_re_post_post));

		// A value of -1 means no earlier choice is known. Example: another user's excerpt that
		// this user has not reposted keeps -1 and an empty list, so initPostList starts with only
		// the home-feed header selected.
		int homePage = -1;
		List<String> defaultData = new ArrayList<String>();
		if(Util.getLoginUserId().equals(mExcerpt.getUserId())) {
			homePage = mExcerpt.getHomePage();
			if(Util.noEmpty(mExcerpt.getCommunityIdList()))
				defaultData.addAll(mExcerpt.getCommunityIdList());
		}else if(mExcerpt.getRepostInfo() != null && Util.getLoginUserId().equals(mExcerpt.getRepostInfo().getUserId())){
			homePage = mExcerpt.getRepostInfo().getHomePage();
			if(Util.noEmpty(mExcerpt.getRepostInfo().getCommunityIdList()))
				defaultData.addAll(mExcerpt.getRepostInfo().getCommunityIdList());
		}
		initPostList(defaultData, homePage);
		initShareTabAction();
	}

	private void showProgressBar() {
		mShareProgressBar.start();
	}

	private void hideProgressBar() {
		mShareProgressBar.stop();
	}

	private void initShareTabAction() {
		mShareTitle = getString(R.string.app_name);
		mShareContent = getString(R.string.excerpt_share_content);
		mExcerptPicture = new ExcerptPictureCreator(getActivity());
		mShareReceiver = new ShareStatusReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
	}

	private void initPostList(List<String> defaultData, int homePage) {
		mAdapter = new ExcerptReleaseChannelsAdapter(this, new ArrayList<CommunityItem>());
		mAdapter.setSelectedItems(defaultData);
		mAdapter.setOnItemClockListener(mRePostItemListener);

		mFollowHeaderView = new ExcerptReleaseHeaderView(getActivity());
		mFollowHeaderView.setOnClickListener(mFollowHeaderViewListener);
		// An excerpt with no community and no repost record starts with the header selected
		// regardless of homePage. Otherwise the header is selected when homePage is -1 (unknown)
		// or 1.
		if(TextUtils.isEmpty(mExcerpt.getCommunityId()) && mExcerpt.getRepostInfo() == null){
			mFollowHeaderView.setHeaderSelect(true);
		}else{
			if(homePage == -1 || homePage == 1)
				mFollowHeaderView.setHeaderSelect(true);
			else
				mFollowHeaderView.setHeaderSelect(false);
		}

		// For the user's own excerpt, a missing community id disables the header, while an
		// existing one is fixed in the adapter through setFinalSelectId. checkSelectPost counts
		// that fixed id as a selection, so the post button stays enabled.
		if(Util.getLoginUserId().equals(mExcerpt.getUserId())){
			if(TextUtils.isEmpty(mExcerpt.getCommunityId())){
				mFollowHeaderView.setHeaderDisable();
			}else{
				mAdapter.setFinalSelectId(mExcerpt.getCommunityId());
			}
		}
		HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
		adapter.addHeaderView(mFollowHeaderView);
		LinearLayoutManager layout   = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mPostList.setLayoutManager(layout);
		mPostList.setAdapter(adapter);
		mLoadMoreHelper = new HorizontalLoadMoreHelper(getActivity());
		mLoadMoreHelper.initMoreLoad(mPostList, adapter);
		mLoadMoreHelper.setLoadMoreListener(mLoadMoreListener);
		// mProgressBar keeps running until mNewDataListener.finish, which also makes the list
		// visible.
		mProgressBar.start();
		loadNewData();
	}

	private View.OnClickListener mFollowHeaderViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mFollowHeaderView.setHeaderSelect(!mFollowHeaderView.isHeaderSelect());
			checkSelectPost();
		}
	};

	private ExcerptReleaseChannelsAdapter.OnItemClickListener mRePostItemListener = new ExcerptReleaseChannelsAdapter.OnItemClickListener() {
		@Override
		public void onClick(List<String> idList) {
			checkSelectPost();
		}
	};

	private void checkSelectPost(){
		// The post button is disabled only when all three are empty: no picked community, no fixed
		// community id, and the home-feed header unselected.
		if(mAdapter.getSelectedItemCount() == 0 && TextUtils.isEmpty(mAdapter.getFinalSelectId()) && !mFollowHeaderView.isHeaderSelect()){
			mBtnPost.setEnabled(false);
			mBtnPost.setTextColor(Util.getColor(getActivity(), R.color.app_grey_light));
		}else{
			mBtnPost.setEnabled(true);
			mBtnPost.setTextColor(Util.getColor(getActivity(), R.color.app_red));
		}
	}

	private void loadNewData(){
		// A null cursor requests the first page; loadMoreData sends the same -1 and 0 arguments
		// for later pages.
		sendAutoCancelRequest(new GetCommunityGridMessage(null, -1, 0), mNewDataListener);
	}

	private void loadMoreData(){
		sendAutoCancelRequest(new GetCommunityGridMessage(mPageCursor, -1, 0), mMoreDataListener);
	}

	private BasicLoadMoreHelper.OnLoadMoreListener mLoadMoreListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
		@Override
		public void onLoad() {
			loadMoreData();
		}
	};

	private MessageRequest.Listener<GetCommunityGridResult> mNewDataListener = new RequestErrorAlertListener<GetCommunityGridResult>() {
		@Override
		public void success(GetCommunityGridResult response) {
			super.success(response);
			mPageCursor = response.getPagecursor();
			// Example: a cursor of "-1" turns load-more off, while any other value, including
			// null, leaves it on.
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			mAdapter.setDataList(response.getCommunityList());
			// Runs after setDataList, so it sees the freshly loaded communities.
			mAdapter.removeNotExistId();
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void error(VolleyError exception) {
			super.error(exception);
			// On a network error the list falls back to the community grid held by CacheHelper,
			// and the cursor and load-more state stay unchanged.
			mAdapter.setDataList(CacheHelper.getCommunityGrid().getExcerptList());
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void finish() {
			super.finish();
			mPostList.setVisibility(View.VISIBLE);
			mProgressBar.stop();
		}
	};

	private MessageRequest.Listener<GetCommunityGridResult> mMoreDataListener = new RequestErrorAlertListener<GetCommunityGridResult>() {
		@Override
		public void success(GetCommunityGridResult response) {
			super.success(response);
			mPageCursor = response.getPagecursor();
			mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
			List<CommunityItem> dataList = response.getCommunityList();
			mAdapter.addAllDataToLast(dataList);
			// The inserted range starts at mAdapter's old item count. Example: 10 items plus 5 new
			// gives a count of 15, so positions 10 to 14 are announced as inserted.
			mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - dataList.size(), dataList.size());
		}

		@Override
		public void finish() {
			// Frees the load-more helper for the next page, whether the request succeeded or
			// failed.
			mLoadMoreHelper.loadMoreCompleted();
		}
	};

	@OnClick(R.id.dialog_excerpt_re_post_cancel)
	protected void cancel(){
		dismiss();
	}

	@OnClick(R.id.dialog_excerpt_re_post_post)
	protected void post(){//分发
		// The selection is read before dismiss runs. The callback captures this list so it can
		// write it into the excerpt afterwards.
		final List<String> communityIdList = mAdapter.getSelectCommIdList();
		final String communityIds = Util.convertString(mAdapter.getSelectCommIdList());
		// The header state maps to HOME_PAGE or NO_HOME_PAGE, and the same value is stored back on
		// the excerpt on success.
		final int homePage = mFollowHeaderView.isHeaderSelect() ? RePostExcerptMessage.HOME_PAGE : RePostExcerptMessage.NO_HOME_PAGE;
		sendRequest(new RePostExcerptMessage(communityIds, mExcerpt.getId(), homePage), new MessageRequest.Listener<ProcessResult>() {
			@Override
			public void success(ProcessResult response) {
				if("1".equals(mExcerpt.getPublish()))
					mExcerpt.setPublish("0");
				// forwardNum is read before updatePostInfo, which may add one itself. Example:
				// with 5 forwards and a repost record owned by someone else, updatePostInfo sets 6
				// and the re-post branch then sets forwardNum + 1, still 6, so the count rises
				// only once.
				final int forwardNum = mExcerpt.getForwardNum();
				updatePostInfo(communityIdList, homePage);
				if(mIsMyExcerpt){
					// Strings come from the application context because the dialog is dismissed as
					// soon as the request is sent and may be gone when this callback runs.
					ToastUtil.show(MyAppContext.get().getString(R.string.dialog_excerpt_publish_success));
				}else{
					mExcerpt.setForwardNum(forwardNum+1);
					savePostExcerpt(communityIdList, homePage);
					ToastUtil.show(MyAppContext.get().getString(R.string.dialog_excerpt_re_post_success));
				}
				// Posted for both owner and re-poster, so bus listeners receive the updated
				// excerpt object.
				postRePostChangeEvent(mExcerpt);
			}

			@Override
			public void error(VolleyError exception) {
				super.error(exception);
				ToastUtil.show(mIsMyExcerpt ? MyAppContext.get().getString(R.string.dialog_excerpt_publish_failure) :
							   MyAppContext.get().getString(R.string.dialog_excerpt_re_post_failure));
			}
		});
		// Dismisses without waiting for the response; the callbacks above touch only mExcerpt, the
		// database, toasts and the bus.
		dismiss();
	}

	/**
	 * Updates mExcerpt in place: the owner's community list and home flag, or else the repost
	 * record. A repost record owned by someone else passes to the current user and adds one
	 * forward, while a record already owned by the current user is only updated. For a non-owner
	 * with no repost record nothing changes here, and savePostExcerpt builds the record instead.
	 */
	public void updatePostInfo(List<String> communityIdList, int homePage){
		if(Util.getLoginUserId().equals(mExcerpt.getUserId())){
			mExcerpt.setCommunityIdList(communityIdList);
			mExcerpt.setHomePage(homePage);
		}else if(mExcerpt.getRepostInfo() != null){
			ExcerptRepost repostInfo = mExcerpt.getRepostInfo();
			if(!Util.getLoginUserId().equals(repostInfo.getUserId())){
				mExcerpt.setForwardNum(mExcerpt.getForwardNum() + 1);
				repostInfo.setUserId(Util.getLoginUserId());
			}
			repostInfo.setHomePage(homePage);
			repostInfo.setCommunityIdList(communityIdList);
			mExcerpt.setRepostInfo(repostInfo);
		}
	}

	private void savePostExcerpt(List<String> communityIdList, int homePage){
		Excerpt targetExcerpt = null;
		ExcerptRepost repost = null;
		// With no repost record, a clone carries a new record for the current user, so mExcerpt
		// itself gets none. If cloning fails, targetExcerpt stays null and the unchanged mExcerpt
		// is saved.
		if(mExcerpt.getRepostInfo() == null) {
			try {
				targetExcerpt = mExcerpt.clone();
				repost = new ExcerptRepost();
				repost.setHomePage(homePage);
				repost.setUserId(Util.getLoginUserId());
				repost.setCommunityIdList(communityIdList);
				targetExcerpt.setRepostInfo(repost);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		DbHelper.saveOrUpdateCollectAndRepostExcerpt(targetExcerpt == null ? mExcerpt : targetExcerpt);
	}

	@OnClick({R.id.btn_repost_excerpt_share_qq, R.id.btn_repost_excerpt_share_webo, R.id.btn_repost_excerpt_share_wechat, R.id.btn_repost_excerpt_share_qzone,
			R.id.btn_repost_excerpt_share_moments, R.id.btn_repost_excerpt_share_douban, R.id.dialog_excerpt_re_post_container})
	protected void onClickShareTab(View view){
		// An empty link means there is no share link; the QZone branch then uploads the card image
		// to get a URL.
		String excerptSharedLink = "";
		if(mExcerpt != null){
			if(mExcerpt.getShareLink() != null)
				excerptSharedLink = mExcerpt.getShareLink();
			// The bitmap is rebuilt on every tap, including taps on the container. The container's
			// id matches no case below, so such a tap does nothing more.
			mBitmap = mExcerptPicture.createCardPicture(mExcerpt, true);
		}
		switch (view.getId()){
			case R.id.btn_repost_excerpt_share_qq:{
				showProgressBar();
				mShareType = ShareMessage.QQ;
				// Each branch starts the share progress bar before its asynchronous share. Only a
				// result callback or a failure path stops it again.
				ShareSDKUtil.shareToQQ(getActivity(), "", "", "", mBitmap, new ShareListener(ShareMessage.QQ));
				break;
			}
			case R.id.btn_repost_excerpt_share_wechat:{
				showProgressBar();
				mShareType = ShareMessage.WECHAT;
				// The WeChat outcome comes back through the local broadcast handled by
				// ShareStatusReceiver. The Moments branch below differs from this one only in
				// passing 1 instead of 0.
				ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), mBitmap, 0, mShareWeChatStatusListener);
				break;
			}
			case R.id.btn_repost_excerpt_share_moments: {
				showProgressBar();
				mShareType = ShareMessage.MOMENTS;
				ShareSDKUtil.sharePictureToWeChatSDK(getActivity(), mBitmap, 1, mShareWeChatStatusListener);
				break;
			}
			case R.id.btn_repost_excerpt_share_webo: {
				showProgressBar();
				mShareType = ShareMessage.WEIBO;
				ShortUrlUtil util = new ShortUrlUtil(excerptSharedLink);
				FixUtil.fixShortUrlUtilBug(util);
				util.setShortUrlInterface(new ShortUrlInterface() {
					@Override
					public void handleResult(ShortUrlUtil instance, UrlObject object) {
						// A null result means no short URL came back, so the share ends here with
						// a failure toast.
						if (object == null) {
							ToastUtil.show(R.string.share_fail);
							hideProgressBar();
						} else {
							String sinaShareContent = mShareContent + " @demo_account ：" + object.getUrl_short();
							ShareSDKUtil.shareToSinaWeibo(getActivity(), sinaShareContent, mBitmap, new ShareListener(ShareMessage.WEIBO));
						}
					}
				});
				util.execute();
				break;
			}
			case R.id.btn_repost_excerpt_share_qzone: {
				showProgressBar();
				mShareType = ShareMessage.QZONE;
				if(TextUtils.isEmpty(excerptSharedLink)){
					sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
				}else{
					String summary = mShareContent.toString();
					// Summaries longer than 28 characters are cut to 25 plus "...", which totals
					// 28. Example: a 40-character text becomes its first 25 characters followed by
					// "...".
					if (summary.length() > 28) {
						summary = summary.substring(0, 25) + "...";
					}
					ShareSDKUtil.shareToQzone(getActivity(), mShareTitle, summary, excerptSharedLink, excerptSharedLink, new ShareListener(ShareMessage.QZONE));
				}
				break;
			}
			case R.id.btn_repost_excerpt_share_douban: {
				showProgressBar();
				mShareType = ShareMessage.DOUBAN;
				ShareSDKUtil.shareToDouban(getActivity(), mShareContent, "", mBitmap, new ShareListener(ShareMessage.DOUBAN));
			}
		}
	}

	private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>() {
		@Override
		public void success(UploadTokenResult response) {
			super.success(response);
			// Path when there is no link: the token request, then saveShareBitmap writes the
			// bitmap to a file that is uploaded with the token and file key. mUploadImgReqListener
			// then shares the uploaded image's URL.
			Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(response.getToken(), response.getFileKey(),
					ShareSDKUtil.saveShareBitmap(MyAppContext.get(), mBitmap), mUploadImgReqListener));
		}

		@Override
		public void error(VolleyError exception) {
			hideProgressBar();
		}

		@Override
		public void failure(FailureResult failureResult) {
			hideProgressBar();
		}

	};

	private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {

		@Override
		public void start() {

		}

		@Override
		public void progress(double rate) {

		}

		@Override
		public void error(int code, String errorMsg) {
			Logger.w(TAG, "UploadFileRequest error " + errorMsg + " code "+ code);
			hideProgressBar();
		}

		@Override
		public void success(Map<String, Object> data) {
			String excerptShareContent = mShareContent.toString();
			if (excerptShareContent.length() > 28) {
				excerptShareContent = excerptShareContent.substring(0, 25) + "...";
			}
			// The URL is the sync-parameter prefix joined with the key returned by the upload. It
			// is also sent to the server in a ShareUrlMessage together with the excerpt id.
			String URL = Util.getSyncParameter().getUrlPrefix() + data.get("key").toString();
			ShareSDKUtil.shareToQzone(getActivity(), mShareTitle, excerptShareContent, URL, URL, new ShareListener(ShareMessage.QZONE));
			sendAutoCancelRequest(new ShareUrlMessage(mExcerpt.getId(), URL));
		}
	};

	/**
	 * Only errors matter here, because cancel and completion for WeChat arrive through
	 * ShareStatusReceiver, which stops the progress bar.
	 */
	private ShareSDKUtil.ShareListener mShareWeChatStatusListener = new ShareSDKUtil.ShareListener() {
		@Override
		public void onError() {
			hideProgressBar();
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete() {
		}
	};

	class ShareStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which matches no case and leaves the progress bar
			// running.
			final int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
			switch (status) {
				case 201:{
					hideProgressBar();
					// Only status 201 reports a share, and only when mShareType shows a WeChat or
					// Moments share; 202 and 203 just stop the progress bar.
					if(mShareType == ShareMessage.WECHAT || mShareType == ShareMessage.MOMENTS)
						sendShareMessage(mShareType);
					break;
				}
				case 202:
					hideProgressBar();
					break;
				case 203:
					hideProgressBar();
					break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Keeps its own share type, so a completion is reported with the type of the share that
	 * created it, even if mShareType has changed since.
	 */
	class ShareListener implements ShareSDKUtil.ShareListener {
		private int type;
		public ShareListener(int type) {
			this.type = type;
		}
		@Override
		public void onError() {
			hideProgressBar();
		}
		@Override
		public void onComplete() {
			hideProgressBar();
			sendShareMessage(type);
			ToastUtil.show(R.string.share_succ);
		}
		@Override
		public void onCancel() {
			hideProgressBar();
		}
	}

	/**
	 * Tells the server the excerpt was shared to the given channel. It is sent with auto-cancel
	 * and no result listener.
	 */
	private void sendShareMessage(int type) {
		sendAutoCancelRequest(ShareMessage.makeShareExcerptMessage(mExcerpt.getId(), type));
	}

	private void postRePostChangeEvent(Excerpt excerpt) {
		postBusEvent(new BusRePostExcerptEvent(BusRePostExcerptEvent.STATUS_CHANGE, excerpt));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_excerpt_re_post;
	}
}
