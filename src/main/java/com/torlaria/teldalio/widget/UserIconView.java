/*
 * Shows a user icon through GifImageView and, when accreditation is on, overlays a badge bitmap at
 * its bottom-right corner. The badge resource sets a right padding of half the badge's width.
 * onMeasure adds that padding to the width, so the image keeps its requested width while the badge
 * overhangs it. Badge display depends on both mIsAccreditation and mBitmap, and onDraw checks
 * both.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.torlaria.teldalio.R;

import pl.droidsonroids.gif.GifImageView;

public class UserIconView extends GifImageView {

    private Paint   mPaint;

    private boolean mIsAccreditation; // 是否显示认证标识

    private int mAccreditationResId; // 指定资源图片

    /**
     * The decoded badge may be kept after the badge is turned off, which is why onDraw also checks
     * mIsAccreditation.
     */
    private Bitmap  mBitmap;
    private RectF   mRectF;

    public UserIconView(Context context) {
        super(context);
        init(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public UserIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();

        // Runs while mIsAccreditation is still false, so only the padding is set here and no
        // bitmap is decoded yet.
        setAccreditationImage(R.drawable.icon_accreditation);
    }

    public void setAccreditationImage(@DrawableRes int resId){
        mAccreditationResId = resId;
        // The full bitmap is decoded now only if the badge is showing; otherwise setAccreditation
        // decodes it when it is first turned on.
        mBitmap = mIsAccreditation ? BitmapFactory.decodeResource(getResources(), resId) : null;
        // A bounds-only decode reads the badge's pixel size without allocating a bitmap. Half its
        // width becomes the right padding, so a 40px-wide badge gives 20px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        setPadding(0, 0, options.outWidth/ 2, 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widens the width spec by the right padding and keeps its mode. For example, an exact
        // 100px spec with 20px padding becomes an exact 120px spec, which leaves 100px for the
        // image.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)+getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAccreditation(boolean isAccreditation){
        mIsAccreditation = isAccreditation;
        // The badge bitmap is decoded only when first shown, then kept until the image changes.
        if(isAccreditation && mBitmap == null){
            mBitmap = BitmapFactory.decodeResource(getResources(), mAccreditationResId);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRectF.set(0, 0, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBitmap != null && mIsAccreditation){
            // Places the badge so its bottom-right corner meets the view's bottom-right corner,
            // covering the padding strip and part of the image.
            canvas.drawBitmap(mBitmap, getWidth() - mBitmap.getWidth(), getHeight() - mBitmap.getHeight(), null);
        }
    }
}
