/*
 * Draws a user avatar through RoundImageView, centre-cropped. When the user is marked accredited,
 * a badge bitmap is overlaid at the bottom-right corner. setAccreditation() loads the badge lazily
 * and asks for a redraw. onDraw() paints it after the avatar, so the badge sits on top.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlaria.teldalio.R;

//用户头像，右下角会标有是否已认证
public class ExcerptUserIconView extends RoundImageView {
    private boolean mIsAccreditation;
    private Bitmap mBitmap;
    
    public ExcerptUserIconView(Context context) {
        super(context);
        init(context, null);
    }

    public ExcerptUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExcerptUserIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcerptUserIconView(Context context, AttributeSet attrs,
                      int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setAccreditation(boolean isAccreditation){
        // A redraw is requested only when the value actually changes. The badge is decoded the
        // first time it is turned on and kept for later calls.
        if(mIsAccreditation != isAccreditation){
            if(isAccreditation && mBitmap==null){
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.renzheng_icon_ss);
            }
            invalidate();
        }
        mIsAccreditation = isAccreditation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBitmap!=null && mIsAccreditation){
            // The badge's bottom-right corner lines up with the view's. For example, a 100×100
            // view with a 20×20 badge draws it at (80, 80), with no scaling and no padding.
            canvas.drawBitmap(mBitmap, getWidth()-mBitmap.getWidth(), getHeight()-mBitmap.getHeight(), null);
        }
    }
}
