/*
 * EditText that can take its size and extra drawing from an external text Layout. Once
 * setTextLayout supplies a layout, onMeasure sizes the view to that layout plus padding, and
 * onDraw paints the layout over the normal EditText drawing.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 摘录的EditText视图.
 */
public class ExcerptEditText extends EditText {

    
    private Layout mLayout;
    
    public ExcerptEditText(Context context) {
        super(context);
    }

    public ExcerptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExcerptEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcerptEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Only stores the layout. It takes effect at the next measure and draw pass, and passing null
     * brings back normal measuring.
     */
    public void setTextLayout(Layout layout){
        mLayout = layout;
    }

    /**
     * For a 200 x 50 layout with 10 px padding on every side, the view measures 220 x 70.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the layout plus padding. Measure specs are ignored.
        if( mLayout != null ) setMeasuredDimension(mLayout.getWidth() + getPaddingLeft() + getPaddingRight(), mLayout.getHeight() + getPaddingTop() + getPaddingBottom());
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( mLayout != null ){
            canvas.save();
            // Shifting by the padding lines the layout up with the padding added in onMeasure.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            mLayout.draw(canvas);
            canvas.restore();
        }
    }
}
