/*
 * Runs a camera QR scanner for subclasses. The camera opens once the activity is resumed and the
 * preview surface exists, whichever comes last, and a decoding handler then delivers results to
 * handleDecode. A scan window view is sized after layout, and its position is mapped into camera
 * resolution as the crop rect returned by getCropRect. Camera teardown runs on a shared executor,
 * and restartScanner closes the camera there before a weakly held handler reopens it on the main
 * thread. Camera permission is requested at runtime at most once per screen, and refusal or
 * failure shows an error dialog and hides the preview.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.dtr.zxing.activity.Capture;
import com.dtr.zxing.camera.CameraManager;
import com.dtr.zxing.utils.CaptureActivityHandler;
import com.dtr.zxing.utils.InactivityTimer;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Description: 扫一扫
 */
public abstract class BaseScanQRActivity extends BaseSwipeBackActivity implements SurfaceHolder.Callback, Capture {

    private static final String TAG = ScanExcerptBookActivity.class.getSimpleName();

    private static final int CAMERA_INIT = 1;

    public static final int ON = 2;
    public static final int OFF = 3;
    /**
     * Index 0 is OFF, the state that initCamera and handleDecode reset to.
     */
    private int[] FLASH_STATUS_ARRAY = {OFF, ON};

    /**
     * Set true by surfaceCreated and false by surfaceDestroyed. onResume uses it to decide whether
     * to open the camera now or wait for the callback.
     */
    protected boolean mHasSurface = false;
    protected boolean mUsedScanner; // 是否已使用了扫描仪

    /**
     * Nulled by releaseCamera on the executor thread and read on the main thread, hence volatile.
     */
    protected volatile CaptureActivityHandler mCameraHandler;
    protected volatile InactivityTimer mInactivityTimer;
    protected CameraManager mCameraManager;
    protected boolean mCameraPermissionDenied;
    /**
     * True only between onResume and onPause, so late surface callbacks and restart messages do
     * not open the camera while paused.
     */
    protected boolean mCanInitCamera = false;
    protected int mCurrentFlashStatusIndex = 0;

    protected Rect mCropRect;

