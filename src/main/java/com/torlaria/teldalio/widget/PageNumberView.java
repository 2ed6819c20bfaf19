package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaria.android.common.util.UiUtils;

/**
 * A row of page dots. Every dot starts disabled; setCurrentDot enables the current one, so a
 * dot's drawable shows the current page through its enabled state.
 */
public class PageNumberView extends LinearLayout {

	private static final int DOT_SIZE = 6;
	private static final int DOT_MARGIN = 3;

	public PageNumberView(Context context) {
		super(context);
		init();
	}

	public PageNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setDotNumber(int number) {
		removeAllViews();
		for (int i = 0; i < number; i++) {
			addView(createDotView(), getParams());
		}
	}

	/**
	 * A position with no dot leaves every dot disabled.
	 */
	public void setCurrentDot(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(i == position);
		}
	}

	/**
	 * A white dot, faded while disabled.
	 */
	protected View createDotView() {
		StateListDrawable dot = new StateListDrawable();
		dot.addState(new int[]{android.R.attr.state_enabled}, createOval(0xFFFFFFFF));
		dot.addState(new int[]{}, createOval(0x80FFFFFF));
		ImageView view = new ImageView(getContext());
		view.setImageDrawable(dot);
		view.setEnabled(false);
		return view;
	}

	protected LayoutParams getParams() {
		int size = UiUtils.dip2px(getContext(), DOT_SIZE);
		LayoutParams params = new LayoutParams(size, size);
		int margin = UiUtils.dip2px(getContext(), DOT_MARGIN);
		params.leftMargin = margin;
		params.rightMargin = margin;
		return params;
	}

	private GradientDrawable createOval(int color) {
		GradientDrawable oval = new GradientDrawable();
		oval.setShape(GradientDrawable.OVAL);
		oval.setColor(color);
		return oval;
	}
}
