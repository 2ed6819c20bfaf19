/*
 * Shows a bottom popup of actions for one excerpt and turns taps into calls on a caller-supplied
 * OnClickListener. initLayout reads the owner id, display mode and buy, best and repost flags from
 * the arguments. It then shows or hides each option together with its spacer or divider, in one of
 * two layouts depending on the mode. Each option tap reaches onClickDialogTab, which calls the
 * matching listener method and dismisses; a tap on the background dismisses directly. The
 * listener's methods do nothing by default, except report and delete-repost, which send network
 * requests.
 */
package com.torlaria.teldalio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusRePostExcerptEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.DeleteRePostMessage;
import com.torlaria.teldalio.model.message.ReportMessage;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.Util;

/**
 * 摘录操作选项对话框
 */
public class ExcerptMoreDialog extends AbstractBottomPopupDialog {
	
	/**
	 * These are the keys the caller puts into the arguments Bundle. initLayout reads the user id,
	 * mode and the three flags. A missing key reads as null, 0 or false, so a missing mode means
	 * single-flow mode.
	 */
	public static final String BUNDLE_USER_ID = "BundleUserId";
	public static final String BUNDLE_EXCERPT_STATE = "BundleExcerptState";
	public static final String BUNDLE_SHOW_MODE = "BundleShowMode";
	public static final String BUNDLE_IS_BUY = "BundleIsBuy";
	public static final String BUNDLE_IS_REPOST = "BundleIsRepost";
	public static final String BUNDLE_IS_BEST = "BundleIsBest";
	
	/**
	 * 社区模式
	 */
	public static final int COMMUNITY_MODE = 1; 
	/**
	 * 单栏信息流模式
	 */
	public static final int SINGLE_INFO_FOLW_MODE = 0;
	/**
	 * Only this value selects the double-flow setup. Every other mode value, including unknown
	 * ones, takes the single-flow path.
	 */
	public static final int DOUBLE_INFO_FOLW_MODE = 2;
	
	/**
	 * These fields are filled by the ViewBinder, whose field names and ids must match these
	 * declarations.
	 */
	@Bind(R.id.dialog_excerpt_more_container) protected ViewGroup mDialogContainer;
	@Bind(R.id.dialog_more_item_edit) protected View mEditeBtn;
	@Bind(R.id.dialog_more_item_delete) protected View mDeleteBtn;
	@Bind(R.id.dialog_more_item_copy_text) protected View mCopyBtn;
	@Bind(R.id.dialog_more_item_copy_text_of_other) protected View mOtherCopyBtn;
	@Bind(R.id.dialog_more_item_buy) protected View mBuyBtn;
	@Bind(R.id.dialog_more_item_share) protected View mShareBtn;
	@Bind(R.id.dialog_more_item_save) protected View mSaveBtn;
	@Bind(R.id.dialog_more_item_add_best) protected View mAddBestBtn;
	@Bind(R.id.dialog_more_item_cancel_best) protected View mCancelBestBtn;
	@Bind(R.id.dialog_more_item_delete_re_post) protected View mDeleteRepostBtn;
	@Bind(R.id.dialog_more_item_card) protected View mNextCardBtn;
	@Bind(R.id.dialog_more_item_reward) protected View mRewardBtn;
	@Bind(R.id.dialog_more_item_report) protected View mReportBtn;
	@Bind(R.id.dialog_more_item_cancel) protected View mCancelBtn;
	@Bind(R.id.dialog_excerpt_more_of_my) protected ViewGroup mMyTopContainer;
	@Bind(R.id.dialog_excerpt_more_of_other) protected ViewGroup mOtherTopContainer;
	@Bind(R.id.dialog_excerpt_more_top_container) protected ViewGroup mTopContainer;
	@Bind(R.id.dialog_more_item_share_space) protected View mShareSpace;
	@Bind(R.id.dialog_more_teldalio_space) protected View mTeldalioSpace;
	@Bind(R.id.dialog_more_report_space) protected View mReportSpace;
	@Bind(R.id.dialog_more_item_card_space) protected View mCardSpace;
	@Bind(R.id.dialog_more_item_save_divider) protected View mSaveDivider;
	@Bind(R.id.dialog_more_item_add_best_divider) protected View mAddBestDivider;
	@Bind(R.id.dialog_more_item_cancel_best_divider) protected View mCancelBestDivider;
	@Bind(R.id.dialog_more_item_delete_repost_divider) protected View mDeleteRepostDivider;

	/**
	 * This stays null until setOnClickListener is called. While it is null, option taps are
	 * ignored and the dialog stays open.
	 */
	private OnClickListener mListener;
	
	/**
	 * This id is compared with the logged-in user's id to decide whether the owner's option row or
	 * the other-user row is shown.
	 */
	private String mItemUserId;
	private int mMode;
	private boolean mIsBest;
	private boolean mIsBuy;
	private boolean mIsRepost;

	
	/**
	 * The same layout serves every mode; the modes differ only in which items are hidden.
	 */
	@Override
	protected int getLayoutResId(){
		return R.layout.dialog_excerpt_single_info_flow_more;
	}

