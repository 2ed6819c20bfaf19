package com.torlaria.teldalio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text collapsed to a few lines with an ellipsis; a tap opens it in full, another closes it.
 */
public class ExpandableTextView extends ReadBookAboutView {

	private static final int COLLAPSED_LINES = 4;

	private boolean mOpen;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setEllipsize(TextUtils.TruncateAt.END);
		setCloseStatusMaxLines(COLLAPSED_LINES);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOpen = !mOpen;
				if (mOpen) {
					open();
				} else {
					close();
				}
			}
		});
	}
}
