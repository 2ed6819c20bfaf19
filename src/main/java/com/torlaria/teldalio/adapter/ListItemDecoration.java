/*
 * Adds a top gap of the given pixel size above list rows, except the first two rows and the last
 * row.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

	private int mSpace;

	public ListItemDecoration(int space){
		mSpace = space;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// With 10 items, positions 2 to 8 get the gap. A view with no adapter position gets -1 and
		// is left at zero.
		if (position > 1 && position < state.getItemCount() - 1) {
			outRect.set(0,mSpace,0,0);
		}
	}
}
