/*
 * A TextView that applies a shared typeface taken from TypefaceManager in every constructor. It
 * therefore picks up that font whether it is created in code or inflated from XML.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torlaria.teldalio.manager.TypefaceManager;

//精细字体
public class FounderQkTextView extends TextView{

	public FounderQkTextView(Context context) {
		super(context);
		init(context);
	}
	
	public FounderQkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FounderQkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FounderQkTextView(Context context, AttributeSet attrs,
							   int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
        // In the layout editor, the singleton manager is skipped and the default font is kept.
        if (isInEditMode()) return;
        setTypeface(TypefaceManager.getInstance().getFounderQk());
	}
}
