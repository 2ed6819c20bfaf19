/*
 * A clickable footer holding one search image, sized like a community card in a two-column grid.
 * Tapping anywhere on it opens the join-community screen through ActivityUtil. The image width is
 * the screen width minus three card paddings, halved. The height is that width divided by 0.69.
 * The image margins equal the card shadow sizes, so it lines up with the shadowed cards around it.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;

/**
 * 社区书库尾部
 */
public class CommunitySearchFooter extends LinearLayout implements View.OnClickListener{

	public CommunitySearchFooter(Context context) {
		super(context);
		init(context);
	}

	public CommunitySearchFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunitySearchFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunitySearchFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		float padding = context.getResources().getDimension(R.dimen.community_card_padding); //整体的padding值
		int lftRteShadowWidth = context.getResources().getDimensionPixelOffset(R.dimen.community_card_left_right_shadow);
		int bottomShadowHeight = context.getResources().getDimensionPixelOffset(R.dimen.community_card_bottom_shadow);
		int topShadowHeight = context.getResources().getDimensionPixelOffset(R.dimen.community_card_top_shadow);
		// For example, a 1080 px screen with 30 px padding gives (1080 - 90) / 2 = 495 px.
		int itemWidth = (int) ((getResources().getDisplayMetrics().widthPixels - padding * 3) / 2);

		ImageView ivSearch = new ImageView(context);
		// The height keeps the card's width-to-height ratio of 0.69. Continuing the example, 495 /
		// 0.69 = 717.39, which truncates to 717 px.
		LayoutParams layoutParams = new LayoutParams(itemWidth, (int) (itemWidth/0.69f));
		layoutParams.setMargins(lftRteShadowWidth, topShadowHeight, lftRteShadowWidth, bottomShadowHeight);
		ivSearch.setLayoutParams(layoutParams);
		ivSearch.setImageResource(R.drawable.btn_group_item_search_selector);
		ivSearch.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(ivSearch);

		// The listener is set on the whole layout, so margins around the image respond to taps as
		// well.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast needs the view's context to be an Activity, or a ClassCastException is thrown.
		ActivityUtil.showJoinCommunity((Activity) getContext());
	}
}
