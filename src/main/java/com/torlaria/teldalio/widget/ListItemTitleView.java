/*
 * A TextView that styles itself in code as a gray section title bar: full width, a fixed height,
 * left padding, a pixel text size, vertically centered text and fixed text and background colors.
 * Every constructor runs the same init, so these values replace any set for them through XML
 * attributes.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class ListItemTitleView extends TextView {

	public ListItemTitleView(Context context) {
		super(context);
		init(context);
	}
	
	public ListItemTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ListItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ListItemTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context){
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getDimenPixel(context, R.dimen.app_gray_title_bar_height)));
		// Only the left padding is replaced; top, right and bottom keep their current values.
		setPadding(Util.getDimenPixel(context, R.dimen.community_search_padding), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// The dimension is already in pixels, so it is passed with the pixel unit; the default
		// scaled unit would enlarge it again.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.app_gray_title_bar_text_size));
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(Util.getColor(context, R.color.app_grey));
		setBackgroundColor(Util.getColor(getContext(), R.color.app_background));
		
	}

}
