/*
 * Lists card backgrounds, each row with an image and a buy button. The button is disabled for
 * cards whose ids appear in the unlocked list from SyncUnlockCardManager. That list is read at
 * construction and again on each full onChanged notification, so notifyDataSetChanged refreshes it
 * while item-range notifications do not. Tapping buy opens an unlock dialog over the still-locked
 * cards with a nonzero background type, starts it at the tapped card, and passes it the listener
 * set through setOnUnlockListener.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsumeCardAdapter extends BaseRecyclerViewAdapter<CardInfo, ConsumeCardAdapter.Holder> {

	/**
	 * Returned by getCurrentSelectPosition when no item has the requested id.
	 */
	public static final int NO_SELECT = -1;

	private DisplayImageOptions mLoadImageOptions;
	private List<Integer> mUnlockCardList;
	private UnlockCardDialog.OnUnlockListener mListener;

	public ConsumeCardAdapter(Environment environment, List<CardInfo> cards) {
		super(environment, cards);
		mLoadImageOptions = Util.getCoverLoaderOption();
		setUnlockCardInfo();
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				setUnlockCardInfo();
			}
		});
	}

	/**
	 * 设置已经解锁的数据
	 */
	private void setUnlockCardInfo() {
		mUnlockCardList = SyncUnlockCardManager.getInstance().getLockCardList().getUnlockCardBgIdList();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_consume_card, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	public void setOnUnlockListener(UnlockCardDialog.OnUnlockListener listener) {
		mListener = listener;
	}

	/**
	 * Linear scan that returns the first matching index; ids [3, 7, 9] with cardId 7 give 1, while
	 * cardId 5 gives NO_SELECT.
	 */
	public int getCurrentSelectPosition(int cardId) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItem(i).getId() == cardId) {
				return i;
			}
		}
		return NO_SELECT;
	}

	class Holder extends RecyclerView.ViewHolder {
		@Bind(R.id.item_consume_card_image)
		protected ImageView mImage;
		@Bind(R.id.item_consume_card_btn_buy)
		protected ImageView mBtnCard;

		private String cardImageUrl;
		private CardInfo mCardInfo;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		void onBind(CardInfo item, int position) {
			mCardInfo = item;
			// The image URL is the background address with the card's current display postfix
			// appended.
			cardImageUrl = item.getPayExcerptBG() + item.currentDisplayPostfix();
			ImageLoader.getInstance().displayImage(cardImageUrl, mImage, mLoadImageOptions);
			mBtnCard.setEnabled(!mUnlockCardList.contains(item.getId()));
		}

		@OnClick(R.id.item_consume_card_btn_buy)
		void onBuy() {//@on click listener
			showBuyCardDialog();
		}

		private void showBuyCardDialog() {
			// Index of the tapped card within the filtered list; it stays 0 if the tapped card is
			// already unlocked or has background type 0.
			int position = 0;
			ArrayList<CardInfo> unlockCardList = new ArrayList<>();
			for (CardInfo cardInfo : getDataList()) {
				// For example, with four cards where the first has type 0 and the second is
				// unlocked, tapping the fourth yields a two-card list and position 1.
				if (cardInfo.getBgType() != 0 && !mUnlockCardList.contains(cardInfo.getId())) {
					unlockCardList.add(cardInfo);
					if (mCardInfo.getId() == cardInfo.getId()) {
						position = unlockCardList.size() - 1;
					}
				}
			}
			DialogUtil.showUnlockCardDialog(getActivity(), unlockCardList, position, mListener);
		}
	}
}
