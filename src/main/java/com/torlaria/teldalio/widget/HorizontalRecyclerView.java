/*
 * Reports to a listener when a touch has moved horizontally past a fixed distance, while leaving
 * scrolling itself to RecyclerView. dispatchTouchEvent() records the x position at the down event.
 * During moves, it reports true once the distance exceeds the threshold, and it reports false when
 * the gesture ends. These reports are sent before the event goes on to RecyclerView's normal
 * dispatch.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torlaria.teldalio.R;

/**
 * 横向滚动的列表，此View会精确判别有效横向滚动手势的触发时机，
 * 方便上级控件（倒入ViewPAger、HorizontalScrollView等）做出相应的消息拦截。
 */
public class HorizontalRecyclerView extends RecyclerView {


    // 判定横向滚动开始的最大范围，单位：像素(px)
    private float mMaximumScope;
    // 当前触摸事件的x轴坐标
    private float mDx;

    // 滚动监听
    private OnTouchScrollListener mOnTouchScrollListener;

    public HorizontalRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context){
        // The threshold comes from a dimension resource in pixels and is fixed for the life of the
        // view.
        mMaximumScope = context.getResources().getDimensionPixelSize(R.dimen.item_community_head_read_list_scroll_max_scope);
    }

    public void setOnTouchScrollListener(OnTouchScrollListener listener){
        mOnTouchScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDx = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only x is compared, from the down point, as an absolute value. With a threshold
                // of 20 px and a down at x=100, a move to 125 reports true and a move to 110 does
                // not. Every further move beyond the threshold reports true again.
                if(Math.abs(mDx - ev.getX()) > mMaximumScope){
                    if(mOnTouchScrollListener!=null) {
                        mOnTouchScrollListener.onTouchScroll(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always report false, even if the threshold was never passed, so
                // the listener can always release any lock it took.
                if(mOnTouchScrollListener!=null) {
                    mOnTouchScrollListener.onTouchScroll(false);
                }
                mDx = 0;
                break;

        }
        // The events are observed, not consumed: every event still goes through RecyclerView's
        // normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchScrollListener{
        void onTouchScroll(boolean isScroll);
    }
}
