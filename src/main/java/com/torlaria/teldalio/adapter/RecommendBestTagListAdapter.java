/*
 * Lists best tags in a RecyclerView, each drawn as a CommunityHotTag with its add button shown,
 * inside a FrameLayout built in code. Tapping the tag opens that tag's excerpt list. Tapping its
 * add button hands the bound BestTag to the OnAddTagListener, if one is set.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.BestTag;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.widget.CommunityHotTag;

import java.util.List;

public class RecommendBestTagListAdapter extends BaseRecyclerViewAdapter<BestTag, RecommendBestTagListAdapter.Holder>{

	private OnAddTagListener mAddTagListener;
	
	public RecommendBestTagListAdapter(Environment environment,	List<BestTag> dataList) {
		super(environment, dataList);
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The item view is created in code rather than inflated; Holder adds the tag view and the
		// padding to it.
		return new Holder(new FrameLayout(parent.getContext()));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position));
	}

	class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, CommunityHotTag.OnAddListener{
		
		private CommunityHotTag mTagView;
		private BestTag mBestTag;
		
		/**
		 * The padding is none on the left, the half margin on the top and bottom, and the full
		 * margin on the right.
		 */
		public Holder(FrameLayout itemView) {
			super(itemView);
			this.mTagView = new CommunityHotTag(itemView.getContext());
			this.mTagView.showAddButton(true);
			this.mTagView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.mTagView.setOnAddListener(this);
			this.mTagView.setOnClickListener(this);
			itemView.addView(this.mTagView);
			itemView.setPadding(0, getDimenPixel(R.dimen.activity_community_tag_margin_half), getDimenPixel(R.dimen.activity_community_tag_margin), getDimenPixel(R.dimen.activity_community_tag_margin_half));
		}
		
		/**
		 * Only the tag name is shown. The whole BestTag is kept for the click and add callbacks.
		 */
		public void onBind(BestTag bestTag){
			this.mBestTag = bestTag;
			this.mTagView.setText(this.mBestTag.getName());
		}
		
		@Override
		public void onClick(View view) {
			// restrictClick runs before opening the excerpt list, which takes the bound tag's id
			// and name.
			restrictClick(view);
			ActivityUtil.showBestTagExcerptList(getActivity(), this.mBestTag.getId(), this.mBestTag.getName());
		}

		/**
		 * The tag string from the view is ignored; the listener receives the bound BestTag object.
		 * With no listener set, the add tap does nothing.
		 */
		@Override
		public void onAdd(String tag) {
			if(mAddTagListener != null)
				mAddTagListener.onAddTag(this.mBestTag);
		}
	}

	public void setOnAddTagListener(OnAddTagListener listener){
		this.mAddTagListener = listener;
	}
	public interface OnAddTagListener{
		void onAddTag(BestTag tag);
	}
}
