/*
 * Shows a pager of lockable cards in a falling-animation dialog and drives unlocking, purchasing
 * and follow-up dialogs from bus events. initLayout builds the pager from the argument list and
 * start position. The enter and exit animation hooks switch paging and the arrow buttons on and
 * off, and setArrow derives arrow visibility from the page index. A bus subscription maps each
 * unlock-event type to an action: dismissing, opening a screen or share sheet, or dismissing and
 * posting a login, consume or insufficient-balance dialog 500 ms later. Confirming the consume
 * dialog sends a purchase request whose result updates the manager's unlocked-card list, and
 * cancelled follow-ups reopen this same instance through againShow.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.UnlockCardPagerAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusLockCardListAppendEvent;
import com.torlaria.teldalio.bus.event.BusUnlockCardEvent;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.GetPurchaseCardMessage;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.UnlockCardResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.viewpager.ExtendViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class UnlockCardDialog extends FallAnimationDialog {

	private static final String TAG = "UnlockCardDialog";

	/**
	 * Argument keys read in initLayout: the card list goes to the adapter and the position picks
	 * the starting page.
	 */
	public static final String BUNDLE_CARD_INFO_LIST = "BundleCardInfoList";
	public static final String BUNDLE_POSITION = "BundlePosition";
	/**
	 * State codes compared in the purchase success callback; any other code shows the
	 * unlock-failure toast.
	 */
	public static final int BUY_SUCCESS = 0;
	public static final int INSUFFICIENT_FUNDS = 1;//余额不足
	public static final int ALREADY_PURCHASE = 2;//已经购买

	/**
	 * onUnlock fires for a type-1 bus event, or after a successful purchase that returned unlock
	 * ids. onCardSelected fires when the pager selects a page. onShow comes from show, and the
	 * inherited onDismiss comes from dismiss.
	 */
	public interface OnUnlockListener extends OnDismissListener {
		void onUnlock(CardInfo cardInfo);
		void onCardSelected(CardInfo cardInfo);
		void onShow();
	}

	@Bind(R.id.dialog_unlock_container)
	protected ViewGroup mDialogContainer;
	@Bind(R.id.dialog_unlock_viewpager)
	protected ExtendViewPager mViewPager;
	@Bind(R.id.dialog_unlock_right)
	protected ImageView mRightArrow;
	@Bind(R.id.dialog_unlock_left)
	protected ImageView mLeftArrow;

	private UnlockCardPagerAdapter mAdapter;
	private OnUnlockListener mListener;
	/**
	 * Set when the consume dialog is confirmed, so an insufficient-funds response can post its
	 * dialog to that activity even though this dialog was dismissed earlier.
	 */
	private Activity mConsumeActivity;

	@Override
	protected ViewGroup getDialogContainer() {
		return mDialogContainer;
	}

	/**
	 * A null activity returns before anything is shown, so neither the listener nor
	 * SyncUnlockCardManager hears of a show. againShow calls this same method to reopen the
	 * instance.
	 */
	public void show(Activity activity){
		if( activity == null ){
			return;
		}
		super.show(activity);
		if( mListener  != null ){
			mListener.onShow();
		}
		SyncUnlockCardManager.getInstance().currentShowUnlockDialog();
	}

	/**
	 * Every dismiss reports to the listener and to the manager. On the type-1 event path, onUnlock
	 * reaches the listener before this onDismiss.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if( mListener != null ){
			mListener.onDismiss();
		}
		SyncUnlockCardManager.getInstance().currentHideUnlockDialog();
	}

	@Override
	protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
		super.initLayout(container, savedInstanceState);
		// 刷新钱包
		refreshWallet();
		// The page-change listener is attached only after setCurrentItem, so the initial position
		// does not trigger onCardSelected or setArrow.
		ArrayList<CardInfo> list = getArguments().getParcelableArrayList(BUNDLE_CARD_INFO_LIST);
		mAdapter = new UnlockCardPagerAdapter(list);
		mViewPager.setAdapter(mAdapter);
		// Paging stays off and the arrows stay hidden until onEnterAnimationEnd, so the pager
		// cannot move while the dialog falls in.
		mViewPager.setScroll(false);
		mViewPager.setCurrentItem(getArguments().getInt(BUNDLE_POSITION));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				if( mListener != null ){
					CardInfo card = mAdapter.getItemData(position);
					mListener.onCardSelected(card);
				}
				setArrow(position);
			}
		});
		mViewPager.setScrollDurationFactor(1.3);
		hideArrow();
	}

	@Override
	protected void onEnterAnimationEnd() {
		super.onEnterAnimationEnd();
		// Re-enables swiping and shows the arrows that fit the page chosen in initLayout.
		mViewPager.setScroll(true);
		setArrow(mViewPager.getCurrentItem() );
	}

	@Override
	protected void onOutAnimationStart() {
		super.onOutAnimationStart();
		mViewPager.setScroll(false);
		hideArrow();
	}

	/**
	 * With 3 cards the end position is 2. Position 0 hides left and shows right, 1 shows both, and
	 * 2 shows left only. With one card, position 0 is also the end, so both arrows are GONE.
	 */
	private void setArrow( int position ){
		if( position == 0 ){
			mLeftArrow.setVisibility(View.GONE);
			if( getEndPosition() == 0 ){
				mRightArrow.setVisibility(View.GONE);
			} else {
				mRightArrow.setVisibility(View.VISIBLE);
			}
		} else {
			if( getEndPosition() == position ){
				mRightArrow.setVisibility(View.GONE);
				mLeftArrow.setVisibility(View.VISIBLE);
			} else {
				mLeftArrow.setVisibility(View.VISIBLE);
				mRightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the arrows' layout space while animating, unlike the GONE used by setArrow.
	 */
	private void hideArrow(){
		mLeftArrow.setVisibility(View.INVISIBLE);
		mRightArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Recomputed on each call, so cards appended by BusLockCardListAppendEvent extend the range
	 * the arrows and onClick allow.
	 */
	private int getEndPosition(){
		return mAdapter.getCount() - 1;
	}

	@Override
	@OnClick({ R.id.dialog_unlock_left, R.id.dialog_unlock_right })
	public void onClick(View view){
		// Each arrow moves one page with smooth scrolling, clamped to the range 0 to end. The
		// page-change listener then updates the arrows and reports the card.
		switch ( view.getId()) {
			case R.id.dialog_unlock_left:
				if( mViewPager.getCurrentItem() > 0 ){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
				}
				break;
			case R.id.dialog_unlock_right:
				if( mViewPager.getCurrentItem() < getEndPosition() ){
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				}
				break;
		}
	}

	@Override
	protected void initSubscribe() {
		super.initSubscribe();
		// Type 2 dismisses. Types 3 and 4 post the consume or insufficient-balance dialog and
		// dismiss. Type 5 opens the share sheet, type 6 the identity check, type 8 the wallet.
		// Type 7 dismisses and posts login. Type 1 notifies onUnlock and dismisses. Any other type
		// does nothing.
		subscribeBusEvent(BusUnlockCardEvent.class, new Consumer<BusUnlockCardEvent>() {
			@Override
			public void accept(BusUnlockCardEvent unlockCardEvent) throws Exception {
				if( unlockCardEvent.getType() == 2 ){
					dismiss();
				} else if( unlockCardEvent.getType() == 3 ){
					showConsumeDialog(unlockCardEvent.getCardInfo());
				} else if( unlockCardEvent.getType() == 4 ){
					showInsufficientBalanceDialog();
				} else if( unlockCardEvent.getType() == 5 ){
					showShareDialog(unlockCardEvent.getCardInfo());
				} else if( unlockCardEvent.getType() == 6 ){
					showAttest();
				} else if( unlockCardEvent.getType() == 8 ){
					ActivityUtil.showWallet(getActivity());
				} else if( unlockCardEvent.getType() == 7 ){
					dismiss();
					delayShowLoginDialog();
				} else if( unlockCardEvent.getType() == 1 ){
					// When bgType is 2 and the manager has a current card,
					// DialogUtil.showCurrentUnlockCard runs 500 ms later with this dialog's
					// activity, after the dismiss below.
					if( unlockCardEvent.getCardInfo().getBgType() == 2
							&& SyncUnlockCardManager.getInstance().getLockCardList().getCurrentCard() != null){
						MyAppContext.HANDLER.postDelayed(new DelayedRunnable(UnlockCardDialog.this.getActivity()), 500);
					}
					if( mListener != null ){
						mListener.onUnlock(unlockCardEvent.getCardInfo());
					}
					dismiss();
				}
			}
		});
		subscribeBusEvent(BusLockCardListAppendEvent.class, new Consumer<BusLockCardListAppendEvent>() {
			@Override
			public void accept(BusLockCardListAppendEvent event) throws Exception {
				// Appended cards extend the adapter and notifyDataSetChanged lets the pager reach
				// them. Arrow visibility is only recalculated on the next page change.
				mAdapter.addDataList(event.getCardInfoList());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void refreshWallet(){
		// The auto-cancel request caches the wallet on success. Other outcomes fall to
		// RequestErrorAlertListener's own handling.
		sendAutoCancelRequest(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>() {
			@Override
			public void success(GetUserWalletResult result) {
				super.success(result);
				CacheHelper.changeWalletInfo(result.getWallet());
			}
		});
	}

	private void showAttest(){
		// Without a login the dialog closes and login appears 500 ms later. With a login the
		// identity screen opens while this dialog stays shown.
		if( Util.noLogin() ){
			dismiss();
			delayShowLoginDialog();
		} else {
			ActivityUtil.showIdentify(getActivity(), Util.getLoginUserId());
		}
	}

	private void showShareDialog( CardInfo cardInfo){

		if( Util.noLogin() ){
			dismiss();
			delayShowLoginDialog();
			return;
		}

		// The share sheet receives this dialog's unlock listener and the card, and its own
		// dismissal also dismisses this dialog.
		ShareAppActionSheetDialog dialog = new ShareAppActionSheetDialog();
		dialog.setOnUnlockListener(this.mListener);
		dialog.setCardInfo(cardInfo);
		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				UnlockCardDialog.this.dismiss();
			}
		});
		dialog.show(getActivity());
	}

	static class DelayedRunnable implements Runnable {

		Activity mActivity;

		DelayedRunnable(Activity activity){
			mActivity = activity;
		}

		@Override
		public void run() {
			DialogUtil.showCurrentUnlockCard(mActivity);
		}
	}

	/**
	 * Callers dismiss first. The activity is captured now, and the login dialog is posted to the
	 * shared handler for 500 ms later.
	 */
	private void delayShowLoginDialog() {
		MyAppContext.HANDLER.postDelayed(new ShowLogin(getActivity()), 500);
	}

	/** 弹出消耗箩卜 */
	private void showConsumeDialog( CardInfo cardInfo ) {
		// getActivity is read before dismiss runs; the consume dialog then appears 500 ms later on
		// that activity.
		MyAppContext.HANDLER.postDelayed(new ShowConsumeRun(getActivity(), cardInfo),
				500);
		dismiss();
	}

	private class ShowLogin implements Runnable {

		private Activity mActivity;

		ShowLogin( Activity mActivity ) {
			this.mActivity = mActivity;
		}

		@Override
		public void run() {
			DialogUtil.showLogin(mActivity);
		}
	}

	/** 弹出提示对话框：余额不足 */
	private void showInsufficientBalanceDialog() {
		MyAppContext.HANDLER.postDelayed(new ShowInsufficientBalanceRun(getActivity()), 500);
		dismiss();
	}

	private class ShowInsufficientBalanceRun implements Runnable {

		private Activity mActivity;

		private ShowInsufficientBalanceRun( Activity mActivity) {
			this.mActivity = mActivity;
		}

		@Override
		public void run() {
			Logger.v(TAG, "showInsufficientBalance start");
			// Both buttons of the insufficient-balance dialog reopen this dialog through
			// againShow.
			DialogUtil.showInsufficientBalance(mActivity,
					new InsufficientBalanceDialog.OnClickListener() {

						@Override
						public void onCancel() {
							againShow(mActivity);
						}

						@Override
						public void onConfirm() {
							againShow(mActivity);
						}

					});
		}
	}

	/**
	 * Waits 500 ms, then calls show on this same instance, so its arguments, adapter and listener
	 * are reused.
	 */
	public void againShow(final Activity activity){
		MyAppContext.HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				show(activity);
			}
		}, 500);
	}

	private class ShowConsumeRun implements Runnable {

		private Activity mActivity;
		private CardInfo mCardInfo;

		ShowConsumeRun( Activity mActivity, CardInfo mCardInfo) {
			this.mActivity = mActivity;
			this.mCardInfo = mCardInfo;
		}

		@Override
		public void run() {
			Logger.v(TAG, "showConsumeTeldalio start");
			// The card's carrot value goes to the consume dialog. Cancel reopens this dialog;
			// confirm records the activity and sends the purchase.
			DialogUtil.showConsumeTeldalio(mActivity, mCardInfo.getCarrot(),
					new ConsumeTeldalioDialog.OnClickListener() {

						@Override
						public void onCancel() {
							Logger.v(TAG, "showConsumeTeldalio onCancel");
							againShow(mActivity);
						}

						@Override
						public void onConfirm(ConsumeTeldalioDialog dialog) {
							Logger.v(TAG, "showConsumeTeldalio onConfirm");
							mConsumeActivity = mActivity;
							sendBuyCardMessage(dialog, mCardInfo);
						}
					});
		}
	}

	/**
	 * The callbacks drive the consume dialog: start shows its progress bar and finish hides it.
	 * Only the success callback dismisses it here; error and failure just log and show a toast.
	 */
	private void sendBuyCardMessage(final ConsumeTeldalioDialog dialog, final CardInfo cardInfo) {
		sendRequest(new GetPurchaseCardMessage(cardInfo.getId()),
				new RequestErrorAlertListener<UnlockCardResult>(){

					@Override
					public void start() {
						dialog.showProgressBar();
					}

					@Override
					public void error(VolleyError error) {
						super.error(error);
						Logger.e(TAG, "GetPurchaseCardMessage error " + error.getMessage());
						unlockFailureToast();
					}

					@Override
					public void failure(FailureResult result) {
						super.failure(result);
						Logger.e(TAG, "GetPurchaseCardMessage failure " + result.getStatusCode());
						unlockFailureToast();
					}

					@Override
					public void success(UnlockCardResult result) {
						super.success(result);
						Logger.v( TAG, "GetPurchaseCardMessage success " );
						// For BUY_SUCCESS with a non-empty id list, the manager's list is cleared,
						// refilled with every returned id, saved, and the listener notified. An
						// empty list still shows the success toast but changes nothing.
						if( result.getStateCode() == UnlockCardDialog.BUY_SUCCESS ){
							ToastUtil.show(R.string.dialog_pay_card_success);
							if( Util.noEmpty(result.getUnlockBgIdList()) ){
								LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
								lockCardList.clearUnlockCard();
								for( Integer bgId : result.getUnlockBgIdList() ){
									lockCardList.addUnlockCard(bgId);
								}
								SyncUnlockCardManager.getInstance().saveLockCardList(lockCardList);
								if( UnlockCardDialog.this.mListener != null ){
									UnlockCardDialog.this.mListener.onUnlock(cardInfo);
								}
							}
						} else if(UnlockCardDialog.INSUFFICIENT_FUNDS == result.getStateCode()){ //余额不足
							// Posts the balance dialog to the activity recorded at confirm; either
							// of its buttons then reopens this dialog.
							MyAppContext.HANDLER.postDelayed(new ShowInsufficientBalanceRun(mConsumeActivity), 500);
						} else if(UnlockCardDialog.ALREADY_PURCHASE == result.getStateCode()){ //已经购买
							ToastUtil.show(R.string.dialog_pay_card_already_purchase);
						} else {
							unlockFailureToast();
						}
						// Reached for every state code, so the consume dialog closes after any
						// success response.
						dialog.dismiss();
					}

					@Override
					public void finish() {
						dialog.hideProgressBar();
					}
				});
	}

	private void unlockFailureToast(){
		ToastUtil.show(R.string.dialog_unlock_failure);
	}

	public void setOnUnlockListener(OnUnlockListener listener){
		mListener = listener;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_unlock_card;
	}

}
