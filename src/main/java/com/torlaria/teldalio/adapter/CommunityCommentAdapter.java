/*
 * Comment list adapter for community screens: it inflates the shared item_comment layout but uses
 * CommunityHolder, which after the base setup gives the comment container horizontal padding from
 * community_comment_padding.
 */
package com.torlaria.teldalio.adapter;

import android.support.annotation.DimenRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.CommentText;

import java.util.List;

public class CommunityCommentAdapter extends CommentAdapter{

	public CommunityCommentAdapter(Environment activity,
			List<CommentText> comments) {
		super(activity, comments);
	}
	
	@Override
	protected View initItemView(int position, ViewGroup parent, LayoutInflater inflater) {
		Holder holder = new CommunityHolder();
		View view = inflater.inflate(R.layout.item_comment, parent, false);
		holder.init(view);
		// The holder is stored as the row's tag so it stays attached to the inflated view.
		view.setTag(holder);
		return view;
	}


	/**
	 * Returns a pixel offset for a dimen resource.
	 */
	protected int getPixels(@DimenRes int id){
		return activity.getResources().getDimensionPixelOffset(id);
	}

	class CommunityHolder extends Holder{

		@Override
		protected void init(View holder) {
			super.init(holder);
			// Top and bottom are set to 0, so any vertical padding from the layout is replaced and
			// only the sides are padded.
			commentContainer.setPadding(getPixels(R.dimen.community_comment_padding), 0, getPixels(R.dimen.community_comment_padding), 0);
		}
		
	}
	
}
