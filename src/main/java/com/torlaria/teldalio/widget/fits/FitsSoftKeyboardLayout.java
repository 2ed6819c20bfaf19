/*
 * Extends SoftKeyboardLayout with the same status bar band as the other fits layouts and with its
 * own soft keyboard detection. After each layout pass it compares its bottom edge with the
 * window's visible display frame and toggles mSoftKeyBoardVisible. The registered listener is told
 * only when that state flips. isSoftKeyBoardVisible and setOnSoftKeyboardListener are overridden
 * to use this class's own flag and listener.
 */
package com.torlaria.teldalio.widget.fits;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

/**
 * Function : 解决状态栏/底部按钮全屏兼容
 */
public class FitsSoftKeyboardLayout extends SoftKeyboardLayout{

	/** 软键盘是否被打开	*/
	private boolean mSoftKeyBoardVisible;
	/**
	 * Reused buffer for the visible frame; allocated in init, so it exists before the first layout
	 * reads it.
	 */
	private Rect mSoftKeyBoardRect;

	private int mStatusBarHeight;
	private Paint mStatusBarColorPaint;
	private Rect mStatusBarRect;


	public FitsSoftKeyboardLayout(Context context){
		super(context);
		init(context, null);
	}


	public FitsSoftKeyboardLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context, attrs);
	}


	public FitsSoftKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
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
		mSoftKeyBoardRect = new Rect();
	}


	@Override
	protected void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);
		// 绘制状态栏颜色区域
		mStatusBarRect.set(getLeft(), getTop(), getRight(), mStatusBarHeight);
		canvas.drawRect(mStatusBarRect, mStatusBarColorPaint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		// Detection runs after super has positioned the children, so getBottom reflects the
		// current layout.
		super.onLayout(changed, l, t, r, b);
		// 当前是否有键盘打开
		isKeyboardShown(this);
	}

	/**
	 * 根据y坐标自动判断底部是否有软键盘打开
	 */
	private void isKeyboardShown(View view){
		// Example: at density 2.0 the threshold is 200 px. A gap of 600 px fires onShown(600)
		// once, and a gap of 150 px changes nothing. Only a gap of exactly 0 fires onHidden, which
		// therefore always receives 0.
		view.getWindowVisibleDisplayFrame(mSoftKeyBoardRect);
		DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
		int heightDifference = view.getBottom() - mSoftKeyBoardRect.bottom;
		// The flag check makes each callback fire only on a transition, not on every layout pass.
		if( heightDifference > 100 * displayMetrics.density && !mSoftKeyBoardVisible ){
			mSoftKeyBoardVisible = true;
			if( mOnSoftKeyboardListener != null ){
				mOnSoftKeyboardListener.onShown(heightDifference);
			}
		}else if( heightDifference == 0 && mSoftKeyBoardVisible ){
			mSoftKeyBoardVisible = false;
			if( mOnSoftKeyboardListener != null ){
				mOnSoftKeyboardListener.onHidden(heightDifference);
			}
		}
	}

	@Override
	public boolean isSoftKeyBoardVisible(){
		return mSoftKeyBoardVisible;
	}

	@Override
	public void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener){
		this.mOnSoftKeyboardListener = onSoftKeyboardListener;
	}

	/**
	 * Set through setOnSoftKeyboardListener; while it is null, transitions only update the flag.
	 */
	private OnSoftKeyboardListener mOnSoftKeyboardListener;
}
