/*
 * Builds its single full-width, wrap-height image card in code and listens for taps on the whole
 * layout.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;

/**
 * Full-width search button card placed in a RecyclerView. A tap opens the join-community page,
 * as CommunitySearchFooter does.
 */
public class CommunityFlatSearchFooter extends LinearLayout implements View.OnClickListener{

	public CommunityFlatSearchFooter(Context context) {
		super(context);
		init(context);
	}

	public CommunityFlatSearchFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityFlatSearchFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityFlatSearchFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){
		int hMargin = context.getResources().getDimensionPixelOffset(R.dimen.community_card_left_right_shadow);
		// The card padding serves as the top and bottom margin, and the shadow width as the side
		// margins.
		int vMargin = context.getResources().getDimensionPixelOffset(R.dimen.community_card_padding);
		// The params are set on the footer itself, so it must be a direct RecyclerView child.
		RecyclerView.LayoutParams cardViewParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		cardViewParams.setMargins(hMargin, vMargin, hMargin, vMargin);
		setLayoutParams(cardViewParams);

		// The LinearLayout converts these plain ViewGroup params into its own type when the image
		// is added.
		ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(linearParams);
		imageView.setImageResource(R.drawable.btn_group_btn_search_selector);
		// FIT_XY stretches the drawable to fill the image view in both directions, ignoring its
		// aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);
		// The image has no listener and is not clickable, so its taps pass up to this layout,
		// making the whole card one target.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Casts the context to Activity, so the footer must live in an Activity.
		ActivityUtil.showJoinCommunity((Activity)getContext());
	}
}
