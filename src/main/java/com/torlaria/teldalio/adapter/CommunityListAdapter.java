/*
 * Shows a list of communities in a RecyclerView. onCreateViewHolder inflates a row and the Holder
 * binds its views, and onBindViewHolder passes the item at each position to Holder.onBind. onBind
 * fills in the name, introduction, cover, up to three tags, a full marker and a private marker. A
 * tap on a tag container opens the list for that tag. A tap on the row opens the community or, for
 * an invitation-only community where getMember is 0, shows a privacy dialog.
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
import com.torlaria.teldalio.activity.CommunityCreateActivity;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityListAdapter extends BaseRecyclerViewAdapter<CommunityItem, CommunityListAdapter.Holder>{


	private DisplayImageOptions mOptions;

	public CommunityListAdapter(Environment env, List<CommunityItem> data) {
		super(env, data);
		// One set of image options is built per adapter and reused for every row's cover image.
		mOptions = Util.getLoadUserIconOption();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater(R.layout.item_search_comminity, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

		@Bind(R.id.riv_community_icon)
		ImageView mCommunityIcon;

		@Bind(R.id.tv_community_name)
		TextView mCommunityName;

		@Bind(R.id.tv_introduction)
		TextView mIntroduction;

		@Bind(R.id.iv_tag_label)
		ImageView mTagLabel;
		@Bind(R.id.iv_tag_first)
		TextView mTagFirst;
		@Bind(R.id.iv_tag_second)
		TextView mTagSecond;
		@Bind(R.id.iv_tag_third)
		TextView mTagThird;

		@Bind(R.id.tv_community_full)
		TextView mMemberFull;

        @Bind(R.id.item_recommend_privacy_community)
        ImageView mPrivacySymbol;

		TextView[] tagArray;

		CommunityItem mItemData;


		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);

			// Built after ButterKnife.bind because the three tag fields are null until then; the
			// array fixes the display order first, second, third.
			tagArray = new TextView[]{mTagFirst, mTagSecond, mTagThird};
		}

		public void onBind(CommunityItem listResult, int position) {
			mItemData = listResult;

			mCommunityName.setText(listResult.getName());

			mIntroduction.setText(listResult.getIntroduction());

			ImageLoader.getInstance().displayImage(listResult.getCoverUrl(), mCommunityIcon, mOptions);

			List<String> taglists = listResult.getTagList();
			// Rows are recycled, so the label and all tag views are hidden first and only the ones
			// this item needs are shown again; otherwise a row could keep tags from an earlier
			// item.
			mTagLabel.setVisibility(View.GONE);
			for (TextView textView : tagArray) {
				textView.setVisibility(View.GONE);
			}
			if(Util.noEmpty(taglists)){
				mTagLabel.setVisibility(View.VISIBLE);
				// Stops at whichever runs out first, so five tags show only the first three and
				// one tag shows only mTagFirst; the tag string is also stored with setTag for
				// tapTag to read.
				for (int i = 0; i < taglists.size() && i < tagArray.length; i++) {
					tagArray[i].setText(taglists.get(i));
					tagArray[i].setVisibility(View.VISIBLE);
					tagArray[i].setTag(taglists.get(i));
				}
			}

			// A community at its limit, for example 50 users of 50, shows the full marker;
			// INVISIBLE rather than GONE keeps the marker's space in the layout.
			if(listResult.getCurruntUserNum() >= listResult.getMemberLimit()){
				mMemberFull.setVisibility(View.VISIBLE);
			}else {
				mMemberFull.setVisibility(View.INVISIBLE);
			}

            // 类型 2 为私密频道
            if (listResult.getCommunityType() == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION) {
                mPrivacySymbol.setVisibility(View.VISIBLE);
            } else {
                mPrivacySymbol.setVisibility(View.GONE);
            }
		}

		@OnClick({R.id.iv_tag_first_container, R.id.iv_tag_second_container, R.id.iv_tag_third_container})
		protected void tapTag(View view){
			if(view instanceof ViewGroup){
				ViewGroup parent = (ViewGroup) view;
				// The clicked view is a tag container, and the tag string comes from its first
				// child's stored tag; a click on a view that is not a ViewGroup does nothing.
				String  value = (String) parent.getChildAt(0).getTag();
				ActivityUtil.showCommunityTagList(getActivity(), value);
			}
		}

		@Override
		public void onClick(View v) {
			// mItemData is the item from the latest onBind, so the click acts on the community the
			// row currently shows.
			if (mItemData.getCommunityType() == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION
                    && mItemData.getMember() == 0) {
                DialogUtil.showCommunityPrivacy(getActivity(), mItemData.getUserId());
            } else {
                ActivityUtil.showCommunityContent(getActivity(), mItemData);
            }
		}
	}


}
