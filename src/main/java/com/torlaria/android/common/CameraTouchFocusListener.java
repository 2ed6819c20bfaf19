package com.torlaria.android.common;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.torlaria.android.log.Logger;

import java.util.Collections;

/**
 * Focuses the camera (id 0) on the point of the preview that was tapped.
 */
public class CameraTouchFocusListener implements View.OnTouchListener {

	private static final String TAG = "CameraTouchFocusListener";
	/** Half the side of the focus area, in the camera's -1000..1000 space. */
	private static final int AREA_HALF = 100;

	private Activity mActivity;
	private Camera mCamera;
	private OnFocusCallback mCallback;

	public CameraTouchFocusListener(Activity activity, Camera camera, OnFocusCallback callback) {
		mActivity = activity;
		mCamera = camera;
		mCallback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
			focus(event.getX() * 2000 / v.getWidth() - 1000, event.getY() * 2000 / v.getHeight() - 1000);
		}
		return true;
	}

	/**
	 * x and y are the tap in the view, scaled to -1000..1000; they are turned back by the preview's
	 * rotation into the sensor's frame.
	 */
	private void focus(float x, float y) {
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			int rotation = (info.orientation - mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90 + 360) % 360;
			for (int r = 0; r < rotation; r += 90) {
				float t = x;
				x = y;
				y = -t;
			}
			int cx = clamp((int) x);
			int cy = clamp((int) y);
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			if (parameters.getMaxNumFocusAreas() > 0) {
				Rect area = new Rect(cx - AREA_HALF, cy - AREA_HALF, cx + AREA_HALF, cy + AREA_HALF);
				parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
			}
			mCamera.cancelAutoFocus();
			mCamera.setParameters(parameters);
			mCallback.onTouchFocusStart(mCamera);
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					mCallback.onTouchFocusEnd(success, camera);
				}
			});
		} catch (RuntimeException e) {
			// The camera was released or refused the parameters.
			Logger.w(TAG, "touch focus failed: %s", e.getMessage());
		}
	}

	/** Keeps the focus area inside -1000..1000. */
	private static int clamp(int center) {
		return Math.max(-1000 + AREA_HALF, Math.min(1000 - AREA_HALF, center));
	}

	public interface OnFocusCallback {
		void onTouchFocusStart(Camera camera);

		void onTouchFocusEnd(boolean success, Camera camera);
	}
}
