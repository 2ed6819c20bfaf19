/*
 * Draws an ImageView's picture clipped to a rounded rectangle inside its padding. onLayout stores
 * the content rectangle. onDraw paints a white rounded shape on one offscreen layer, then draws
 * the image on a second layer that is merged with SRC_IN, so only image pixels over the shape
 * remain. While attached, the view uses a hardware layer.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torlaria.teldalio.R;

public class RoundImageView extends ImageView {

    /**
     * Save flags passed to both saveLayer calls in onDraw.
     */
    public final static int FLAG = Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG;

    private float mRadius;
    private Paint mCoverPaint;
    private Paint mZonePaint;
    private PorterDuffXfermode mMode;
    private RectF mRoundRectF;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.round_image_view);
            // With no attrs or no value the radius stays 0, which gives square corners.
            mRadius = array.getDimension(R.styleable.round_image_view_radius, 0);
            array.recycle();
        }
        // SRC_IN keeps the incoming image only where the layer below already has pixels, which is
        // the rounded shape drawn first.
        mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mCoverPaint = new Paint();
        mCoverPaint.setXfermode(mMode);

        mZonePaint = new Paint();
        // Anti-aliasing smooths the rounded edges. The white colour only forms the mask, since
        // SRC_IN takes its colour from the image.
        mZonePaint.setAntiAlias(true);
        mZonePaint.setColor(Color.WHITE);

        mRoundRectF = new RectF();
    }

    @Override
    protected void onAttachedToWindow() {
        // 使用硬件层绘制圆角
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 恢复
        setLayerType(View.LAYER_TYPE_NONE, null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the clip follows size and padding changes; until the first
        // layout the rectangle is empty.
        mRoundRectF.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two restores must come in reverse order of the saves. The first restore merges the
        // image layer onto the shape with SRC_IN, and the second puts the result onto the canvas.
        canvas.saveLayer(mRoundRectF, mZonePaint, FLAG);
        canvas.drawRoundRect(mRoundRectF, mRadius, mRadius, mZonePaint);
        canvas.saveLayer(mRoundRectF, mCoverPaint, FLAG);
        super.onDraw(canvas);
        canvas.restore();
        canvas.restore();
    }

}
