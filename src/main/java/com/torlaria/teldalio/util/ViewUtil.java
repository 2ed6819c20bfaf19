package com.torlaria.teldalio.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torlaria.teldalio.R;

public class ViewUtil {

	/** A view not made yet (null) is not shown. */
	public static boolean isShow(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public static boolean noShow(View view) {
		return view == null || view.getVisibility() != View.VISIBLE;
	}

	/** 设置view及其全部子view的可用状态 */
	public static void enableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				enableView(group.getChildAt(i), enabled);
			}
		}
	}

	public static void setBackgroundDrawable(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	/** 点击后500ms内不可再点击 */
	public static void restrictClick(final View v) {
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 500);
	}

	/** 列表底部“没有更多”提示 */
	public static View createNoMoreFooterView(Context context) {
		TextView footer = new TextView(context);
		int padding = DisplayUtil.dip2px(context, 15);
		footer.setPadding(0, padding, 0, padding);
		footer.setGravity(Gravity.CENTER);
		footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		footer.setTextColor(Util.getColor(context, R.color.app_grey_dark));
		footer.setText(R.string.list_no_more_data);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return footer;
	}
}
