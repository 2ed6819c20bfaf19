/*
 * Draws a crop frame bounded by mTop, mBottom, mLeft and mRight, dims the area outside it and puts
 * a slider bitmap at the middle of each edge. onSizeChanged resets the frame to the padded view
 * bounds. On ACTION_DOWN, onTouchEvent chooses one mode: a single edge or, when setCanScrollCrop
 * allows it, moving the whole frame. ACTION_MOVE sends the event to the matching change or scroll
 * method, and ACTION_UP or ACTION_CANCEL clears every mode. recordShootingCropViewState takes a
 * snapshot that returnBeforeShooting later animates back to, so the record call has to come first.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.Util;

public class ImageCropView extends View {

    private Paint mStrokePaint, mCoverPaint;
    private Bitmap mSliderTop, mSliderBottom,mSliderLeft,mSliderRight;
    /**
     * Inset between the stored top and bottom edges and the place where the frame line and masks
     * are drawn; getCropRect also subtracts it.
     */
    private int mSliderPadding;
    private float mScrollX,mScrollY,mMoveX,mMoveY,mLastMoveX,mLastMoveY,mLastScrollX,mLastScrollY;
    private float mTop,mLeft,mRight,mBottom;
    private float mLastTop,mLastLeft,mLastRight,mLastBottom;
    /**
     * Paint strokes are centred on the path, so the half-width inset keeps the outer edge of the
     * line on the frame bounds; integer division turns a 5 px stroke into 2.
     */
    private int mStrokeLineWidth,mStrokePadding;
    /**
     * These heights also serve as the width of the left and right touch bands.
     */
    private int mTouchTopRectHeight,mTouchBottomRectHeight;
    /**
     * Based on the screen width, not the view width; only half of it is used, to centre the
     * horizontal range of the top and bottom touch bands.
     */
    private int mTouchTopRectWidth,mTouchBottomRectWidth;
    private int mTouchRectLeft, mTouchRectRight, mTouchRectTop, mTouchRectBottom;
    private boolean mCanScrollCrop;// 是否可以滑动裁剪
    /**
     * ACTION_DOWN returns after setting one flag, so at most one of these is true during a
     * gesture.
     */
    private boolean mScroll,mChangeTop,mChangeBottom, mChangeLeft, mChangeRight;
    /**
     * The smallest span allowed on either axis: both edge bands plus a centre size. Keeping the
     * span above it stops the top and bottom bands from overlapping, which leaves a middle area
     * that can be dragged.
     */
    private int mMinimumCropViewSize;
    private OnTouchDownListener mOnTouchDownListener;

    public ImageCropView(Context context) {
        super(context);
        init(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){

        mSliderTop = BitmapFactory.decodeResource(getResources(), R.drawable.cutup);
        mSliderBottom = BitmapFactory.decodeResource(getResources(), R.drawable.cutdown);
        mSliderLeft = BitmapFactory.decodeResource(getResources(),R.drawable.cutdown_left);
        mSliderRight = BitmapFactory.decodeResource(getResources(),R.drawable.cutdown_right);
        mSliderPadding = getResources().getDimensionPixelOffset(R.dimen.view_image_crop_slider_padding);
        mStrokeLineWidth = getResources().getDimensionPixelSize(R.dimen.view_image_crop_stroke_width);
        mStrokePadding = mStrokeLineWidth/2;
        mTouchTopRectHeight = getResources().getDimensionPixelSize(R.dimen.view_image_crop_touch_stroke_size);
        mTouchBottomRectHeight = mTouchTopRectHeight;
        mTouchTopRectWidth = getResources().getDisplayMetrics().widthPixels-getResources().getDimensionPixelSize(R.dimen.view_image_crop_touch_rect_padding);
        mTouchBottomRectWidth = mTouchTopRectWidth;
        mMinimumCropViewSize = mTouchTopRectHeight+mTouchBottomRectHeight+getResources().getDimensionPixelSize(R.dimen.view_image_crop_touch_center_size);

        mStrokePaint = new Paint();
        mStrokePaint.setColor(Util.getColor(context, R.color.app_red));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(mStrokeLineWidth);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        mCoverPaint = new Paint();
        mCoverPaint.setColor(Util.getColor(context, R.color.take_picture_cover_layer_background));
        mCoverPaint.setAntiAlias(true);
        mCoverPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every size change resets the frame to the full padded bounds and discards the user's
        // edits.
        super.onSizeChanged(w, h, oldw, oldh);

        // 上滑块位置初始化
        mTop = getPaddingTop();
        // 下滑块位置初始化
        mBottom = h - getPaddingBottom();
        // 获取滑块的左边界
        mTouchRectLeft = w / 2 - (mTouchTopRectWidth / 2);
        // 获取滑块的右边界
        mTouchRectRight = w / 2 + (mTouchTopRectWidth / 2);
        // 左边的滑块位置
        mLeft = getPaddingLeft();
        // 右边的滑块位置
        mRight = w - getPaddingRight();
        // 滑动区域的上方
        mTouchRectTop = 0;
        // 滑动区域的下方
        mTouchRectBottom = h;
    }

    public void setCanScrollCrop(boolean canScroll){
        mCanScrollCrop = canScroll;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = mLeft;
        // The drawn top and bottom are pulled in by mSliderPadding: mTop = 0 with padding 20 puts
        // the line's outer edge at y = 20.
        float top = mTop + mSliderPadding;
        float right = mRight;
        float bottom = mBottom - mSliderPadding;
        // 绘制中间矩形框
        canvas.drawRect(left + mStrokePadding, top + mStrokePadding, right - mStrokePadding, bottom - mStrokePadding, mStrokePaint);
        // 绘制Top方遮罩层
        canvas.drawRect(0, mSliderPadding, getRight(), top, mCoverPaint);
        // 绘制Bottom方遮罩层
        canvas.drawRect(0, bottom, getRight(), getMeasuredHeight() - mSliderPadding, mCoverPaint);
        // 绘制Left方遮罩层
        canvas.drawRect(0, top, left, bottom, mCoverPaint);
        // 绘制Right方遮罩层
        canvas.drawRect(right, top, getMeasuredWidth(), bottom, mCoverPaint);
        // Each slider is centred on its edge's midpoint by subtracting half the bitmap size. The
        // top and bottom sliders share sliderX, and the right slider is offset using the left
        // bitmap's size.
        float wT = mSliderTop.getWidth() / 2.0f;
        float hT = mSliderTop.getHeight() / 2.0f;
        float sliderX = (left + right) / 2.0f - wT;
        // 绘制上方滑块
        canvas.drawBitmap(mSliderTop, sliderX, top - hT, null);
        // 绘制下方滑块
        canvas.drawBitmap(mSliderBottom, sliderX, bottom - hT, null);
        float wV = mSliderLeft.getWidth() / 2.0f;
        float hV = mSliderLeft.getHeight() / 2.0f;
        float sliderY = (top + bottom) / 2.0f - hV;
        canvas.drawBitmap(mSliderLeft,left-wV,sliderY,null);
        canvas.drawBitmap(mSliderRight,right-wV,sliderY,null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Enabled is turned off during the returnBeforeShooting animation, so touches fall through
        // to default View handling.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // The checks give priority in this order: top, bottom, left, right, then the centre,
            // so a press in a corner overlap grabs the top edge. Returning false on ACTION_DOWN
            // means the rest of the gesture is not delivered to this view.
            case MotionEvent.ACTION_DOWN:
                if (mOnTouchDownListener != null) {
                    mOnTouchDownListener.onTouchDown();
                }
                float y = event.getY();
                float x = event.getX();
                // 按到上方滑块
                if (isTopSliderTouchRect(x , y)) {
                    mChangeTop = true;
                    mMoveY = y;
                    return true;
                }
                // 按到下方滑块
                if (isBottomSliderTouchRect(x, y)) {
                    mChangeBottom = true;
                    mMoveY = y;
                    return true;
                }
                if(isLeftSliderTouchRect(x,y)){
                    mChangeLeft = true;
                    mMoveX = x;
                    return true;
                }
                if(isRightSliderTouchRect(x,y)){
                    mChangeRight = true;
                    mMoveX = x;
                    return true;
                }
                // 是否在中间的裁剪区域的区域
                if (mCanScrollCrop && isWithinTheTop(y) && isWithinTheBottom(y) && isWithinTheLeft(x) && isWithinTheRight(x)) {
                    mScroll = true;
                    mScrollY = y;
                    mScrollX = x;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mOnTouchDownListener != null) {
                    // The listener learns whether the gesture was in any drag mode.
                    mOnTouchDownListener.onTouchUp(mScroll || mChangeTop || mChangeBottom||mChangeLeft||mChangeRight);
                }
                mScrollY = 0;
                mScrollX = 0;
                mScroll = false;
                mChangeTop = false;
                mChangeBottom = false;
                mChangeLeft = false;
                mChangeRight = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // 根据按下的滑块或裁剪区域处理移动
                if (mChangeBottom) {
                    changeBottom(event);
                    return true;
                }
                if (mChangeTop) {
                    changeTop(event);
                    return true;
                }
                if(mChangeLeft){
                    changeLeft(event);
                    return true;
                }
                if(mChangeRight){
                    changeRight(event);
                    return true;
                }
                if (mScroll) {
                    scrollCrop(event);
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 按到上方滑块的区域
     * @param x
     * @param y
     * @return
     */
    private boolean isTopSliderTouchRect(float x,float y) {
        // Any y above mTop plus the band height counts, including above the frame: with mTop = 0
        // and a height of 60, a press at y < 60 within the horizontal range matches.
        return (x > mTouchRectLeft && x < mTouchRectRight) && y < (mTop + mTouchBottomRectHeight);
    }

    /**
     * 按到下方滑块的区域
     * @param x
     * @param y
     * @return
     */
    private boolean isBottomSliderTouchRect(float x, float y) {
        return (x > mTouchRectLeft && x < mTouchRectRight) && y > (mBottom - mTouchTopRectHeight);
    }
    
    private boolean isLeftSliderTouchRect(float x,float y){
        // The left band is x < mLeft plus the band size, anywhere inside the view's height.
        return (y > mTouchRectTop && y < mTouchRectBottom) && x < (mLeft + mTouchBottomRectHeight);
    }
    
    private boolean isRightSliderTouchRect(float x,float y){
        return (y > mTouchRectTop && y < mTouchRectBottom) && x > (mRight - mTouchTopRectHeight);
    }

    /**
     * 是否在中心横幅区域的上面
     * @param y
     * @return
     */
    private boolean isWithinTheTop(float y) {
        // The centre test uses the drawn inner edge: mTop = 100, slider padding 20 and stroke
        // padding 2 require y > 122.
        return y > mTop + mSliderPadding + mStrokePadding;
    }

    /**
     * 是否在中心横幅区域的下面
     * @param y
     * @return
     */
    private boolean isWithinTheBottom(float y) {
        return y < mBottom - mSliderPadding - mStrokePadding;
    }
    
    private boolean isWithinTheLeft(float x){
        return x > mLeft+mSliderPadding+mStrokePadding;
    }
    
    private boolean isWithinTheRight(float x){
        return x< mRight-mSliderPadding-mStrokePadding;
    }

    public Rect getCropRect() {
        Rect rect = new Rect();
        // Only mTop is cast before the stroke inset is added. Example: mTop = 0, mBottom = 1000,
        // slider padding 20 and stroke padding 2 give a top of 2 and a bottom of 1000 - 2 - 40 =
        // 958, while left and right stay raw.
        rect.set((int) mLeft, (int) mTop + mStrokePadding, (int) mRight, (int) mBottom - mStrokePadding - mSliderPadding * 2);
        return rect;
    }

    private void changeTop(MotionEvent event){
        float y = event.getY();
        // The delta is measured from the last applied position, and mMoveY is updated only when a
        // move is applied, so a rejected move folds into the next delta.
        float moveY = y - mMoveY;
        // 限制滑块移动到极限值
        if (mBottom - mTop - moveY <= mMinimumCropViewSize)
            return;
        if (y > 0 && y < mBottom) {
            // Clamps at 0 rather than at the view's top padding.
            if (mTop + moveY > 0) {
                mTop += moveY;
            } else {
                mTop = 0;
            }
            mMoveY = y;
            invalidate();
        }
    }

    private void changeBottom(MotionEvent event){
        float y = event.getY();
        float moveY = y - mMoveY;
        // 限制滑块移动到极限值
        if (mBottom - mTop + moveY <= mMinimumCropViewSize)
            return;
        // The finger must stay between the top edge and the view height; the edge is clamped to
        // the measured height.
        if (y > mTop && y < getMeasuredHeight()) {
            if (mBottom + moveY < getMeasuredHeight()) {
                mBottom += moveY;
            } else {
                mBottom = getMeasuredHeight();
            }
            mMoveY = y;
            invalidate();
        }
    }

    private void changeLeft(MotionEvent event){
        float x = event.getX();
        float moveX = x - mMoveX;
        // 限制滑块移动到极限值
        if (mRight - mLeft - moveX <= mMinimumCropViewSize)
            return;
        // Mirrors changeTop on the x axis, clamping the left edge at 0.
        if (x > 0 && x < mRight) {
            if (mLeft + moveX > 0) {
                mLeft += moveX;
            } else {
                mLeft = 0;
            }
            mMoveX = x;
            invalidate();
        }
    }

    private void changeRight(MotionEvent event){
        float x = event.getX();
        float moveX = x - mMoveX;
        // 限制滑块移动到极限值
        if (mRight - mLeft + moveX <= mMinimumCropViewSize)
            return;
        // Mirrors changeBottom on the x axis, clamping the right edge at the measured width.
        if (x > mLeft && x < getMeasuredWidth()) {
            if (mRight + moveX < getMeasuredWidth()) {
                mRight += moveX;
            } else {
                mRight = getMeasuredWidth();
            }
            mMoveX = x;
            invalidate();
        }
    }
    
    /**
     * 滑动裁剪区域的动作处理
     * @param event
     */
    private void scrollCrop(MotionEvent event){
        float y = event.getY();
        float x = event.getX();
        // The deltas are trimmed so the frame moves without resizing and stays inside the view.
        // Example: mTop = 10 and a drag of -30 trims scrollY to -10. The vertical and horizontal
        // axes are clamped independently.
        float scrollY = y-mScrollY;
        float scrollX = x - mScrollX;
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        // 窗口不能移动出屏幕
        if(mTop+scrollY<0){
            scrollY = 0-mTop;
        }else if(mBottom+scrollY>measuredHeight){
            scrollY = measuredHeight-mBottom;
        }
        mBottom+=scrollY;
        mTop+=scrollY;
        if(mLeft+scrollX<0){
            scrollX = 0-mLeft;
        }else if(mRight+scrollX>measuredWidth){
            scrollX = measuredWidth-mRight;
        }
        mLeft+=scrollX;
        mRight+=scrollX;
        mScrollX = x;
        mScrollY = y;
        invalidate();
    }

    /**
     * 保存拍摄前裁剪框的各种属性值
     */
    public void recordShootingCropViewState() {
        // Saves the touch anchors as well as the edges, so an interrupted gesture resumes from
        // consistent values after the restore.
        mLastBottom = mBottom;
        mLastTop = mTop;
        mLastLeft = mLeft;
        mLastRight = mRight;
        mLastMoveY = mMoveY;
        mLastMoveX = mMoveX;
        mLastScrollY = mScrollY;
        mLastScrollX = mScrollX;
    }

    /**
     * 裁剪框根据拍摄前保存数据复位
     * @param duration
     */
    public void returnBeforeShooting(int duration) {
        // Each edge moves linearly from its current value to its saved one: mTop going from 200
        // back to 100 is 150 at percent 0.5.
        final float startTop = mTop;
        final float startBottom = mBottom;
        final float startLeft = mLeft;
        final float startRight = mRight;
        final float changeTop = mLastTop - startTop;
        final float changeBottom = mLastBottom - startBottom;
        final float changeLeft = mLastLeft - startLeft;
        final float changeRight = mLastRight - startRight;
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                mTop = startTop + changeTop * percent;
                mBottom = startBottom + changeBottom * percent;
                mLeft = startLeft + changeLeft*percent;
                mRight = startRight + changeRight*percent;
                invalidate();
            }
        });
        va.setDuration(duration);
        va.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling makes onTouchEvent hand events to super, so a drag cannot fight the
                // animation.
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setEnabled(true);
                // Setting the exact saved values removes float rounding from the last frame and
                // restores the touch anchors.
                mTop = mLastTop;
                mBottom = mLastBottom;
                mLeft = mLastLeft;
                mRight = mLastRight;
                mMoveY = mLastMoveY;
                mMoveX = mLastMoveX;
                mScrollY = mLastScrollY;
                mScrollX = mLastScrollX;
                invalidate();
            }
        });
        va.start();
    }

    public void setOnTouchDownListener(OnTouchDownListener listener){
        this.mOnTouchDownListener = listener;
    }

    /**
     * onTouchDown fires on every ACTION_DOWN while the view is enabled, before hit testing.
     * onTouchUp fires on ACTION_UP and ACTION_CANCEL, receiving true if any drag mode was active.
     */
    public interface OnTouchDownListener{

        void onTouchDown();

        void onTouchUp(boolean changeState);
    }
}