	/**
	 * This returns the bound container, so it is only meaningful after binding has run.
	 */
	@Override
	protected ViewGroup getDialogContainer(){
		return mDialogContainer;
	}

	/**
	 * The base setup runs first. A tap on the background then routes to this dialog's onClick,
	 * which dismisses. getArguments() must not be null, because it is read without a check.
	 */
	@Override
	protected void initLayout(ViewGroup dialogContainer, Bundle savedInstanceState){
		super.initLayout(dialogContainer, savedInstanceState);
		getDialogBackground().setOnClickListener(this);
		
		mItemUserId = getArguments().getString(BUNDLE_USER_ID);
		mMode = getArguments().getInt(BUNDLE_SHOW_MODE);
		mIsBuy = getArguments().getBoolean(BUNDLE_IS_BUY);
		mIsBest = getArguments().getBoolean(BUNDLE_IS_BEST);
		mIsRepost = getArguments().getBoolean(BUNDLE_IS_REPOST);

		if(mMode == DOUBLE_INFO_FOLW_MODE){
			initDoubleFolwContentView();
		}else{
			initSingleFolwContentView();
		}
	}
	
	/**
	 * Community mode is the only mode where best and reward can appear. For example, with
	 * community mode, mIsBest true and another user's excerpt: cancel-best and its divider show,
	 * add-best and its divider hide, and reward and its spacer show.
	 */
	private void initSingleFolwContentView(){
		boolean isMine = Util.getLoginUserId().equals(mItemUserId);
		if(COMMUNITY_MODE == mMode){
			mAddBestBtn.setVisibility(mIsBest ? View.GONE : View.VISIBLE);
			mCancelBestBtn.setVisibility(mIsBest ? View.VISIBLE : View.GONE);
			mRewardBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
			mTeldalioSpace.setVisibility(isMine ? View.GONE : View.VISIBLE);
			mAddBestDivider.setVisibility(mIsBest ? View.GONE : View.VISIBLE);
			mCancelBestDivider.setVisibility(mIsBest ? View.VISIBLE : View.GONE);
		}else{
			mRewardBtn.setVisibility(View.GONE);
			mAddBestBtn.setVisibility(View.GONE);
			mCancelBestBtn.setVisibility(View.GONE);
			mTeldalioSpace.setVisibility(View.GONE);
			mAddBestDivider.setVisibility(View.GONE);
			mCancelBestDivider.setVisibility(View.GONE);
		}
		// Exactly one of the two top rows is visible, chosen by ownership.
		mMyTopContainer.setVisibility(isMine ? View.VISIBLE : View.GONE);
		mOtherTopContainer.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mReportBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mDeleteRepostBtn.setVisibility(mIsRepost ? View.VISIBLE : View.GONE);
		mBuyBtn.setVisibility(mIsBuy ? View.VISIBLE : View.GONE);
		// The card option depends on login state only, not on ownership.
		mNextCardBtn.setVisibility(Util.isLogin() ? View.VISIBLE : View.GONE);
		// Once the buy button is hidden, the copy button is centred in its parent.
		// The cast requires the parent to be a RelativeLayout, and the rule
		// is only added, never removed.
		if(!mIsBuy){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mOtherCopyBtn.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mOtherCopyBtn.setLayoutParams(params);
		}
		// The report spacer follows the report button, and the repost divider follows the
		// delete-repost button.
		mReportSpace.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mDeleteRepostDivider.setVisibility(mIsRepost ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Ownership, buy, repost and login are handled as in single-flow mode. Best, reward and their
	 * spacer and dividers are always hidden here, even when mIsBest is true.
	 */
	private void initDoubleFolwContentView(){
		boolean isMine = Util.getLoginUserId().equals(mItemUserId);
		mMyTopContainer.setVisibility(isMine ? View.VISIBLE : View.GONE);
		mOtherTopContainer.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mDeleteRepostBtn.setVisibility(mIsRepost ? View.VISIBLE : View.GONE);
		mBuyBtn.setVisibility(mIsBuy ? View.VISIBLE : View.GONE);
		mNextCardBtn.setVisibility(Util.isLogin() ? View.VISIBLE : View.GONE);
		mReportBtn.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mAddBestBtn.setVisibility(View.GONE);
		mCancelBestBtn.setVisibility(View.GONE);
		mRewardBtn.setVisibility(View.GONE);
		// The same centring rule is applied as in single-flow mode when buying is not offered.
		if(!mIsBuy){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mOtherCopyBtn.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mOtherCopyBtn.setLayoutParams(params);
		}
		mTeldalioSpace.setVisibility(View.GONE);
		mReportSpace.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mDeleteRepostDivider.setVisibility(mIsRepost ? View.VISIBLE : View.GONE);
		mAddBestDivider.setVisibility(View.GONE);
		mCancelBestDivider.setVisibility(View.GONE);
	}

	/**
	 * The listener is checked first. Without one, the method returns before dismiss(), so the
	 * dialog stays on screen.
	 */
	@OnClick({ R.id.dialog_excerpt_more_container, R.id.dialog_more_item_edit, R.id.dialog_more_item_delete, R.id.dialog_more_item_copy_text, R.id.dialog_more_item_copy_text_of_other, R.id.dialog_more_item_buy, R.id.dialog_more_item_share,
			R.id.dialog_more_item_save, R.id.dialog_more_item_add_best, R.id.dialog_more_item_cancel_best, R.id.dialog_more_item_delete_re_post, R.id.dialog_more_item_card, R.id.dialog_more_item_reward, R.id.dialog_more_item_report, R.id.dialog_more_item_cancel })
	protected void onClickDialogTab(View view){
		if(mListener == null){
			return;
		}
		// The container and cancel ids have no case here, so they fall through to dismiss()
		// without calling the listener.
		switch(view.getId()){
		case R.id.dialog_more_item_edit:
			mListener.onEdit();
			break;
		case R.id.dialog_more_item_delete:
			mListener.onDelete();
			break;
		case R.id.dialog_more_item_copy_text:
		case R.id.dialog_more_item_copy_text_of_other:
			mListener.onCopyText();
			break;
		case R.id.dialog_more_item_buy:
			mListener.onBuy();
			break;
		case R.id.dialog_more_item_share:
			mListener.onShare();
			break;
		case R.id.dialog_more_item_save:
			// Without storage permission, the method requests it and returns early. The dialog
			// stays open and onSave is not called, so the user has to tap save again once
			// permission is granted.
			if(!PermissionUtil.hasStoragePermission(getActivity())){
				PermissionUtil.requestStoragePermission(getActivity());
				return;
			}
			mListener.onSave();
			break;
		case R.id.dialog_more_item_add_best:
			mListener.onAddCommunityBest();
			break;
		case R.id.dialog_more_item_cancel_best:
			mListener.onCancelCommunityBest();
			break;
		case R.id.dialog_more_item_delete_re_post:
			mListener.onDeleteRePost();
			break;
		case R.id.dialog_more_item_card:
			mListener.onCard();
			break;
		case R.id.dialog_more_item_reward:
			mListener.onReward();
			break;
		case R.id.dialog_more_item_report:
			mListener.onReport();
			break;
		}
		// This is reached after any handled option, and also for ids that have no case.
		dismiss();
	}
	
	/**
	 * Background taps dismiss the dialog without calling any listener method.
	 */
	@Override
	public void onClick(View v){
		dismiss();
	}

	public void setOnClickListener(OnClickListener listener){
		mListener = listener;
	}

	/**
	 * 点击事件监听器
	 *
	 */
	public static class OnClickListener{
		
		/**
		 * Both values are captured at construction. onReport and onDeleteRePost read
		 * mExcerpt.getId(), so they need a non-null excerpt.
		 */
		protected Context mContext;
		protected Excerpt mExcerpt;
		
		public OnClickListener(Context context, Excerpt excerpt){
			mContext = context;
			mExcerpt = excerpt;
		}

		/**
		 * These defaults do nothing; a caller overrides only the actions it supports.
		 */
		public void onBuy(){}
		public void onDismiss(){}
		public void onReward(){}
		public void onCard(){}
		/**
		 * This queues a delete-repost request for this excerpt through Volley. Failures are left
		 * to RequestErrorAlertListener's own handling.
		 */
		public void onDeleteRePost(){
			Volley.add(RequestFactory.create(new DeleteRePostMessage(mExcerpt.getId()), new RequestErrorAlertListener<ProcessResult>(){
				@Override
				public void success(ProcessResult result){
					// On success, the base handling runs first. Then the local repost record is
					// removed before the bus event is posted, so subscribers that reload from the
					// database no longer see it.
					super.success(result);
					DbHelper.deleteRepostExcerpt(mExcerpt);
					Bus.getInstance().post(new BusRePostExcerptEvent(BusRePostExcerptEvent.STATUS_DELETE, mExcerpt));
				}
			}));
		}
		public void onDelete(){}
		public void onCopyText(){}
		public void onEdit(){}
		public void onCancel(){}
		/**
		 * This sends a report for the excerpt. The success override adds nothing beyond the base
		 * listener's behaviour.
		 */
		public void onReport(){
			Volley.add(RequestFactory.create(new ReportMessage(mExcerpt.getId()), new RequestErrorAlertListener<ProcessResult>(){
				@Override
				public void success(ProcessResult result){
					super.success(result);
				}
			}));
		}
		public void onShare(){}
		public void onSave(){}
		public void onAddCommunityBest(){}
		public void onCancelCommunityBest(){}
		
	}
	
}
