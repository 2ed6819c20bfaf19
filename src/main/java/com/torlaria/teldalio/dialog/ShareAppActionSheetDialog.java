/*
 * Shows an action sheet with three share targets and unlocks cards once one is chosen. A click
 * starts the progress bar, disables the item container, starts the share and at once sends an
 * unlock request tagged with a platform code. A zero state code replaces the stored unlocked ids,
 * notifies the listener and closes the dialog. Share outcomes come through mShareListener or a
 * local broadcast to ShareStatusReceiver, which is registered in initLayout and unregistered in
 * onDestroyView.
 */
package com.torlaria.teldalio.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.UnlockShareCardMessage;
import com.torlaria.teldalio.model.result.UnlockCardResult;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

public class ShareAppActionSheetDialog extends BaseDialog {

	/**
	 * Bundle key under which mCardInfo is saved and later read back in onViewStateRestored.
	 */
	public static final String CARD_INFO = "CardInfo";
	
	@Bind(R.id.dialog_share_app_qzone)
	protected View mBtnQZone;
	
	@Bind(R.id.dialog_share_app_moments)
	protected View mBtnMoments;
	
	@Bind(R.id.dialog_share_app_weibo)
	protected View mBtnWeibo;
	
	@Bind(R.id.dialog_share_app_item_container)
	protected View mItemContainer;
	
	@Bind(R.id.dialog_share_app_progressbar)
	protected LoadProgressBar mProgressBar;
	
	private ShareStatusReceiver mShareReceiver;
	
	/**
	 * Set just before sharing, read when the unlock message is built, and reset to 0 right
	 * afterwards.
	 */
	private int mPlatform;
	
	private UnlockCardDialog.OnUnlockListener mListener;
	
	private CardInfo mCardInfo;
	
	private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
		@Override
		public void onError() {
			hideProgressBar();
			ToastUtil.show(R.string.share_fail);
		}

		@Override
		public void onComplete() {
			// Success only shows a toast. The progress bar stays until the unlock request finishes
			// or the dialog pauses.
			ToastUtil.show(R.string.share_succ);
		}

		@Override
		public void onCancel() {
			hideProgressBar();
		}
	};
	
	@Override
	protected void initDialog(Dialog dialog) {
		super.initDialog(dialog);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_share_app_action_sheet;
	}
	
	@Override
	protected void initLayout(ViewGroup parent, Bundle savedInsatnceState) {
		mShareReceiver = new ShareStatusReceiver();
		// Each new view registers a fresh receiver. onDestroyView removes it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
	}
	
	@OnClick(R.id.dialog_share_app_container)
	protected void onClickDissmiss() {
		this.dismissAllowingStateLoss();
	}
	
	public void setOnUnlockListener(UnlockCardDialog.OnUnlockListener listener) {
		this.mListener = listener;
	}
	
	public void setCardInfo(CardInfo cardInfo) {
		mCardInfo = cardInfo;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mCardInfo arrives only through setCardInfo, so it must be saved to still reach the
		// listener after recreation.
		outState.putParcelable(CARD_INFO, mCardInfo);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			mCardInfo = (CardInfo) savedInstanceState.getParcelable(CARD_INFO);
		}
	}
	
	@Override
	@OnClick({R.id.dialog_share_app_qzone, R.id.dialog_share_app_moments, R.id.dialog_share_app_weibo})
	public void onClick(View view) {
		showProgressBar();
		switch (view.getId()) {
		case R.id.dialog_share_app_qzone:
			mPlatform = 2;
			ShareSDKUtil.shareAppToQzome(getActivity(), mShareListener);
			// The unlock request is sent right after the share call, without waiting for the share
			// result.
			sendUnlockMessage();
			break;
		case R.id.dialog_share_app_moments:
			mPlatform = 4;
			ShareSDKUtil.shareAppToMoments(getActivity(), mShareListener);
			sendUnlockMessage();
			break;
		case R.id.dialog_share_app_weibo:
			mPlatform = 5;
			ShareSDKUtil.shareAppToWeibo(getActivity(), mShareListener);
			sendUnlockMessage();
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		hideProgressBar();
	}
	
	private void showProgressBar() {
		mProgressBar.start();
		// Disabling the container blocks further choices while busy. hideProgressBar reverses both
		// steps.
		mItemContainer.setEnabled(false);
	}
	
	private void hideProgressBar() {
		mProgressBar.stop();
		mItemContainer.setEnabled(true);
	}
	
	private void sendUnlockMessage() {
		sendRequest(new UnlockShareCardMessage(mPlatform), new RequestErrorAlertListener<UnlockCardResult>() {
			@Override
			public void success(UnlockCardResult result) {
				super.success(result);
				// A non-zero state code leaves the stored list and the dialog as they are. finish
				// still hides the progress bar.
				if (result.getStateCode() == 0) {
					LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
					// Clearing first makes the reply replace the local unlocked set rather than
					// merge with it. For example, stored {1,2} and reply [3] leave {3}.
					lockCardList.clearUnlockCard();
					for (Integer backgroundId : result.getUnlockBgIdList()) {
						lockCardList.addUnlockCard(backgroundId);
					}
					SyncUnlockCardManager.getInstance().saveLockCardList(lockCardList);
					// mCardInfo may be null if setCardInfo was never called and nothing was
					// restored.
					if(mListener!=null) mListener.onUnlock(mCardInfo);
					dismissAllowingStateLoss();
				} 
			}

			@Override
			public void finish() {
				super.finish();
				hideProgressBar();
			}
			
		});
		// The message already holds the code, so this reset only affects later reads.
		mPlatform = 0;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
	}
	
	class ShareStatusReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives 0, which falls to the default branch and does nothing.
			int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
			switch (status) {
			// 201 only shows a toast. 202 and 203 both stop the progress bar and re-enable the
			// items.
			case 201:
				ToastUtil.show(R.string.share_succ);
				break;

			case 202:
				hideProgressBar();
				break;
				
			case 203:
				hideProgressBar();
				break;
				
			default:
				break;
			}
		}
	}
}
