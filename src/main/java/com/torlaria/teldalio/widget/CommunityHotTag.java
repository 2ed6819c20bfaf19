/*
 * Builds a tag chip in code: a centered text label followed by an add icon, laid out in a
 * horizontal row. Tapping the chip opens the tag list for the label's current text. The icon
 * handles its own clicks and passes that same text to the OnAddListener, if one is set.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

/**
 * 社区话题标签，流行的\我加入的
 *
 */
public class CommunityHotTag extends LinearLayout {
	
	private ImageView mBtnAdd;
	private TextView mText;
	private OnAddListener mListener;
	
	public CommunityHotTag(Context context) {
		super(context);
		init(context, null);
	}

	public CommunityHotTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommunityHotTag(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityHotTag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs ){
		this.setBackgroundResource(R.drawable.background_community_tag);
		this.setOrientation( LinearLayout.HORIZONTAL );
		// The chip starts with the add icon's right padding; showAddButton replaces it.
		this.setPadding( 0, 0, this.getPixels( R.dimen.community_tag_add_right_padding ), 0 );

		mBtnAdd = new ImageView( context );
		mBtnAdd.setImageResource( R.drawable.btn_community_tag_add_selector );
		mBtnAdd.setOnClickListener( mBtnAddListener );
		
		mText = new TextView( context );
		mText.setGravity( Gravity.CENTER );
		// The single-argument setTextSize takes scaled pixels, so 13 means 13sp.
		mText.setTextSize( 13 );
		mText.setTextColor( Util.getColor( context, R.color.app_white ) );
		mText.setMinimumWidth( this.getPixels( R.dimen.community_tag_minimum_width ) );
		mText.setMinimumHeight( this.getPixels(R.dimen.community_tag_minimum_height) );
		mText.setPadding( this.getPixels( R.dimen.community_tag_padding ), 0, this.getPixels( R.dimen.community_tag_add_right_padding ), 0);
		
		LinearLayout.LayoutParams tagParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		tagParams.gravity = Gravity.CENTER_HORIZONTAL ;
		this.addView( mText, tagParams );
		
		LinearLayout.LayoutParams addParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		addParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		this.addView( mBtnAdd, addParams );

		// Field initializers for both click listeners run after super() returns and before the
		// constructor body. That means both listeners are already set when init attaches them
		// here.
		this.setOnClickListener( mTagClickListener );
	}
	
	/**
	 * 获得dimens的大小
	 */
	private int getPixels( @DimenRes int resId ){
		// Converts the dimension and rounds it to whole pixels.
		return this.getResources().getDimensionPixelSize( resId );
	}
	
	/**
	 * 添加号按钮监听
	 */
	private View.OnClickListener mBtnAddListener = new OnClickListener() {
		@Override
		public void onClick( View v ) {
			// With no listener set, a tap on the icon does nothing.
			if( mListener != null ){
				mListener.onAdd( mText.getText().toString() );
			}
		}
	};
	
	private View.OnClickListener mTagClickListener = new OnClickListener() {
		@Override
		public void onClick( View v ) {
			// This needs an Activity context; otherwise the cast throws.
			ActivityUtil.showCommunityTagList( (Activity) getContext(),  mText.getText().toString() );
		}
	};
	
	/**
	 * 是否展示添加按钮
	 */
	public void showAddButton( boolean isShow ){
		// GONE removes the icon from the row's measurement, not just from view. Whatever isShow
		// is, the right padding becomes community_tag_text_right_padding.
		mBtnAdd.setVisibility( isShow ? View.VISIBLE : View.GONE );
		this.setPadding( 0, 0, this.getPixels( R.dimen.community_tag_text_right_padding ), 0 );
	}
	
	/**
	 * 话题名称
	 */
	public void setText( CharSequence text ){
		// The text set here is what both click paths read back later.
		mText.setText( text );
	}
	
	/**
	 * 话题点加号监听
	 */
	public void setOnAddListener( OnAddListener listener ){
		mListener = listener;
	}
	
	/**
	 * 话题点加号监听
	 *
	 */
	public interface OnAddListener{
		public void onAdd( String tagName );
	}
	
}
