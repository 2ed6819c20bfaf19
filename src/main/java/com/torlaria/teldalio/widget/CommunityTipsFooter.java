/*
 * A centred, full-width grey tip text placed at the bottom of community lists. The top padding is
 * the tip padding minus the card padding, because the card above already adds its own spacing. The
 * bottom padding is the full tip padding. For example, a 20 px tip padding and an 8 px card
 * padding give 12 px on top and 20 px below.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

/**
 * 社区列表尾部的说明文字.
 */
public class CommunityTipsFooter extends AppCompatTextView{

	public CommunityTipsFooter(Context context) {
		super(context);
		init(context);
	}

	public CommunityTipsFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommunityTipsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context){
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 顶部间距扣除卡片的padding
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.community_card_footer_tips_padding);
	    setPadding(0,
                padding - context.getResources().getDimensionPixelOffset(R.dimen.community_card_padding),
                0,
                padding);
		setGravity(Gravity.CENTER);
		setTextColor(Util.getColor(context, R.color.app_grey_light));
		// The one-argument setTextSize uses sp units, so this is 10 sp.
		setTextSize(10);
		// No extra spacing is added; lines are spaced at 1.3 times their normal height.
		setLineSpacing(0, 1.3f);
        setText(R.string.view_tips_group_item);
	}
}
