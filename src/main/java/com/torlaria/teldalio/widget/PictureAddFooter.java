package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torlaria.android.common.util.UiUtils;

/**
 * The "+" cell after a post's pictures: a square with a border and a plus sign, 106dp like the
 * picture cells, that reports taps to its OnViewClickListener.
 */
public class PictureAddFooter extends View {

	private static final int CELL_SIZE = 106;

	private Paint mBorderPaint;
	private Paint mPlusPaint;
	private OnViewClickListener mListener;

	public interface OnViewClickListener {
		void onClick(View view);
	}

	public PictureAddFooter(Context context) {
		super(context);
		mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(UiUtils.dip2px(context, 1));
		mBorderPaint.setColor(0xFFDDDDDD);
		mPlusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPlusPaint.setStrokeWidth(UiUtils.dip2px(context, 2));
		mPlusPaint.setColor(0xFFBBBBBB);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(v);
				}
			}
		});
	}

	public void setOnViewClickListener(OnViewClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = resolveSize(UiUtils.dip2px(getContext(), CELL_SIZE), widthMeasureSpec);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = mBorderPaint.getStrokeWidth() / 2;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float half = getWidth() / 6f;
		canvas.drawLine(cx - half, cy, cx + half, cy, mPlusPaint);
		canvas.drawLine(cx, cy - half, cx, cy + half, mPlusPaint);
	}
}
