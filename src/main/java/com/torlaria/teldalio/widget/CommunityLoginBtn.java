/*
 * Builds a login prompt row in code: a full-width, centered text button inside a LinearLayout that
 * opens the login dialog when tapped.
 */
package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;

/**
 * 登陆按钮
 *
 */
public class CommunityLoginBtn extends LinearLayout implements View.OnClickListener{

	public CommunityLoginBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init( context );
	}

	public CommunityLoginBtn(Context context) {
		super(context);
		this.init( context );
	}

	public CommunityLoginBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init( context );
	}
	
	private void init( Context context ){
		int leftRightShadow = context.getResources().getDimensionPixelOffset( R.dimen.community_card_left_right_shadow );
		int padding = context.getResources().getDimensionPixelOffset( R.dimen.community_card_padding );
		// RecyclerView.LayoutParams let the row be returned directly as a list item view. A parent
		// that sets its own params replaces these.
		this.setLayoutParams( new RecyclerView.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT ) );
		
		LayoutParams lParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// The side margins use the card shadow inset and the top margin uses the card padding;
		// there is no bottom margin.
		lParams.setMargins( leftRightShadow, padding, leftRightShadow, 0);
		TextView login = new TextView( context );
		login.setLayoutParams( lParams );
		int logPadding =  context.getResources().getDimensionPixelOffset(R.dimen.community_login_padding);
		login.setPadding( 0, logPadding, 0, logPadding );
		login.setGravity( Gravity.CENTER );
		login.setTextColor( Util.getColor(context, R.color.app_white) );
		login.setBackgroundResource( R.drawable.btn_large_button_selector );
		login.setTextSize( 12 );

		login.setText( R.string.fragment_community_login );
		// Only the TextView listens, so taps on it open the dialog but taps on the margins around
		// it do not.
		login.setOnClickListener( this );

		this.addView( login );
	}

	@Override
	public void onClick(View v) {
		// This requires an Activity context; the cast throws otherwise.
		DialogUtil.showLogin((Activity) getContext());
	}
}
