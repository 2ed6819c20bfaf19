/*
 * Spaces list items by giving every item except the first half the given space above and below.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每个item的间隙给它padding
 */
public class ReadingExcerptItemDecoration extends RecyclerView.ItemDecoration {
	
	private int mSpace;

	public ReadingExcerptItemDecoration(int space) {
		this.mSpace = space;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		if(parent.getChildAdapterPosition(view) == 0) {
			// 第一个item没有padding
			outRect.set(0, 0, 0, 0);
		} else {
			// For a space of 10, two inner items end up 5 + 5 = 10 apart, while the first and
			// second items are only 5 apart. Integer halving makes 7 give 3 + 3.
			outRect.set(0, mSpace/2, 0, mSpace/2);
		}
	}
	
}
