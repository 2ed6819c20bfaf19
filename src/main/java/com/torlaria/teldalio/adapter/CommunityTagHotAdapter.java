/*
 * Shows a list of tag strings in a RecyclerView as CommunityHotTag views. Each row view is created
 * in code rather than inflated, its add button is hidden, and binding only sets the tag text.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.widget.CommunityHotTag;

import java.util.List;

public class CommunityTagHotAdapter extends BaseRecyclerViewAdapter<String, CommunityTagHotAdapter.Holder> {

	public CommunityTagHotAdapter(Environment environment, List<String> tags) {
		super(environment, tags);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// No layout params are set here, so the row view relies on whatever the RecyclerView's
		// layout manager assigns.
		return new Holder(new CommunityHotTag(getActivity()));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getDataList().get(position));
	}

	class Holder extends RecyclerView.ViewHolder {
		CommunityHotTag mTag;
		/**
		 * Text from the last bind; it is only ever assigned in onBind.
		 */
		String mTagText;

		public Holder(CommunityHotTag tag) {
			super(tag);
			mTag = tag;
			mTag.showAddButton(false);
		}

		public void onBind(String tagText) {
			mTagText = tagText;
			mTag.setText(tagText);
		}

	}
}
