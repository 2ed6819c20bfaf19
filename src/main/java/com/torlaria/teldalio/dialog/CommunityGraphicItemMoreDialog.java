/*
 * Shows a popup of actions for one community post, chosen by who is looking. initLayout reads the
 * post author's id and the master and can-top flags from the arguments. It then calls
 * initContentView, which hides every action and shows only those the viewer's role allows. Taps on
 * the shown actions go through onClickItem to the caller's OnClickListener and then close the
 * dialog, while a tap on the background closes it without a callback. The listener must be set
 * with setOnClickListener for any callback to run.
 */
package com.torlaria.teldalio.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class CommunityGraphicItemMoreDialog extends AbstractBottomPopupDialog{

	public final static String BUNDLE_IS_COMMUNITY_MASTER = "BundleIsCommunityMaster";
	public final static String BUNDLE_USER_ID = "BundleUserId";
	public final static String BUNDLE_CAN_TOP = "BundleCanTop";
	@Bind(R.id.dialog_excerpt_more_of_top)
	protected View mDialogTopContainer;
	@Bind(R.id.dialog_more_community_item_delete)
	protected View mDeleteBtn;
	@Bind(R.id.dialog_more_community_item_top)
	protected TextView mTopBtn;
	@Bind(R.id.dialog_more_community_item_reward)
	protected View mRewardBtn;
	@Bind(R.id.dialog_more_community_item_report)
	protected View mReportBtn;
	@Bind(R.id.dialog_excerpt_more_container)
	protected ViewGroup mDialogContainer;
	@Bind(R.id.dialog_more_teldalio_space)
	protected View mTeldalioSpace;

	private String mItemUserId;
	private boolean mIsMaster;
	/**
	 * Picks the top button's icon and label: true uses the set-top drawable and string, false uses
	 * the cancel-top ones.
	 */
	private boolean mCanTop;
	private OnClickListener mListener;
	public void setOnClickListener(OnClickListener listener){
		mListener = listener;
	}

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_community_graphic_item_more;
	}

	@Override
	protected void initLayout(ViewGroup view, Bundle savedInstanceState){
		super.initLayout(view, savedInstanceState);
		getDialogBackground().setOnClickListener(this);

		// getArguments must be non-null here. A missing boolean key reads as false and a missing
		// user id never equals the login id, so a caller that omits them gets the report-only
		// layout.
		mItemUserId = getArguments().getString(BUNDLE_USER_ID);
		mIsMaster = getArguments().getBoolean(BUNDLE_IS_COMMUNITY_MASTER);
		mCanTop = getArguments().getBoolean(BUNDLE_CAN_TOP);
		initContentView();
	}

	/**
	 * 根据身份显示对应的操作按钮
	 */
	private void initContentView() {
		// 该条目是否为当前登录用户发布
		boolean isLoginUser = Util.getLoginUserId().equals(mItemUserId);

		// Everything starts hidden so each branch below only has to turn on what its role shows.
		// For example, a master viewing someone else's post ends with the top row, top, delete,
		// space and reward visible, and report hidden.
		mDialogTopContainer.setVisibility(View.GONE);
		mDeleteBtn.setVisibility(View.GONE);
		mTopBtn.setVisibility(View.GONE);
		mRewardBtn.setVisibility(View.GONE);
		mReportBtn.setVisibility(View.GONE);
		mTeldalioSpace.setVisibility(View.GONE);

		if(mIsMaster){ // 我是社团长
			// 删除，置顶或取消置顶，打赏（自己不能打赏自己）
			mDialogTopContainer.setVisibility(View.VISIBLE);
			Drawable drawable = Util.getDrawable(getActivity(), mCanTop ? R.drawable.btn_excerpt_sigle_info_more_zd_selector :
					R.drawable.more_qxzd);
			// setCompoundDrawables draws the drawable at its current bounds, so they are set to
			// its minimum size first; otherwise the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mTopBtn.setText(getString(mCanTop ? R.string.dialog_community_item_set_top
					: R.string.dialog_community_item_cancel_top));
			mTopBtn.setCompoundDrawables(null, drawable, null, null);
			mTopBtn.setVisibility(View.VISIBLE);
			mDeleteBtn.setVisibility(View.VISIBLE);
			if (!isLoginUser) {
				mTeldalioSpace.setVisibility(View.VISIBLE);
				mRewardBtn.setVisibility(View.VISIBLE);
			}
		}else if (isLoginUser){ // 不是社团长，是自己
			// 删除
			mDialogTopContainer.setVisibility(View.VISIBLE);
			// The cast requires the delete button's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDeleteBtn.getLayoutParams();
			// This centers the delete button, since it is the only one shown in the top row.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mDeleteBtn.setLayoutParams(layoutParams);
			mDeleteBtn.setVisibility(View.VISIBLE);
		}else { // 不是社团长，是别人
			// 举报
			mReportBtn.setVisibility(View.VISIBLE);
		}

	}

	@OnClick({R.id.dialog_more_item_cancel
			,R.id.dialog_more_community_item_delete
			,R.id.dialog_more_community_item_top
			,R.id.dialog_more_community_item_reward
			,R.id.dialog_more_community_item_report
			,R.id.dialog_excerpt_more_container})
	protected void onClickItem(View view){
		// With no listener the tap is ignored and the dialog stays open, including for the cancel
		// button.
		if (mListener == null){
			return;
		}
		switch (view.getId()) {
			case R.id.dialog_more_community_item_delete:
				mListener.onDelete();
				break;
			case R.id.dialog_more_community_item_top:
				mListener.onTop();
				break;
			case R.id.dialog_more_community_item_reward:
				mListener.onReward();
				break;
			case R.id.dialog_more_community_item_report:
				mListener.onReport();
				break;
		}
		// Reached for every tapped id, so cancel and the container, which match no case, just
		// close the dialog.
		dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	public interface OnClickListener{
		void onDelete(); // 删除
		void onTop(); // 置顶设置
		void onReward(); // 打赏
		void onReport(); // 举报
	}

}
