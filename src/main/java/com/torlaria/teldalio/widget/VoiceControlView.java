/*
 * Turns touches on a text view into a press-and-hold voice gesture reported through Listener. A
 * press schedules mPostStart after 100 ms, which sets mStart and calls onStart. Release sends and
 * ACTION_CANCEL cancels, but either reaches the listener only if the start has already run;
 * otherwise the pending start is removed. Dragging up past a fifth of the screen height switches
 * to trash mode and reports CANCEL, dragging back reports RECORD, and a release in trash mode
 * cancels instead of sending.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

public class VoiceControlView extends TextView{

	private static final String TAG = VoiceControlView.class.getSimpleName();
	
	
	private int mTrashHeight;

	private float mDY, mMY;

	private boolean mStart;
	
	private boolean mTrash;

	private Listener mListener;

	public VoiceControlView(Context context) {
		super(context);
		init(context, null);
	}

	public VoiceControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public VoiceControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public VoiceControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs){
		// For example, a 1920px-tall screen gives a threshold of 384px of upward drag.
		mTrashHeight = context.getResources().getDisplayMetrics().heightPixels / 5;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				 mDY = event.getY();
				 postDelayed(mPostStart, 100);
				 // Returning true keeps this view receiving the rest of the gesture.
				 return true;
			
			case MotionEvent.ACTION_CANCEL:
				cancel();
				return true;
				
			case MotionEvent.ACTION_MOVE:
				// While disabled, moves are not consumed and the trash state is not updated.
				if ( !isEnabled() ) {
					return false;
				}
				mMY = event.getY();
				// Upward drag is mDY - mMY, and each status is reported once per crossing; a drag
				// exactly equal to the threshold changes nothing.
				if ( mDY - mMY > mTrashHeight && !mTrash ) {
					mTrash = true;
					if( mListener != null ) {
						mListener.onStatusChange(Listener.CANCEL);
					}
				} else if ( mDY - mMY < mTrashHeight && mTrash ) {
					mTrash = false;
					if( mListener != null ) {
						mListener.onStatusChange(Listener.RECORD);
					}
				}
				return true;
	
			case MotionEvent.ACTION_UP:
				if ( mTrash ) {
					cancel();
				} else {
					send();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
	
	public void cancel(){
		// Either path ends with reset, so both flags are false afterwards.
		if ( mStart && mListener != null ) {
			Log.v(TAG, "cancel");
			mListener.onCancel();
		} else {
			Log.v(TAG, "cancel removeCallbacks");
			removeCallbacks(mPostStart);
		}
		reset();
	}
	
	public void reset() {
		mStart = false;
		mTrash = false;
	}
	
	private void send(){
		if ( mStart && mListener != null ) {
			mListener.onSend();
			Log.v(TAG, "notifyAppService");
		} else {
			removeCallbacks(mPostStart);
			Log.v(TAG, "notifyAppService  removeCallbacks");
		}
		reset();
	}

	public boolean isStart(){
		return mStart;
	}

	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	/**
	 * Runs 100 ms after the press unless removed first, so a tap released sooner never starts or
	 * sends.
	 */
	private Runnable mPostStart = new Runnable(){
		
		@Override
		public void run() {
			mStart = true;
			if ( mListener != null ) {
				Log.v(TAG, "onRecording");
				mListener.onStart();
			}
		}
	};

	public interface Listener{
		int RECORD = 1;
		int CANCEL = 2;

		void onStart();

		void onCancel();

		void onSend();

		void onStatusChange(int status);
	}
	
}
