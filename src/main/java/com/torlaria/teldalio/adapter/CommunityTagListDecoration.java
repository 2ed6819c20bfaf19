/*
 * Spaces the items of a RecyclerView by giving every item the same offsets, all derived from one
 * dimension resource read once in the constructor.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.teldalio.R;

public class CommunityTagListDecoration extends RecyclerView.ItemDecoration {

	private int mSpace;

	public CommunityTagListDecoration(Context context) {
		mSpace = context.getResources().getDimensionPixelSize(R.dimen.activity_community_tag_margin_half);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// A value of 4 px yields offsets of 0 left, 4 top, 8 right and 4 bottom around each item.
		outRect.set(0, mSpace, mSpace * 2, mSpace);
	}

}
