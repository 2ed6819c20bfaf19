/*
 * Adds vertical gaps between RecyclerView items. The first item gets no offset, each later item
 * gets mSpace above it, and the last item also gets half of mSpace below it.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DiscoverItemDecoration extends RecyclerView.ItemDecoration{
	
	private int mSpace;
	
	private static final int FIRST_ITEM = 0;
	
	public DiscoverItemDecoration(int space){
		this.mSpace = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
		int position = parent.getChildAdapterPosition(view);
		//第一个
		if(position == FIRST_ITEM){
			outRect.set(0, 0, 0, 0);
		}else if(position == state.getItemCount() - 1){
			// Integer division: with space 15 the last item gets 15 above and 7 below. A one-item
			// list takes the first branch instead, so that item gets no offset.
			outRect.set(0, mSpace, 0, mSpace / 2);
		}else{
			outRect.set(0, mSpace, 0, 0);
		}
	}
}
