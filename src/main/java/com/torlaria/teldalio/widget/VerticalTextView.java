/*
 * Draws text vertically: each '\n'-separated line of the string becomes a column, with the first
 * line on the right and later lines moving left. Characters stack top to bottom. ASCII letters,
 * digits, '-' and the SYMBOLS characters are rotated 90 degrees, and the chars held in comma and
 * dot are shifted right and up. onMeasure sizes the view from the column count and an estimated
 * tallest column, and onDraw sizes it again from the heights reached while drawing. Column width
 * comes from mSingleTextWidth, so each setter that changes the paint's size or typeface measures
 * it again.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.manager.TypefaceManager;

/**
 * 只能竖着显示的 TextView
 */
public class VerticalTextView extends View{

	/**
	 * mTextArray holds the same characters as mText; setText sets both together, so their indexes
	 * match.
	 */
	private String mText;
	private char[] mTextArray;
	private Paint mTextPaint;

	private Rect mRect;

	/**
	 * Gap in pixels between neighbouring columns, set by setRowSpace.
	 */
	private int mRowSpace;

	/**
	 * Width of one sample glyph at the current paint settings, used as the width of every column.
	 */
	private float mSingleTextWidth;

	/**
	 * Characters drawn rotated like letters but offset by an extra hh/4, which getMaxHeight also
	 * adds to their height.
	 */
	private static final char[] SYMBOLS = {'…', '（', '）', '(', ')'};

