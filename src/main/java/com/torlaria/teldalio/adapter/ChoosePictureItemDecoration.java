/*
 * Adds the same padding dimension on all four sides of every picture grid item, so neighbouring
 * items sit two spaces apart and edge items one space from the list's bounds.
 */
package com.torlaria.teldalio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlaria.teldalio.R;

public class ChoosePictureItemDecoration extends RecyclerView.ItemDecoration{
	
	private int mSpace;
	
	public ChoosePictureItemDecoration(Context context){
		this.mSpace  = context.getResources().getDimensionPixelOffset(R.dimen.activity_choose_picture_padding);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(mSpace, mSpace, mSpace, mSpace);
	}

}
