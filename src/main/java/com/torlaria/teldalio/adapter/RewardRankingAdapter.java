/*
 * Lists reward ranking entries in a RecyclerView. Each row shows the avatar, name, number of
 * carrots given, and a verification mark shown only for verified user types. Tapping the avatar
 * opens that user's profile, using the entry stored at bind time.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.RewardRankingInfo;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RewardRankingAdapter extends BaseRecyclerViewAdapter<RewardRankingInfo, RewardRankingAdapter.Holder>{

	/**
	 * Built once per adapter and shared by every holder's avatar load.
	 */
	private DisplayImageOptions mOptions = Util.getLoadUserIconOption();
	
	public RewardRankingAdapter(Environment environment, List<RewardRankingInfo> dataList) {
		super(environment, dataList);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_reward_ranking, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position));
	}

	class Holder extends RecyclerView.ViewHolder{
		
		@Bind(R.id.item_reward_ranking_user_icon)
		ImageView mUserIcon;
		
		@Bind(R.id.item_reward_ranking_user_name)
		TextView mUserName;
		
		@Bind(R.id.item_reward_ranking_reward_number)
		TextView mRewardNumber;			// 赏萝卜的数量

		@Bind(R.id.item_reward_ranking_accreditation)
		ImageView mAccreditation;		// 认证标识
		
		/**
		 * Kept so the avatar click opens the profile of the entry this row currently shows.
		 */
		RewardRankingInfo mItemData;		// 自己所在列表项的数据
		
		public Holder(View itemView) {
			super (itemView);
			ButterKnife.bind(this, itemView);
		}
		
		public void onBind(RewardRankingInfo itemData){
			mItemData = itemData;
			ImageLoader.getInstance().displayImage(mItemData.getUserIcon(), mUserIcon, mOptions);
			mUserName.setText(mItemData.getUserName());
			// The carrot count is shortened by Util.shortNumberChineseSuffix and wrapped as
			// "送出…个萝卜".
			mRewardNumber.setText("送出" + Util.shortNumberChineseSuffix(mItemData.getCarrot()) + "个萝卜");
			// GONE, so an unverified row leaves no space where the badge would be.
			mAccreditation.setVisibility(Util.isAccreditation(mItemData.getUserType()) ? View.VISIBLE : View.GONE);
		}

		@OnClick(R.id.item_reward_ranking_user_icon)
		protected void onClickUserIcon(){
			ActivityUtil.showUserInfo(getActivity(), mItemData.getId());
		}
	}
}
