/*
 * A FrameLayout that opts into system-window insets and paints a solid band across its top, as
 * tall as the status bar, in the color from the fits_layout status_bar_color attribute. Every
 * constructor goes through init, which reads the color, builds the paint and reads the status bar
 * height once. dispatchDraw then reuses that paint and rectangle on each frame.
 */
package com.torlaria.teldalio.widget.fits;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class FitsFrameLayout extends FrameLayout{

	/**
	 * Cached once in init from Util.getStatusBarHeight and used as the bottom edge of the band on
	 * every draw.
	 */
	private int mStatusBarHeight;
	private Paint mStatusBarColorPaint;
	private Rect mStatusBarRect;

	public FitsFrameLayout(Context context){
		super(context);
		init(context, null);
	}

	public FitsFrameLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}

	public FitsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public FitsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		// Black is used both when there are no attributes, as with the one-argument constructor,
		// and when the XML leaves status_bar_color unset.
		int color = Color.BLACK;
		if( attrs != null ){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fits_layout);
			color = typedArray.getColor(R.styleable.fits_layout_status_bar_color, Color.BLACK);
			typedArray.recycle();
		}

		setFitsSystemWindows(true);
		mStatusBarColorPaint = FitsTool.getPaint(color);
		mStatusBarRect = new Rect();
		mStatusBarHeight = Util.getStatusBarHeight(context);
	}


	@Override
	protected void dispatchDraw(Canvas canvas){
		// Children are drawn first, so the band paints over anything they place under the status
		// bar.
		super.dispatchDraw(canvas);
		// 绘制状态栏颜色区域
		mStatusBarRect.set(getLeft(), getTop(), getRight(), mStatusBarHeight);
		canvas.drawRect(mStatusBarRect, mStatusBarColorPaint);
	}
}
