/*
 * Builds one row of an identify-condition list from an Identify model passed at construction. Each
 * constructor stores the model and a fulfilled-badge URL, inflates the row layout into this
 * FrameLayout, binds the child views, then fills them. Both images load through the shared
 * ImageLoader with one listener that rescales the loaded bitmap for its ImageView. The counts,
 * text colours and badge depend on the model's count strings and status, and a shared font is
 * applied when a synced switch reads "on". initView must run before initContext, because
 * initContext writes into the views that initView looks up.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.model.Identify;
import com.torlaria.teldalio.util.ImageUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class IdentifyConditionView extends FrameLayout{
	
	ImageView ivItemLogo;
	TextView tvItemDescript,tvItemCurrentNum,tvTtemDiver,tvItemRequireNum,tvItemCurrentNumTen;
	ImageView ivItemFulfillLogo;
	/**
	 * Status codes compared with Identify.getStatus(); any other value leaves the text colours at
	 * the layout defaults and the badge visibility unchanged.
	 */
	private static final int SATISFY = 1, DISSATISFY = 0;
	/**
	 * Field initialisers run before the constructor body, so this font and the image options are
	 * ready when initContext uses them.
	 */
	private Typeface founderQk = TypefaceManager.getInstance().getFounderQk();
	private DisplayImageOptions mImageOption = Util.getImageLoaderScheme();
	private Identify mIdentify;
	private String mFulfillLogoUrl;

	/**
	 * Shared by both image loads: on completion it passes the requesting view and its bitmap to
	 * ImageUtil.setImageViewScale; start, failure and cancel do nothing.
	 */
	private ImageLoadingListener imageScaleLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ImageView img = (ImageView) view;
			ImageUtil.setImageViewScale(getContext(), img, loadedImage);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IdentifyConditionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,Identify identify,String fulfillLogoUrl) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mIdentify = identify;
		mFulfillLogoUrl = fulfillLogoUrl;
		initView();
		initContext();
	}

	public IdentifyConditionView(Context context, AttributeSet attrs, int defStyleAttr,Identify identify,String fulfillLogoUrl) {
		super(context, attrs, defStyleAttr);
		mIdentify = identify;
		mFulfillLogoUrl = fulfillLogoUrl;
		initView();
		initContext();
	}
	
	public IdentifyConditionView(Context context, AttributeSet attrs,Identify identify,String fulfillLogoUrl) {
		super(context, attrs);
		mIdentify = identify;
		mFulfillLogoUrl = fulfillLogoUrl;
		initView();
		initContext();
	}

	public IdentifyConditionView(Context context,Identify identify,String fulfillLogoUrl) {
		super(context);
		mIdentify = identify;
		mFulfillLogoUrl = fulfillLogoUrl;
		initView();
		initContext();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout's children directly, which is why
		// findViewById on this view finds them.
		inflate(getContext(), R.layout.listitem_identify_condition, IdentifyConditionView.this);
		ivItemLogo = (ImageView) findViewById(R.id.iv_item_logo);
		tvItemDescript = (TextView) findViewById(R.id.tv_item_descript);
		tvItemCurrentNum = (TextView) findViewById(R.id.tv_item_currentNum);
		tvTtemDiver = (TextView) findViewById(R.id.tv_item_diver);
		tvItemRequireNum = (TextView) findViewById(R.id.tv_item_requireNum);
		ivItemFulfillLogo = (ImageView) findViewById(R.id.iv_item_fulfillLogo);
		tvItemCurrentNumTen = (TextView) findViewById(R.id.tv_item_currentNum_ten);
	}
	private void initContext(){
		
		ImageLoader.getInstance().displayImage(mIdentify.getLogo(), ivItemLogo, mImageOption,imageScaleLoadingListener);
		tvItemDescript.setText(mIdentify.getDescript());
		// Both count strings must be non-empty; otherwise only the divider is hidden and the count
		// views keep their layout text. Integer.parseInt throws NumberFormatException on a
		// non-numeric string, which would fail the constructor.
		if(!TextUtils.isEmpty(mIdentify.getCurrentNum()) && !TextUtils.isEmpty(mIdentify.getRequireNum())){
			int num = Integer.parseInt(mIdentify.getCurrentNum());
			// A required count of zero or less hides the divider and leaves both count views
			// unset.
			if(Integer.parseInt(mIdentify.getRequireNum()) > 0){
				String currentNum = Util.shortNumber(num);
				// The extra view is shown only above 9999: 12345 shows it next to the text from
				// Util.shortNumber, while 9999 hides it.
				if (num > 9999) {
					tvItemCurrentNumTen.setVisibility(VISIBLE);
				} else {
					tvItemCurrentNumTen.setVisibility(GONE);
				}
				tvItemCurrentNum.setText(currentNum);
				tvItemRequireNum.setText(mIdentify.getRequireNum());
			}else{
				tvTtemDiver.setVisibility(GONE);
			}
		}else{
			tvTtemDiver.setVisibility(GONE);
		}
		// 状态:0未满足,1已完成
        int status = mIdentify.getStatus();
        // Status 1 turns every text but the required count red and loads the badge from
        // mFulfillLogoUrl with the same scaling listener.
        if(status == SATISFY){
        	tvItemDescript.setTextColor(Util.getColor(getContext(), R.color.identify_red));
        	tvItemCurrentNum.setTextColor(Util.getColor(getContext(), R.color.identify_red));
        	tvItemCurrentNumTen.setTextColor(Util.getColor(getContext(), R.color.identify_red));
        	tvTtemDiver.setTextColor(Util.getColor(getContext(), R.color.identify_red));
        	ivItemFulfillLogo.setVisibility(View.VISIBLE);
        	ImageLoader.getInstance().displayImage(mFulfillLogoUrl, ivItemFulfillLogo, mImageOption,imageScaleLoadingListener);
        }else if(status == DISSATISFY){
        	tvItemDescript.setTextColor(Util.getColor(getContext(), R.color.identify_descript));
        	tvItemCurrentNum.setTextColor(Util.getColor(getContext(), R.color.identify_currentNum));
        	tvItemCurrentNumTen.setTextColor(Util.getColor(getContext(), R.color.identify_currentNum));
        	tvTtemDiver.setTextColor(Util.getColor(getContext(), R.color.identify_currentNum));
        	ivItemFulfillLogo.setVisibility(View.GONE);
        }
        // The required count is red for every status.
        tvItemRequireNum.setTextColor(Util.getColor(getContext(), R.color.identify_red));
        // Calling equals on the literal gives false rather than an exception when the font switch
        // value is null.
        if("on".equals(Util.getSyncParameter().getFontSwitch())){
        	tvItemDescript.setTypeface(founderQk);
        	tvItemCurrentNum.setTypeface(founderQk);
        	tvItemCurrentNumTen.setTypeface(founderQk);
        	tvTtemDiver.setTypeface(founderQk);
        	tvItemRequireNum.setTypeface(founderQk);
        }
	}
}
