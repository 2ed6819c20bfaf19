package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torlaria.teldalio.R;

/**
 * The centred grey tip a list shows when it is empty, has failed or has no more data. The text
 * comes from android:text or setText; a colour or size given in XML is kept.
 */
public class TipsView extends TextView {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	public TipsView(Context context) {
		super(context);
		init(null);
	}

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setGravity(Gravity.CENTER);
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
			setTextColor(ContextCompat.getColor(getContext(), R.color.app_grey));
		}
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
}
