package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Load-more helper whose footer shows a loading indicator, then a "no more" tip at the end.
 */
public class TipsLoadMoreHelper extends BasicLoadMoreHelper {

	public TipsLoadMoreHelper(Context context) {
		super(context);
	}

	@Override
	protected BaseMoreLoadLayout createFooterView(RecyclerView recyclerView) {
		// ExcerptMoreLoadLayout sets its own full-width, fixed-height params.
		ExcerptMoreLoadLayout footerView = new ExcerptMoreLoadLayout(recyclerView.getContext());
		setFooterView(footerView, recyclerView);
		return footerView;
	}
}
