/*
 * Large play control for a card: an animated loading indicator, a play image and a duration label
 * placed at the bottom center. init first runs the inherited setup, then creates the three views,
 * stores them in the inherited fields and adds them as children.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.Util;

public class BigCardPlayView extends BaseCardPlayView{

    public BigCardPlayView(Context context) {
        super(context);
    }

    public BigCardPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigCardPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init( Context context ){
        super.init(context);

        mLoadView = new RecordLoadingAnimation(context);
        // Added first, so the image and label added after it are drawn above it.
        addView(mLoadView);

        mImage = new ImageView(context);
        mImage.setId(R.id.item_big_excerpt_play_record);
        mImage.setImageResource(R.drawable.btn_big_card_paly_record_selector);
        addView(mImage);

        mDuration = new TextView(context);
        // 11 is in scaled pixels, the unit setTextSize uses by default.
        mDuration.setTextSize(11);
        mDuration.setGravity(Gravity.CENTER_HORIZONTAL);
        mDuration.setTextColor( Util.getColor(context, R.color.app_text_red) );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules apply only when the parent is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), 12);
        // Added last, so the duration label is drawn on top of the image and the loading view.
        addView(mDuration, layoutParams);
    }


}