	public VerticalTextView(Context context) {
		super(context);
		init(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs,
							int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VerticalTextView(Context context, AttributeSet attrs,
							int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context){

		// White, anti-aliased paint with a typeface from TypefaceManager; textChange runs after
		// the typeface is set so the column width matches it.
		mTextPaint = new Paint();
		mTextPaint.setColor(0xFFFFFFFF);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint.setTypeface(TypefaceManager.getInstance().getFounderQk());

		textChange();

		mRect = new Rect();
	}

	private void textChange(){
		mSingleTextWidth = mTextPaint.measureText("好");
	}

	public void setText(@StringRes int resId){
		setText(getResources().getString(resId));
	}

	public void setText(String text){
		// text must be non-null, since toCharArray is called on it directly.
		mText = text;
		mTextArray = text.toCharArray();
		textChange();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Redraws after each layout pass.
		invalidate();
	}

	public void setTextSize(float size){
		mTextPaint.setTextSize(size);
		textChange();
	}

	public float getTextSize(){
		return mTextPaint.getTextSize();
	}

	public void setTypeface(Typeface typeface){
		mTextPaint.setTypeface(typeface);
		textChange();
	}

	public void setTextColor(int color){
		mTextPaint.setColor(color);
	}

	public void setRowSpace(int row, boolean isDip){
		// With isDip true the value is converted from dp to pixels; otherwise it is stored as
		// pixels.
		mRowSpace = isDip ? UiUtils.dip2px(getContext(), row) : row;
	}

	public int getRowSpace(){
		return mRowSpace;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For non-empty text the layout params are overwritten with the computed size, so the view
		// must already have layout params from its parent when it is measured.
		if(!TextUtils.isEmpty(mText)){
			setWidthAndHeight(getMaxColumn(), getMaxHeight());
		}
	}

	private int getMaxColumn(){
		// One column per line: the count of '\n' plus one, so "ab\ncd\n" gives 3 columns even
		// though the last is empty.
		int maxColumn = 1;
		for(int i = 0; i < mTextArray.length; i++){
			if(mTextArray[i] == '\n'){
				maxColumn++;
			}
		}
		return maxColumn;
	}

	private float getMaxHeight(){
		// Estimates the tallest column. A plain glyph adds the full line height hh, a letter adds
		// its advance width, and a symbol adds its width plus hh/4; a newline ends the current
		// column and keeps the largest height so far.
		float hh = mTextPaint.descent() + Math.abs(mTextPaint.ascent());

		// Advance widths per character, indexed like mTextArray.
		float[] vCountCache = new float[mText.length()];

		mTextPaint.getTextWidths(mText, vCountCache);

		float vCountHeight = 0;
		float totalHeight = 0;

		for(int i = 0; i < mTextArray.length; i++){
			char c = mTextArray[i];
			if(c == '\n') {
				totalHeight = Math.max(totalHeight, vCountHeight);
				vCountHeight = 0;
				continue;
			}
			if(containsSymbol(c)){
				vCountHeight += (vCountCache[i] + hh / 4f);
			}else if(isAlphabetic(c)){
				vCountHeight += vCountCache[i];
			}else{
				vCountHeight += hh;
			}
		}
		return vCountHeight > totalHeight ? vCountHeight : totalHeight;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mText == null) return;

		int maxColumn = getMaxColumn();

		float dd = mTextPaint.descent();
		float aa = Math.abs(mTextPaint.ascent());
		// Half the descent plus the ascent is added before a plain glyph is drawn and the other
		// half descent after, so each plain glyph still advances by ascent plus descent and its
		// baseline sits half a descent above the bottom of its cell.
		float hh = (dd / 2f) + aa;

		// 标点符号的 y 轴偏移
		final float bottomOffsetParam = 0.5f;
		final float bottomOffset = bottomOffsetParam * hh;

		final char comma = (char) 65292;
		final char dot = (char) 12290;

		float[] vCountCache = new float[mText.length()];

		mTextPaint.getTextWidths(mText, vCountCache);

		// Columns fill from the right: the first line uses index maxColumn - 1, and each '\n'
		// moves one column left.
		int vCount = maxColumn - 1;
		float vCountHeight = 0f;
		float totalCount = 0;

		for(int i = 0; i < mTextArray.length; i++){
			char c = mTextArray[i];

			if(c == '\n') {
				vCount--;
				totalCount = Math.max(totalCount, vCountHeight);
				vCountHeight = 0f;
				continue;
			}

			// Column x position; with mSingleTextWidth 40 and mRowSpace 10, column 2 starts at 2 *
			// 40 + 2 * 10 = 100.
			float vx = vCount * mSingleTextWidth + (vCount * mRowSpace);

			if(c == comma || c == dot){
				vCountHeight += hh;

				float halfGlyphWidth = mSingleTextWidth / 2f;

				canvas.save();
				// Moves the mark half a column to the right and up by half of hh.
				canvas.translate(halfGlyphWidth, -bottomOffset);

				canvas.drawText(mText, i, i + 1, vx, vCountHeight, mTextPaint);

				canvas.restore();

				vCountHeight += (dd/2f);

			}else if(containsSymbol(c)){
				float width = vCountCache[i];

				canvas.save();
				// Rotating about the pen point turns the glyph sideways, so its advance width
				// becomes its height in the column and is added below.
				canvas.rotate(90, vx, vCountHeight);
				canvas.drawText(mText, i, i + 1, vx + hh / 4f, vCountHeight - hh / 8f, mTextPaint);
				canvas.restore();

				vCountHeight += width;

			}else if(isAlphabetic(c)){
				float width = vCountCache[i];

				canvas.save();
				canvas.rotate(90, vx, vCountHeight);
				canvas.drawText(mText, i, i + 1, vx, vCountHeight - hh / 8f, mTextPaint);
				canvas.restore();

				vCountHeight += width;

			} else {
				vCountHeight += hh;

				// These marks are centred in the column: with a column width of 40 and a glyph
				// width of 20, the offset is 10.
				if(c == '?' || c == '·' || c == '？') {
					float w = mSingleTextWidth - vCountCache[i];
					float offset = w / 2;
					canvas.drawText(mText, i, i + 1, vx + offset, vCountHeight, mTextPaint);
				}else{
					canvas.drawText(mText, i, i + 1, vx, vCountHeight, mTextPaint);
				}
				vCountHeight += (dd/2f);
			}
		}

		// Sizes the view to the tallest column reached while drawing.
		float h = vCountHeight > totalCount ? vCountHeight : totalCount;
		setWidthAndHeight(maxColumn, h);
	}

	private boolean containsSymbol(char c){
		for(char ch : SYMBOLS){
			if(ch == c) return true;
		}
		return false;
	}

	private void setWidthAndHeight(int maxColumn, float hh){
		// For example, 3 columns of width 40 with 10px spacing give 3 * 40 + 2 * 10 = 140; the
		// height is rounded to the nearest pixel and 2dp is added.
		int w = (int) (maxColumn * mSingleTextWidth + ((maxColumn-1) * mRowSpace));
		int h = (int) (hh + 0.5f) + dp(2);

		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width  = w;
		lp.height = h;

		setLayoutParams(lp);
	}

	private int dp(int i){
		return UiUtils.dip2px(getContext(), i);
	}

	private boolean isAlphabetic(char c){
		// ASCII letters, digits and '-' count as letters here and are drawn rotated.
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '-');
	}

}
