/*
 * Builds a clickable create-community card in code: one ImageView sized from the screen width with
 * a 0.69 width-to-height ratio, placed inside this layout. A tap anywhere on the layout opens the
 * community create screen.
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

public class CommunityCreateFooter extends LinearLayout implements View.OnClickListener{

    public CommunityCreateFooter(Context context) {
        super(context);
        init(context);
    }

    public CommunityCreateFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommunityCreateFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommunityCreateFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        float hPadding = context.getResources().getDimension(R.dimen.community_card_padding) * 3;
        int hMargin = context.getResources().getDimensionPixelOffset(R.dimen.community_card_left_right_shadow);
        int bMargin = context.getResources().getDimensionPixelOffset(R.dimen.community_card_bottom_shadow);
        int tMargin = context.getResources().getDimensionPixelOffset(R.dimen.community_card_top_shadow);
        // The width is half of what remains after three card paddings. With a 1080 px screen and
        // 16 px padding, that is (1080 - 48) / 2 = 516 px wide and 516 / 0.69 = 747 px tall after
        // truncation.
        int width = (int) ((getResources().getDisplayMetrics().widthPixels - hPadding) / 2);
        float rate = 0.69f;
        ImageView image = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int)(width / rate));
        // Margins match the card shadow dimensions on each side.
        layoutParams.setMargins(hMargin, tMargin, hMargin, bMargin);
        image.setLayoutParams(layoutParams);
        image.setImageResource(R.drawable.btn_group_item_create_selector);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(image);
        setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// The context must be an Activity for this cast.
		ActivityUtil.showCommunityCreate((Activity) getContext());
	}
}
