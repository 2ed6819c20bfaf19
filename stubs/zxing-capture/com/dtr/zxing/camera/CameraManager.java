/* Stands in for the QR/barcode capture library's CameraManager (com.dtr.zxing): opens the back camera onto a surface and hands out preview frames. */
package com.dtr.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    private Point mCameraResolution;
    private boolean mPreviewing;

    public CameraManager(Context context) {
        mContext = context;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /** Opens the camera in portrait onto the surface, with the preview size nearest the screen's. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera camera = Camera.open();
        if (camera == null) throw new IOException("No back camera");
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = bestPreviewSize(params.getSupportedPreviewSizes(), params.getPreviewSize());
            params.setPreviewSize(size.width, size.height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            mCameraResolution = new Point(size.width, size.height);
        } catch (IOException e) {
            camera.release();
            throw e;
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera.Parameters getParameters() {
        return mCamera.getParameters();
    }

    public void setParameters(Camera.Parameters params) {
        mCamera.setParameters(params);
    }

    /** Preview size in the camera's own (landscape) orientation. */
    public Point getCameraResolution() {
        return mCameraResolution;
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /** Sends the next preview frame to the handler as message what: obj the data, arg1/arg2 its width/height. */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera == null || !mPreviewing) return;
        final Point resolution = mCameraResolution;
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
            }
        });
    }

    private Camera.Size bestPreviewSize(List<Camera.Size> sizes, Camera.Size fallback) {
        if (sizes == null || sizes.isEmpty()) return fallback;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
                    < Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
                best = size;
            }
        }
        return best;
    }
}
