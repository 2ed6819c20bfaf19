/*
 * Builds a tag chip in code as a horizontal LinearLayout with a remove icon on the left and a
 * centred label, styled from resources. Tapping the remove icon passes this tag to the
 * OnRemoveListener if one is set. Tapping elsewhere on the chip opens the community tag list
 * through ActivityUtil with the label's current text.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

/**
 * 添加的圈子标签
 */
public class CommunityAddedTag extends LinearLayout{
	
	private ImageView mBtnRemove; //移除按钮
	
	private TextView mText; //标签文字
	
	private OnRemoveListener mListener;
	
	public CommunityAddedTag(Context context) {
		super(context);
		init(context, null);
	}
	
	public CommunityAddedTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public CommunityAddedTag(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommunityAddedTag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		this.setBackgroundResource(R.drawable.background_community_tag);
		this.setOrientation(HORIZONTAL);
		
		mBtnRemove = new ImageView(context);
		mBtnRemove.setImageResource(R.drawable.btn_community_tag_remove_selector);
		mBtnRemove.setOnClickListener(mBtnRemoveListener);
		
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		mText.setTextColor(Util.getColor(context, R.color.app_white));
		// The minimum sizes come from dimension resources converted to pixels by getPixels.
		mText.setMinimumWidth(getPixels(R.dimen.community_tag_minimum_width));
		mText.setMinimumHeight(getPixels(R.dimen.community_tag_minimum_height));
		
		LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// A negative left margin pulls the remove icon left into the chip's left padding.
		layoutParams1.setMargins(-getPixels(R.dimen.community_tag_add_right_padding), 0, 0, 0);
		addView(mBtnRemove, layoutParams1);
		
		LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
		addView(mText, layoutParams2);
		
		// Only horizontal padding is set; the height comes from the label's minimum height.
		setPadding(getPixels(R.dimen.community_tag_padding), 0, getPixels(R.dimen.community_tag_padding), 0);
		setOnClickListener(mTagClickListener);
	}
	
	/**
	 * Resolves a dimension resource to whole pixels for the current display.
	 */
	private int getPixels(@DimenRes int res){
		return getResources().getDimensionPixelSize(res);
	}
	
	public void setText(CharSequence text){
		mText.setText(text);
	}
	
	public CharSequence getText(){
		return mText.getText();
	}
	
	/**
	 * 设置是否显示移除的按钮
	 * @param show
	 */
	public void showRemoveButton(boolean show){
		// GONE rather than INVISIBLE, so a hidden button takes no space and the label shifts left.
		mBtnRemove.setVisibility(show ? VISIBLE : GONE);
	}
	
	public void setOnRemoveListener(OnRemoveListener listener){
		mListener = listener;
	}
	
	private OnClickListener mBtnRemoveListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Without a listener, tapping remove does nothing; the tag never removes itself.
			if(mListener != null){
				mListener.onRemove(CommunityAddedTag.this);
			}
		}
	};
	
	/**
	 * 点击标签弹出圈子标签列表
	 */
	private OnClickListener mTagClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The context must be an Activity, or the cast throws ClassCastException. Taps on the
			// remove icon are consumed by its own listener and do not reach this one.
			ActivityUtil.showCommunityTagList((Activity) CommunityAddedTag.this.getContext(), CommunityAddedTag.this.mText.getText().toString());
		}
	};
	
	/**
	 * Implemented by the owner, which receives the tag instance to remove.
	 */
	public interface OnRemoveListener{
		void onRemove(CommunityAddedTag tag);
	}
}