    @Bind(R.id.scan_book_surface)
    protected SurfaceView mSurfaceView;
    @Bind(R.id.scan_book_view)
    protected View mScanView;
    @Bind(R.id.scan_book_view_line)
    protected View mScanViewLine;
    @Bind(R.id.scan_book_btn_back)
    protected View mBtnBack;
    @Bind(R.id.scan_book_btn_flash)
    protected ImageView mBtnFlash;
    @Bind(R.id.scan_book_main_layout)
    protected ViewGroup mMainContainer;
    @Bind(R.id.scan_book_container)
    protected ViewGroup mScanContainer;
    @Bind(R.id.scan_book_progressbar)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.scan_view_bottom)
    protected View mScanBottomTipsView;
    @Bind(R.id.scan_book_tips)
    protected TextView mScanBookTips;
    @Bind(R.id.scan_black_background)
    protected View mScanBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_book_info);
        initContentView();
    }

    protected void initContentView(){
        mInactivityTimer = new InactivityTimer(this);
        // Posted so the runnable runs after the container has been laid out and has a size to
        // measure.
        mScanContainer.post(mInitScanRunning);
    }

    @Override
    @OnClick({R.id.scan_book_btn_back, R.id.scan_book_btn_flash})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scan_book_btn_back:
                finish();
                break;
            case R.id.scan_book_btn_flash:
                // Pre-increment then modulo makes the presses alternate: from 0 the first press
                // picks index 1 (ON), and the second picks 2 % 2 = 0 (OFF). The counter keeps
                // growing, and only its remainder matters.
                int index = FLASH_STATUS_ARRAY[++mCurrentFlashStatusIndex % FLASH_STATUS_ARRAY.length];
                switchFlash(index);
                break;
        }
    }

    /**
     * 关闭和打开闪光灯
     * @param status
     */
    protected void switchFlash(int status){
        Camera.Parameters params = null;
        try{
            // A RuntimeException or null from getParameters ends the method with the flash and the
            // icon unchanged.
            params = mCameraManager.getParameters();
        }catch (RuntimeException e){
            e.printStackTrace();
            Logger.e(TAG, "闪光灯设置，相机属性获取失败");
        }
        if(params == null){
            return;
        }
        switch (status){
            case ON:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                // setFlashMode is called twice, so the torch mode, set last, is the one applied.
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            case OFF:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
        }
        // The icon is switched only after the parameters have been applied.
        try{
            // If applying the parameters throws, the exception is logged and the icon keeps its
            // old image.
            mCameraManager.setParameters(params);
            if (status == ON) {
                mBtnFlash.setImageResource(R.drawable.icon_flash_on);
            } else if (status == OFF) {
                mBtnFlash.setImageResource(R.drawable.icon_flash_off);
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG, "闪光灯设置失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCanInitCamera = true;
        // A fresh CameraManager is created on each resume, and the previous one is closed by the
        // background task started in onPause.
        mCameraManager = new CameraManager(getApplication());
        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(mSurfaceView.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            mSurfaceView.getHolder().addCallback(this);
        }
        mInactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        mCanInitCamera = false;
        mInactivityTimer.onPause();
        // Copied to locals because the background task runs later, after onResume may have
        // replaced both fields. It must close the instances from this session.
        final CameraManager cameraManager = mCameraManager;
        final CaptureActivityHandler cameraHandler = mCameraHandler;
        // Cleared at once so getHandler returns null while the old handler shuts down.
        mCameraHandler = null;
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                if (cameraHandler != null) {
                    cameraHandler.quitSynchronously();
                }
                cameraManager.closeDriver();
            }
        });
        // When no surface was created, the callback added in onResume is still waiting and is
        // removed here.
        if (!mHasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mInactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    private Runnable mInitScanRunning = new Runnable() {
        @Override
        public void run() {
            // At density 3, 45dp is 135px, so a 1080px container gives a square scan window of
            // 1080 - 270 = 810px.
            int padding = UiUtils.dip2px(getApplicationContext(), 45); // 两边间距 px
            int width = mScanContainer.getWidth() - padding * 2;
            ViewGroup.LayoutParams params = mScanView.getLayoutParams();
            params.height = width;
            params.width = width;
            mScanView.setLayoutParams(params);

            int srcWidth = UiUtils.dip2px(getApplicationContext(), 267);
            int srcHeight = UiUtils.dip2px(getApplicationContext(), 5);
            params = mScanViewLine.getLayoutParams();
            // The line keeps a 267:5 ratio. With 267dp = 801px and 5dp = 15px, a width of 810
            // gives 15 * 810 / 801 = 15.17, truncated to 15px.
            params.height = (int)((float)srcHeight * width / srcWidth);
            params.width = width;
            mScanViewLine.setLayoutParams(params);

            // 底部 83，扫描线
            int totalHeight = mScanContainer.getHeight()
                    - UiUtils.dip2px(getApplicationContext(), 83) - mScanViewLine.getHeight();
            // The line sweeps from the top of the container to 83dp above its bottom, less the
            // line height. Each sweep takes 2.5s and restarts forever after a 0.9s start delay.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mScanViewLine, "translationY", 0, totalHeight);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(2500);
            animator.setStartDelay(900);
            animator.start();
        }
    };

    /**
     * Created while the activity is constructed, so it uses the main thread's Looper and
     * restartCamera runs on that thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive, and a
     * message for a collected activity is dropped.
     */
    static class MyHandler extends Handler {

        private WeakReference<BaseScanQRActivity> mReference;

        public MyHandler(BaseScanQRActivity activity){
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseScanQRActivity activity = mReference.get();
            if(activity == null){
                return;
            }
            switch (msg.what){
                case CAMERA_INIT:
                    activity.restartCamera();
                    break;
            }
        }
    }

    // ============================ Camera ==================================

    /**
     * 初始化相机
     *
     * @param surfaceHolder
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        // The permission is requested only while it is denied and has not been refused before on
        // this screen. After a refusal the method goes on, and any IOException or RuntimeException
        // from opening the camera ends in the error dialog. The result arrives in
        // onRequestPermissionsResult with code 1001.
        if (PermissionUtil.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                && ! mCameraPermissionDenied){ // Android 6.0 需要动态申请权限,6.0 之前的版本没有这个框框,如果上一次被拒绝，再次进入页面也不询问直接给出错误提示
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
            return;
        }
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Guards against a second open when onResume, surfaceCreated or a permission result reach
        // here one after another.
        if (mCameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            mCameraManager.openDriver(surfaceHolder);
            if (mCameraHandler == null) {
                // An existing handler is reused, and since onPause and releaseCamera null it, a
                // reopen builds a new one.
                mCameraHandler = new CaptureActivityHandler(this, this, 768);
            }
            // Runs after openDriver because the crop mapping needs the camera resolution.
            initCrop();
            mCurrentFlashStatusIndex = 0;
            // Each open starts with the torch off and the toggle back at index 0.
            switchFlash(FLASH_STATUS_ARRAY[0]);
        } catch (IOException ioe) {
            Logger.e(TAG, ioe.getMessage());
            cameraNoPermissionOrError();
        } catch (RuntimeException e) {
            Logger.e(TAG, "Unexpected error initializing camera" + e);
            cameraNoPermissionOrError();
        }
    }

    private void cameraNoPermissionOrError(){
        // The dialog is skipped once the activity is destroyed, but the surface is hidden in
        // either case.
        if(!ActivityUtil.activityIsDestroyed(this)){
            AlterDialog.showDialog(this, getString(R.string.open_camera_fail), "", getString(R.string.known), null);
        }
        mSurfaceView.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化扫描框
     */
    private void initCrop() {
        // The x and y of the camera resolution are swapped, so it is treated as rotated relative
        // to the layout.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        int[] location = new int[2];
        mScanView.getLocationInWindow(location);
        int cropLeft = location[0];
        // The window location is shifted up by the status bar height, and negative results clamp
        // to 0 below.
        int cropTop = location[1] - Util.getStatusBarHeight(this);

        cropLeft = cropLeft < 0 ? 0 : cropLeft;
        cropTop = cropTop < 0 ? 0 : cropTop;

        int cropWidth = mScanView.getWidth();
        int cropHeight = mScanView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = mMainContainer.getWidth();
        int containerHeight = mMainContainer.getHeight();

        // Scales layout pixels into camera pixels on each axis: cropLeft 135 with camera width
        // 1080 and container width 1440 gives 135 * 1080 / 1440 = 101. A zero container size
        // throws ArithmeticException, which initCamera catches as a RuntimeException.
        int x2 = cropLeft * cameraWidth / containerWidth;
        int y2 = cropTop * cameraHeight / containerHeight;

        int w2 = cropWidth * cameraWidth / containerWidth;
        int h2 = cropHeight * cameraHeight / containerHeight;

        mCropRect = new Rect(x2, y2, w2 + x2, h2 + y2);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            // A surface created while paused is only recorded, and onResume opens the camera
            // later.
            if(mCanInitCamera) {
                initCamera(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public Handler getHandler() {
        return mCameraHandler;
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // Turns the torch off after each decode and resets the toggle so the next flash press
        // turns it on.
        mCurrentFlashStatusIndex = 0;
        switchFlash(OFF);
        // Stays true until restartCamera clears it.
        mUsedScanner = true;
        mInactivityTimer.onActivity();
    }

    /**
     * 重新启动扫描
     */
    protected void restartScanner(){
        // The camera is released on the executor, and then CAMERA_INIT hands control back to the
        // main thread to reopen it.
        mInactivityTimer.onPause();
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                mHandler.sendEmptyMessage(CAMERA_INIT);
            }
        });
    }

    /**
     * 重新初始化相机
     */
    private void restartCamera() {
        // If the activity was paused meanwhile, the camera stays closed for onResume to reopen.
        // mUsedScanner is cleared either way.
        if (mCanInitCamera) {
            initCamera(mSurfaceView.getHolder());
            mInactivityTimer.onResume();
        }
        mUsedScanner = false;
    }

    private void releaseCamera(){
        if (mCameraHandler != null) {
            mCameraHandler.quitSynchronously();
            mCameraHandler = null;
        }
        mCameraManager.closeDriver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 matches the request code used in initCamera.
        if(requestCode == 1001){
            if(isPermissions(permissions, grantResults, Manifest.permission.CAMERA)){ // 相机权限允许
                initCamera(mSurfaceView.getHolder());
            }else {
                // Remembered so later initCamera calls skip the permission request.
                mCameraPermissionDenied = true;
                cameraNoPermissionOrError();
            }
        }
    }

    @Override
    protected boolean isLightStatusBarStyle() {
        return false;
    }
}
