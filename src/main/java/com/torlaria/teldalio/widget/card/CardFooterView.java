/*
 * Footer strip shown below a share card: each constructor inflates view_card_footer into the view,
 * binds the divider and text fields, gives it full width and a 37dp height, and sets the Founder
 * Qk typeface on the text. The setters let CardTool restyle the divider colour and the text's
 * colour and typeface.
 */
package com.torlaria.teldalio.widget.card;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.TypefaceManager;

public class CardFooterView extends RelativeLayout {
	
	@Bind(R.id.card_footer_top_divider)
	protected View mTopDivide;

	@Bind(R.id.card_footer_font_dictum)
	protected TextView mFontDectum;

	public CardFooterView(Context context) {
		super(context);
		init(context);
	}

	public CardFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CardFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CardFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		// Inflation must come before binding, and binding before mFontDectum is used below, or the
		// fields are still null.
		inflate(context, R.layout.view_card_footer, this);
		ButterKnife.bind(this, this);
		// Fixed layout params of full parent width and 37dp height; a parent may replace these
		// when the view is added.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 37)));
		mFontDectum.setTypeface(TypefaceManager.getInstance().getFounderQk());
	}
	
	public void setDivideColor(int color){
		// Colours the divider by changing its background.
		mTopDivide.setBackgroundColor(color);
	}
	
	public void setFontDectumColor(int color){
		mFontDectum.setTextColor(color);
	}
	
	public void setmFontDectumTypeface(Typeface typeface){
		// Replaces the default Founder Qk face set in init.
		mFontDectum.setTypeface(typeface);
	}

}
