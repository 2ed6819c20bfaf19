/*
 * Supplies a RecyclerView of card-background buttons: each CardInfo becomes a checkable button
 * whose background is a bundled selector for ids up to 23, or a state list built from two
 * downloaded images otherwise. The adapter holds the selected card id, the previous one and the
 * last checked CheckBox, and all holders share them. Tapping another card unchecks the old button
 * and reports the new card; tapping the selected card again sends a favorite-toggle request. Lock
 * state is read from SyncUnlockCardManager when the adapter is built and on every onChanged
 * notification, and liked cards live in a cached set that each successful request updates.
 */
package com.torlaria.teldalio.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.Postfix;
import com.torlaria.teldalio.model.message.SendFavoriteCardMessage;
import com.torlaria.teldalio.model.result.CacheLikeCardInfos;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class WriteBottomCardButtonAdapter extends BaseRecyclerViewAdapter<CardInfo, WriteBottomCardButtonAdapter.CardButtonHolder>{

	private OnCardButtonClickListener mOnCardButtonClickListener;
	private OnCardButtonFavoriteListener mOnCardButtonFavoriteListener;
	
	/**
	 * Returned by getCurrentSelectPosition when no item carries the selected id.
	 */
	public static final int NO_SELECT = -1;
	/**
	 * Id of the selected card, compared with CardInfo ids; clearSelectStatus sets it to 0.
	 */
	private int mCurrentSelectId;
	/**
	 * Button checked most recently, kept so the next selection can uncheck it without a rebind.
	 */
	private CheckBox mCurrentSelectButton;
	/**
	 * Ids of unlocked background cards, used by the countdown, purchase and like-tag checks.
	 */
	private List<Integer> mUnlockCardList;
	private LockCardList.Card mCurrentCard; // 当前倒计时中的卡片

	private DisplayImageOptions mLoadImageOptions;
	private CacheLikeCardInfos mCacheLikeCardInfos;

	public WriteBottomCardButtonAdapter(Environment env, List<CardInfo> dataList, final OnCardButtonClickListener onCardButtonClickListener,
			OnCardButtonFavoriteListener onCardButtonFavoriteListener) {
		super(env, dataList);
		mOnCardButtonClickListener = onCardButtonClickListener;
		mOnCardButtonFavoriteListener = onCardButtonFavoriteListener;
		mLoadImageOptions = Util.getImageLoaderNoAnimOption();
		// Read once; later like toggles add to and remove from this same object.
		mCacheLikeCardInfos = CacheHelper.getLikeCardInfo();
		// Loaded before any bind, because binding reads mUnlockCardList.
		setUnlockCardInfo();

		// notifyDataSetChanged triggers onChanged, so unlock state reloads whenever the whole list
		// is refreshed; item-level notices such as notifyItemRemoved do not reach this method.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				setUnlockCardInfo();
			}
		});
	}

	private void setUnlockCardInfo() {
		LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
		mUnlockCardList = lockCardList.getUnlockCardBgIdList();
		mCurrentCard = lockCardList.getCurrentCard();
	}

	/**
	 * Saves the outgoing id so returnLastSelected can restore it; no view is refreshed here.
	 */
	public void setCurrentSelectId(int newSelectId) {
		mLastSelectId = mCurrentSelectId;
		mCurrentSelectId = newSelectId;
	}

	/**
	 * Unlike setCurrentSelectId this leaves mLastSelectId alone, so returnLastSelected goes back
	 * to the card chosen before the preview.
	 */
	public void setCurrentPreviewSelectId(int newSelectId) {
		mCurrentSelectId = newSelectId;
	}

	private int mLastSelectId;

	/**
	 * Set through isLikeCardInfo; when true, a successful unlike removes the row and repeat taps
	 * on the selected card pass through restrictClick.
	 */
	private boolean mIsLikeCardType;

	public void isLikeCardInfo(boolean isLike) {
		mIsLikeCardType = isLike;
	}

	/**
	 * Linear scan by id: with ids [5, 9, 12] and 9 selected it returns 1; an id not in the list
	 * gives NO_SELECT.
	 */
	public int getCurrentSelectPosition(){
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i).getId() == mCurrentSelectId) {
				return i;
			}
		}
		return NO_SELECT;
	}
	
	public void returnLastSelected(){
		// Only a positive last id is restored, so the 0 left by clearSelectStatus or NO_SELECT
		// does nothing.
		if(mLastSelectId > 0){
			mCurrentSelectId = mLastSelectId;
			notifyDataSetChanged();
		}
	}

	@Override
	public CardButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CardButtonHolder(inflater(R.layout.item_write_bottom_card_button, parent, false));
	}

	@Override
	public void onBindViewHolder(CardButtonHolder holder, int position) {
		holder.onBind(getItem(position));
	}

	/**
	 * Unchecks the live button directly; the id goes to 0 and the prior id is kept for
	 * returnLastSelected.
	 */
	public void clearSelectStatus(){
		if(mCurrentSelectButton != null){
			mCurrentSelectButton.setChecked(false);
		}
		mLastSelectId = mCurrentSelectId;
		mCurrentSelectId = 0;
	}
	
	@Override
	public void clear() {
		// The notify also fires the observer, which reloads unlock state.
		setDataList(new ArrayList<CardInfo>(1));
		notifyDataSetChanged();
	}

	/** 本地卡片按钮的背景资源, 锁定的卡片显示带锁的按钮 */
	public int getLocalButtonResourceId(int cardId){
		switch (cardId) {
			case 1:
				return R.drawable.btn_review_paper_selector;
			case 2:
				return R.drawable.btn_review_tasteful_selector;
			case 3:
				return R.drawable.btn_review_cloth_selector;
			case 4:
				return R.drawable.btn_review_orange_selector;
			case 6:
				return R.drawable.btn_review_red_selector;
			case 7:
				return R.drawable.btn_review_blue_selector;
			case 8:
				return R.drawable.btn_review_willow_selector;
			case 9:
				return R.drawable.btn_review_hawthorn_selector;
			case 10:
				if (isLoginUserAccreditation()) {
					return R.drawable.btn_review_wither_unlock_selector;
				}
				return R.drawable.btn_review_wither_lock_selector;
			case 11:
				if (isLoginUserAccreditation()) {
					return R.drawable.btn_review_boat_unlock_selector;
				}
				return R.drawable.btn_review_boat_lock_selector;
			case 12:
				return R.drawable.btn_review_blue_planet_selector;
			case 13:
				return R.drawable.btn_review_food_selector;
			case 14:
				return R.drawable.btn_review_formula_selector;
			case 15:
				return R.drawable.btn_review_paint_selector;
			case 16:
				return R.drawable.btn_review_camera_selector;
			case 17:
				if (isCountdownUnlock(17)) {
					return R.drawable.btn_review_dandelion_unlock_selector;
				}
				return R.drawable.btn_review_dandelion_lock_selector;
			case 18:
				if (isCountdownUnlock(18)) {
					return R.drawable.btn_review_cake_unlock_selector;
				}
				return R.drawable.btn_review_cake_lock_selector;
			case 19:
				if (isCountdownUnlock(19)) {
					return R.drawable.btn_review_travel_unlock_selector;
				}
				return R.drawable.btn_review_travel_lock_selector;
			case 20:
				if (isLoginUserAccreditation()) {
					return R.drawable.btn_review_red_blue_unlock_selector;
				}
				return R.drawable.btn_review_red_blue_lock_selector;
			case 21:
				if (isCountdownUnlock(21)) {
					return R.drawable.btn_review_watermelon_unlock_selector;
				}
				return R.drawable.btn_review_watermelon_lock_selector;
			case 22:
				return R.drawable.btn_review_green_selector;
			case 23:
				return R.drawable.btn_review_line_selector;
			default:
				return R.drawable.btn_review_white_selector;
		}
	}

	private boolean isLoginUserAccreditation(){
		return Util.isLoginUserAccreditation(getActivity());
	}

	class CardButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		@Bind(R.id.write_bottom_card_button_image)
		protected CheckBox mButton;
		@Bind(R.id.write_bottom_card_button_new)
		protected ImageView mNewCard;
		@Bind(R.id.write_bottom_card_like_tag)
		protected View mLikeTag;
		
		private CardInfo mItemData;
		private View mItemView;

		public CardButtonHolder(View itemView) {
			super(itemView);
			// ButterKnife fills mButton and the other bound fields before the click listener is
			// attached below.
			ButterKnife.bind(this, itemView);
			mItemView = itemView;
			mButton.setOnClickListener(this);
		}

		public void onBind(CardInfo data){

			// Ids above 23 with bgType 2, 3 or above 4 are collapsed; for example, id 30 with type
			// 3 is hidden and id 30 with type 4 is shown.
			if(data.getId() > 23 && (data.getBgType() > 1 && data.getBgType() < 4 || data.getBgType() > 4)){
				hideItem();
				return;
			}

			this.mItemData = data;
			// A recycled holder may have been collapsed by hideItem for an earlier item, so its
			// size and visibility are restored.
			if(!ViewUtil.isShow(mItemView)){
				showItem();
			}

			if (data.getIsNew() == CardInfo.NEW) {
				mNewCard.setVisibility(View.VISIBLE);
			} else {
				mNewCard.setVisibility(View.INVISIBLE);
			}
			
			hideLikeTag(data);

			// The tag's selected state mirrors the like cache; hideLikeTag sets its visibility
			// separately.
			if (mCacheLikeCardInfos.contain(mItemData)) {
				mLikeTag.setSelected(true);
			} else {
				mLikeTag.setSelected(false);
			}

			// The checked holder becomes mCurrentSelectButton so a later tap elsewhere can uncheck
			// it, and selecting it also clears its new badge.
			if (data.getId() == mCurrentSelectId) {
				mButton.setChecked(true);
				mCurrentSelectButton = mButton;
				removeNewTag();
			}else{
				mButton.setChecked(false);
			}


			// Ids up to 23 use bundled drawables; higher ids load images from URLs.
			if(this.mItemData.getId() <= 23){
				setLocalImage();
			}else{
				setNetworkImage();
			}
		}

		public void showItem(){
			// Width comes from a dimen resource and height fills the parent, undoing hideItem's
			// zero size.
			ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.item_write_bottom_width);
			mItemView.setLayoutParams(layoutParams);
			mItemView.setVisibility(View.VISIBLE);
		}

		/**
		 * Zero size plus GONE means the slot takes no room in the list.
		 */
		public void hideItem(){
			ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
			layoutParams.width = 0;
			layoutParams.height = 0;
			mItemView.setLayoutParams(layoutParams);
			mItemView.setVisibility(View.GONE);
		}

		/**
		 * Without a login the tag is invisible. Type 1 shows it only for accredited users, types 2
		 * to 4 only when the id is unlocked, and any other type always shows it.
		 */
		private void hideLikeTag(CardInfo data) {
			if(Util.noLogin()){
				mLikeTag.setVisibility(View.INVISIBLE);
			}else {
				switch (data.getBgType()) {
					case 1:
						if (Util.isLoginUserAccreditation(getActivity())) {
							mLikeTag.setVisibility(View.VISIBLE);
						} else {
							mLikeTag.setVisibility(View.INVISIBLE);
						}
						break;
					case 2:
					case 3:
					case 4:
						if (mUnlockCardList.contains(data.getId())) {
							mLikeTag.setVisibility(View.VISIBLE);
						} else {
							mLikeTag.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						mLikeTag.setVisibility(View.VISIBLE);
						break;
				}
			}
		}

		private void setLocalImage(){
			int bgId = mItemData.getId();
			// For logged-in users the countdown ids 17 to 19 take the branch below; any other case
			// uses the local selector directly.
			if(!Util.isLogin() || (bgId < 17 || bgId > 19)){
				mButton.setBackgroundResource(getLocalButtonResourceId(bgId));
			}else{
				// A countdown card that is neither unlocked nor currently counting down is
				// collapsed; for example, 18 in neither state hides the row.
				if (isCountdownUnlock(bgId) || isCurrentCountdown(bgId)) {
					mButton.setBackgroundResource(getLocalButtonResourceId(bgId));
				}else{
					hideItem();
				}
			}
		}
		
		private void setNetworkImage(){
			// The density suffix is appended to both URLs; it is empty when the card has no
			// Postfix.
			String postfix = getPostfix(getResources(), mItemData.getPostfix());
			// Type 1 picks the nsp/sp pair for accredited users and lnsp/lsp otherwise, type 4
			// decides the same way by purchase unlock, and other types always use nsp/sp.
			if(mItemData.getBgType() == 1){
				if(isLoginUserAccreditation()){
					loadButtonDrawable(mItemData.getNspUrl() + postfix, mItemData.getSpUrl() + postfix);
				}else{
					loadButtonDrawable(mItemData.getLnspUrl() + postfix, mItemData.getLspUrl() + postfix);
				}
			}else if(mItemData.getBgType() == 4){
				if(isPurchaseUnlock(mItemData.getId())){
					loadButtonDrawable(mItemData.getNspUrl() + postfix, mItemData.getSpUrl() + postfix);
				}else{
					loadButtonDrawable(mItemData.getLnspUrl() + postfix, mItemData.getLspUrl() + postfix);
				}
			}else{
				loadButtonDrawable(mItemData.getNspUrl() + postfix, mItemData.getSpUrl() + postfix);
			}
		}
		
		/** 加载按钮的网络背景图片 */
		private void loadButtonDrawable(final String normalUrl, final String pressedUrl){
			// The loading selector stays visible until an image arrives.
			mButton.setBackgroundResource(R.drawable.btn_review_loading_selector);
			// One StateListDrawable is shared by both callbacks and filled as each image
			// completes.
			final StateListDrawable drawable = new StateListDrawable();
			
			Util.displayNonViewImage(normalUrl, mLoadImageOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage != null){
						Resources res = WriteBottomCardButtonAdapter.this.getResources();
						// 只有未选中状态才显示 
						drawable.addState(new int[]{-android.R.attr.state_checked}, new BitmapDrawable(res, loadedImage));
						// The drawable is set on the button only in this callback; the pressed
						// image is added to the same object.
						ViewUtil.setBackgroundDrawable(mButton, drawable);
					}
				}
			});
			Util.displayNonViewImage(pressedUrl, mLoadImageOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					if(loadedImage != null){
						Resources res = WriteBottomCardButtonAdapter.this.getResources();
						// 选中状态显示 
						BitmapDrawable bitmapDrawable = new BitmapDrawable(res, loadedImage);
						// The same bitmap serves both the pressed and the checked states.
						drawable.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawable);
						drawable.addState(new int[]{android.R.attr.state_checked}, bitmapDrawable);
					}
				}
			});
			
		}
		
		/**
		 * Picks the suffix by density: below 320 dpi hdpi, below 480 xhdpi, below 640 xxhdpi,
		 * otherwise getXhdpi. For example, 400 dpi gives the xhdpi suffix.
		 */
		private String getPostfix(Resources res, Postfix adaptedPatch){
			if(adaptedPatch == null)
				return "";
			String postfix = null;
			int density = res.getDisplayMetrics().densityDpi;
			if(density < DisplayMetrics.DENSITY_XHIGH){
				// 240dpi
				postfix = adaptedPatch.getHdpi();
			}else if(density < DisplayMetrics.DENSITY_XXHIGH){
				// 320 dpi
				postfix = adaptedPatch.getXhdpi();
			}else if(density < DisplayMetrics.DENSITY_XXXHIGH){
				// 480 dpi
				postfix = adaptedPatch.getXxhdpi();
			}else{
				// 640 dpi
				postfix = adaptedPatch.getXhdpi();
			}
			return postfix;
		}

		@Override
		public void onClick(View v) {
			// A tap on a different card selects it; a tap on the card already selected goes to the
			// like toggle.
			if (mCurrentSelectId != mItemData.getId()) {
				if(mCurrentSelectButton != null){
					mCurrentSelectButton.setChecked(false);
				}
				removeNewTag();
				mButton.setChecked(true);
				// The previous id is saved before it is overwritten, so returnLastSelected can
				// restore it.
				mLastSelectId = mCurrentSelectId;
				mCurrentSelectId = mItemData.getId();
				mCurrentSelectButton = mButton;

				if (mOnCardButtonClickListener != null) {
					mOnCardButtonClickListener.onClickCard(mItemData);
				}

			}else{
				// A CheckBox toggles itself on click, so the check is reapplied to keep the
				// selected card checked.
				mButton.setChecked(true);

				// No request is sent without a login or for a locked card.
				if(Util.noLogin() || islockCard(mItemData)){
					return;
				}
				if(mIsLikeCardType)
					restrictClick(mButton);
				sendLikeMessage();
			}
		}

		private void removeNewTag(){
			// The listener hears only the NEW to OLD change, so onSelectNewCard fires once per
			// card.
			if(mItemData.getIsNew() == CardInfo.NEW){
				mNewCard.setVisibility(View.INVISIBLE);
				mItemData.setIsNew(CardInfo.OLD);
				if (mOnCardButtonClickListener != null) {
					mOnCardButtonClickListener.onSelectNewCard(mItemData);
				}
			}
		}

		/**
		 * Type 0 and unlisted types are never locked, type 1 is locked unless the user is
		 * accredited, and types 2 to 4 are locked unless the id is unlocked.
		 */
		private boolean islockCard(CardInfo data) {
			switch (data.getBgType()) {
				case 0:
					return false;
				case 1:
					return !isLoginUserAccreditation();
				case 2:
				case 3:
				case 4:
					return !mUnlockCardList.contains(mItemData.getId());
			}
			return false;
		}

		private void sendLikeMessage() {
			// onActionStart is sent only when the card is not yet liked.
			if (!mCacheLikeCardInfos.contain(mItemData)) {
				if(mOnCardButtonFavoriteListener != null){
					mOnCardButtonFavoriteListener.onActionStart();
				}
			}
			// This path runs only when the tapped card is the selected one, so mCurrentSelectId
			// equals this item's id.
			sendAutoCancelRequest(new SendFavoriteCardMessage(mCurrentSelectId), new RequestErrorAlertListener<ProcessResult>(){
				@Override
				public void success(ProcessResult result) {
					super.success(result);
					if(mOnCardButtonFavoriteListener != null)
						mOnCardButtonFavoriteListener.onActionSucceed();
					// The cache decides the direction: a cached card is unliked, any other card is
					// liked.
					if (mCacheLikeCardInfos.contain(mItemData)) {
						mLikeTag.setSelected(false);
						mCacheLikeCardInfos.remove(mItemData);

						int position = getAdapterPosition();
						// NO_POSITION means the holder is no longer bound to a row, so nothing is
						// removed then.
						if (mIsLikeCardType && position != RecyclerView.NO_POSITION) {
							getDataList().remove(position);
							notifyItemRemoved(position);
						}

						if(mOnCardButtonFavoriteListener != null)
							mOnCardButtonFavoriteListener.onUnfavorite(mItemData);
					} else {
						mLikeTag.setSelected(true);
						mCacheLikeCardInfos.add(mItemData);
						if(mOnCardButtonFavoriteListener != null)
							mOnCardButtonFavoriteListener.onFavorite(mItemData);
					}
				}
				
				@Override
				public void finish() {
					super.finish();
				}
				
				@Override
				public void error(VolleyError exception) {
					// The listener gets onActionSucceed on error too, as it does on success.
					super.error(exception);
					if(mOnCardButtonFavoriteListener != null){
						mOnCardButtonFavoriteListener.onActionSucceed();
					}
				}
			});
		}
	}

	/**
	 * onActionStart and onActionSucceed bracket a favorite request; onFavorite and onUnfavorite
	 * come after the cache has been updated.
	 */
	public static interface OnCardButtonFavoriteListener{
		void onActionSucceed();
		void onActionStart();
		void onFavorite(CardInfo model);
		void onUnfavorite(CardInfo model);
	}

	/**
	 * onClickCard reports a newly selected card; onSelectNewCard reports a card whose new badge
	 * was just cleared.
	 */
	public static interface OnCardButtonClickListener {
		void onClickCard(CardInfo model);
		void onSelectNewCard(CardInfo model);
	}

	/**
	 * @param cardId 卡片id
	 * @return true: 已解锁的倒计时卡片
	 */
	private boolean isCountdownUnlock(int cardId){
		// Countdown and purchase checks both read the same unlock list.
		return mUnlockCardList.contains(cardId);
	}

	/**
	 * @param cardId 卡片id
	 * @return true: 已解锁的购买卡
	 */
	private boolean isPurchaseUnlock(int cardId){
		return mUnlockCardList.contains(cardId);
	}

	/**
	 * @param cardId 卡片id
	 * @return true: 当前倒计时中的卡片
	 */
	private boolean isCurrentCountdown(int cardId){
		// False when no card is counting down.
		return mCurrentCard != null && mCurrentCard.getBackgroundId() == cardId;
	}

}
