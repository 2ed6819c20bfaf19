package com.torlaria.teldalio.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;

import java.util.List;

/**
 * Bottom action sheet: a title, one row per item and a cancel row over a dimmed screen. It shows
 * as soon as it is made. Rows 1 to 3 call actionFirst to actionThird; any tap closes it.
 */
public class LinearPopWindow extends PopupWindow {

	private static final int ROW_HEIGHT = 50;

	private LinearPopListener mPopListener;

	public interface LinearPopListener {
		void actionFirst();

		void actionSecond();

		void actionThird();
	}

	public LinearPopWindow(Activity activity, List<String> items, String title) {
		super(activity);
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(ContextCompat.getColor(activity, R.color.dialog_background));
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		// Taps on the panel's gaps must not reach the dimmed background.
		panel.setClickable(true);

		TextView titleView = createRow(activity, title, R.color.app_grey, 13);
		panel.addView(titleView);
		for (int i = 0; i < items.size(); i++) {
			TextView row = createRow(activity, items.get(i), R.color.app_black, 16);
			row.setOnClickListener(new ItemClickListener(i));
			addDivider(activity, panel, 1);
			panel.addView(row);
		}
		addDivider(activity, panel, UiUtils.dip2px(activity, 6));
		TextView cancel = createRow(activity, activity.getString(android.R.string.cancel), R.color.app_black, 16);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		panel.addView(cancel);

		root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A background lets the back key and outside touches close the window.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void setPopListener(LinearPopListener listener) {
		mPopListener = listener;
	}

	private TextView createRow(Activity activity, String text, int colorId, int textSizeSp) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(ContextCompat.getColor(activity, colorId));
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		row.setBackgroundColor(ContextCompat.getColor(activity, R.color.app_white));
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				UiUtils.dip2px(activity, ROW_HEIGHT)));
		return row;
	}

	private void addDivider(Activity activity, LinearLayout panel, int height) {
		View divider = new View(activity);
		divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.dialog_action_sheet_divide_color));
		panel.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	private class ItemClickListener implements View.OnClickListener {

		private final int mIndex;

		ItemClickListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			dismiss();
			if (mPopListener == null) {
				return;
			}
			if (mIndex == 0) {
				mPopListener.actionFirst();
			} else if (mIndex == 1) {
				mPopListener.actionSecond();
			} else if (mIndex == 2) {
				mPopListener.actionThird();
			}
		}
	}
}
