package com.torlaria.teldalio.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that shows at most the close-status lines until open(). After each layout it tells its
 * listener whether the full text needs more lines than that, i.e. whether it can open further.
 */
public class ReadBookAboutView extends TextView {

	private int mCloseMaxLines = Integer.MAX_VALUE;
	private OnCanOpenMoreListener mCanOpenListener;
	/**
	 * The value last reported, so the listener hears only of changes. Null before the first.
	 */
	private Boolean mCanOpen;

	public interface OnCanOpenMoreListener {
		void canOpenMore(boolean open);
	}

	public ReadBookAboutView(Context context) {
		super(context);
	}

	public ReadBookAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReadBookAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setCloseStatusMaxLines(int maxLines) {
		mCloseMaxLines = maxLines;
		setMaxLines(maxLines);
	}

	public void setOnCanOpenListener(OnCanOpenMoreListener listener) {
		mCanOpenListener = listener;
		mCanOpen = null;
		requestLayout();
	}

	public void open() {
		setMaxLines(Integer.MAX_VALUE);
	}

	public void close() {
		setMaxLines(mCloseMaxLines);
	}

	/**
	 * Height the full text needs beyond the close-status lines; 0 if it fits in them.
	 */
	public int getDifferHeight() {
		Layout layout = createFullLayout();
		if (layout == null || layout.getLineCount() <= mCloseMaxLines) {
			return 0;
		}
		return layout.getLineTop(layout.getLineCount()) - layout.getLineTop(mCloseMaxLines);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mCanOpenListener == null) {
			return;
		}
		Layout layout = createFullLayout();
		boolean canOpen = layout != null && layout.getLineCount() > mCloseMaxLines;
		if (mCanOpen == null || mCanOpen != canOpen) {
			mCanOpen = canOpen;
			mCanOpenListener.canOpenMore(canOpen);
		}
	}

	/**
	 * Lays the whole text out at the current width, with no line limit.
	 */
	private Layout createFullLayout() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0) {
			return null;
		}
		return new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
	}
}
