/*
 * Runs a camera capture screen on camera 0 that subclasses extend through the onPicturePathResult
 * hook. onResume opens the camera at once if the TextureView surface exists, or else waits for
 * onSurfaceTextureAvailable. initCamera requests camera permission, opens the camera, sets
 * orientation, sizes, focus and flash, and starts the preview. Taking a picture grabs the preview
 * frame from the view and saves it on a background task, either to the album or to the cache
 * depending on a toggle kept in CacheBean. That path, like one picked from the album, ends at
 * onPicturePathResult. mCamera, mHasSurface and mCanInitCamera are shared by the lifecycle and
 * surface callbacks, and the camera is released on pause or when the surface is destroyed.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.common.CameraTouchFocusListener;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.app.SaveBitmapToCacheDirTask;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.exception.DisplayOrientationException;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.UriUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseTakePictureActivity extends BaseSwipeBackActivity implements TextureView.SurfaceTextureListener {

    private static final String TAG = "BaseTakePictureActivity";
    
    /**
     * Flash states that switchFlash accepts.
     */
    public static final int AUTO = 1;
    public static final int ON = 2;
    public static final int OFF = 3;
    
    public static final int REQUEST_CALL_ALBUM = 101;

    /**
     * Target picture height and width used on screens denser than xhdpi instead of the device
     * screen size.
     */
    private static final int MAX_HEIGHT = 1280;
    private static final int MAX_WIDTH = 720;
    
    /**
     * Order in which the flash button cycles. Index 0 is AUTO, which matches the icon that
     * initCamera sets.
     */
    protected int[] FLASH_STATUS_ARRAY = {AUTO, OFF, ON};

    @Bind(R.id.picture_main_layout) protected ViewGroup mMainLayout;
    @Bind(R.id.picture_btn_back) protected View mBtnBack;
    @Bind(R.id.picture_btn_flash) protected ImageView mBtnFlash;
    @Bind(R.id.picture_btn_photo) protected View mBtnPhoto;
    @Bind(R.id.picture_btn_take) protected View mBtnTake;
    @Bind(R.id.picture_btn_save) protected View mBtnSave;
    @Bind(R.id.picture_btn_save_tag) protected View mBtnSaveTag;
    @Bind(R.id.picture_surface) protected TextureView mTextureView;
    @Bind(R.id.iv_btn_save) protected View mIvSaveBtn;
    @Bind(R.id.iv_btn_photo) protected View mIvPhotoBtn;
    @Bind(R.id.lateral_shoot_tips) protected View mLateralShootTips;

    /**
     * takePicture compares this with the landscape ActivityInfo constants to decide whether the
     * shot is landscape.
     */
    protected int mOrientation;
    // 拍照时记录的旋转角度
    protected int mInstantRarote;
    /**
     * Copied into mInstantRarote when a landscape shot is taken.
     */
    protected int mRealRarote;
    // 是否正在横拍
    protected boolean mIsLandscape;
    
    /**
     * True between onResume and onPause; onSurfaceTextureAvailable opens the camera only while
     * this is set.
     */
    protected boolean mCanInitCamera;
    /**
     * Set when a surface is reported and cleared when it is destroyed; onSurfaceTextureAvailable
     * acts only while it is false.
     */
    protected boolean mHasSurface;
    /**
     * Holds the open camera, or null. initCamera returns early while it is non-null, and
     * releaseCamera nulls it so the next initCamera opens the camera again.
     */
    protected  Camera mCamera;

    /**
     * Size that initCamera asks getPictureOptimaSize to approach.
     */
    private int mTargetHeight;
    private int mTargetWidth;
    /**
     * Preview size chosen in initCamera, which also scales the TextureView height.
     */
    private int mCurrentPreviewWidth;
    private int mCurrentPreviewHeight;
    /**
     * Incremented before each use in onClick and taken modulo the array length.
     */
    private int mCurrentFlashStatusIndex;

    /**
     * Set once camera permission is refused. Later initCamera calls then skip the request and go
     * straight to openCamera.
     */
    protected boolean mCameraPermissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContentView touches the save views, so it runs after the layout is set; subclasses
        // may supply another layout through getContentResId.
        setContentView(getContentResId());
        initContentView(savedInstanceState);
    }

    protected int getContentResId() {
        return R.layout.activity_take_picture;
    }

    protected void initContentView(Bundle savedInstanceState) {
        // A stored 0 means save to album, and the default 1 means cache only. The album choice is
        // restored only while storage permission is granted, and setPicture later reads the tag
        // and icon state restored here.
        if (CacheBean.getInstance().getInt(this, "CacheSaveTakePicture", 1) == 0 && PermissionUtil.hasStoragePermission(this)) { //0是保存到相册
            mBtnSaveTag.setVisibility(View.VISIBLE);
            mIvSaveBtn.setSelected(true);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options){
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Any failure after the camera opens ends in initCameraError, which hides the preview and
     * releases the camera.
     */
    protected void initCamera(SurfaceTexture surface){

        // Asks for permission and returns; onRequestPermissionsResult calls back here with code
        // 1001 once permission is granted.
        if(!PermissionUtil.hasCameraPermission(this) && !mCameraPermissionDenied) {
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1001);
            return;
        }

        // Prevents a second open when onResume, the surface callback and the permission result all
        // reach this method.
        if(mCamera != null) {
            return;
        }

        // Opens camera id 0, the same id later given to setCameraDisplayOrientation.
        mCamera = openCamera(0);
        // openCamera returns null when Camera.open throws, for example when the camera is in use,
        // so the user sees a dialog instead of a preview.
        if(mCamera == null) {
            cameraNoPermissionOrError();
            return;
        }

        mTextureView.setVisibility(View.VISIBLE);
        // The icon starts on auto to match initFlash, which selects auto mode.
        mBtnFlash.setImageResource(R.drawable.icon_flash_auto);

        try {
            Util.setCameraDisplayOrientation(this, 0, mCamera);
        } catch (DisplayOrientationException e) {
            Logger.e(TAG, e.getMessage());
            MobclickAgent.reportError(getApplicationContext(), e);
            initCameraError();
            return;
        }

        try {
            // Screens above xhdpi use the fixed 1280x720 target rather than the screen size, which
            // caps the requested picture size.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // If the density is above xhdpi.
            if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
                mTargetHeight = MAX_HEIGHT;
                mTargetWidth = MAX_WIDTH;
            } else {
                mTargetHeight = MyAppContext.getDeviceInfo().getScreenHeight();
                mTargetWidth = MyAppContext.getDeviceInfo().getScreenWidth();
            }
            Camera.Parameters param = mCamera.getParameters();
            // Height is passed before width here, while the chosen size is applied with width
            // first.
            Camera.Size size = Util.getPictureOptimaSize(param.getSupportedPictureSizes(), mTargetHeight, mTargetWidth);
            param.setPictureSize(size.width,size.height);
            param.setPictureFormat(ImageFormat.JPEG);
            // Continuous-picture focus is used only when it is supported, and tap-to-focus is
            // attached only in that case. mTouchFocusCallback restores continuous mode after each
            // tap.
            if (Util.noEmpty(param.getSupportedFocusModes()) && param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mMainLayout.setOnTouchListener(new CameraTouchFocusListener(this, mCamera, mTouchFocusCallback));
            }

            // The preview size is picked against the chosen picture size and not the screen.
            Camera.Size previewSize = Util.getCameraOptimalSize(param.getSupportedPreviewSizes(), size.width, size.height);

            mCurrentPreviewWidth = previewSize.width;
            mCurrentPreviewHeight = previewSize.height;
            param.setPreviewSize(mCurrentPreviewWidth,mCurrentPreviewHeight);

            // All parameters are applied before the surface is attached and the preview starts.
            mCamera.setParameters(param);
            mCamera.setPreviewTexture(surface);

            //开启预览
            mCamera.startPreview();

            // initFlash reads the parameters fresh from the camera, so it must follow
            // setParameters above.
            initFlash();

            // The preview height is passed as the first argument; setSurfaceViewLayoutParams uses
            // it as the divisor when scaling to screen width.
            setSurfaceViewLayoutParams(mCurrentPreviewHeight,mCurrentPreviewWidth);
        } catch (Exception e) {
            // Any exception here, including an IOException from setPreviewTexture or a rejected
            // parameter set, is logged and reported before the camera is released.
            e.printStackTrace();
            Logger.e(TAG,getString(R.string.activity_camera_setting_error));
            MobclickAgent.reportError(getApplicationContext(), "open camera error " +e.getMessage());
            initCameraError();
        }
    }

    /**
     * Shows no dialog, unlike cameraNoPermissionOrError.
     */
    private void initCameraError() {
        mTextureView.setVisibility(View.INVISIBLE);
        releaseCamera();
    }

    private void cameraNoPermissionOrError() {
        AlterDialog.showDialog(this, getString(R.string.open_camera_fail), "", getString(R.string.known), null);
        Logger.e(TAG, getString(R.string.activity_camera_open_error));
    }

    /**
     * Turns any exception from Camera.open into a null return, which callers test for.
     */
    private Camera openCamera(int index){
        Camera camera = null;
        try{
            camera = Camera.open(index);
        } catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
        return camera;
    }

    /**
     * Does nothing while the camera is closed; a failure shows a toast instead of propagating.
     */
    protected void startPreview() {
        try {
            if(mCamera != null) {
                mCamera.startPreview();
            }
        } catch (Exception e) {
            ToastUtil.show(getString(R.string.activity_camera_start_error));
            Logger.e(TAG, e.getMessage());
        }
    }

    protected void stopPreview() {
        if(mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /** 设置surface的布局 */
    private void setSurfaceViewLayoutParams(float screenHeight,float screenWidth){
        // The view always takes the full screen width and only its height follows the preview.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels; //使用屏幕宽度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        params.width = width;
        // width is an int and screenHeight a float, so the division is done in floating point.
        // With the preview 1280x720 passed as (720, 1280) and a 1080 px screen, height = 1280 *
        // (1080 / 720.0) = 1920.
        params.height = (int) (screenWidth * (width / screenHeight));
        mTextureView.setLayoutParams(params);
    }

    /** 设置闪光灯*/
    private void initFlash(){
        Camera.Parameters params = mCamera.getParameters();
        // A null or empty list means no flash, and the parameters are left untouched.
        List<String> flashModeList = params.getSupportedFlashModes();
        // 判断是否支持闪光灯
        if (flashModeList == null || flashModeList.isEmpty()) {
            return;
        }
        //闪光灯自动
        for (String mode : flashModeList) {
            // Auto mode is chosen only when the device lists FLASH_MODE_ON as supported.
            if (mode.equals(Camera.Parameters.FLASH_MODE_ON)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
        }
        // Written back even when no mode changed.
        mCamera.setParameters(params);
    }

    /** 拍照 */
    private void takePicture() {
        // 0为横屏 8为反向横屏
        if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            // Portrait shots record no rotation.
            mInstantRarote = 0;
        } else {
            // Landscape shots set the flag and freeze the current rotation for this picture.
            mIsLandscape = true;
            mInstantRarote = mRealRarote;
        }
        // The picture is the current frame of the TextureView at view size, not a
        // Camera.takePicture capture, so the preview keeps running.
        Bitmap bitmap = mTextureView.getBitmap();
        if(bitmap != null){
            setPicture(bitmap);
        } else {
            // With no frame, mBtnTake, which onClick disabled, goes straight to
            // ViewUtil.restrictClick, the same step that ends each save callback.
            delayEnableTakeButton();
        }
    }

    /** 删除照片 */
    private void deletePicture() {
        resetCaptureView();
        startPreview();
    }

    /** 恢复页面到未拍摄 状态  */
    protected void resetCaptureView() {
        // The check on mBtnPhoto alone covers all four views, because the binder sets and clears
        // them together.
        if (mBtnPhoto != null) {
            mBtnPhoto.setVisibility(View.VISIBLE);
            mBtnFlash.setVisibility(View.VISIBLE);
            mBtnTake.setVisibility(View.VISIBLE);
            mBtnTake.setEnabled(true);
        }
    }
    
    // 存储到系统相册的监听器
    private SaveBitmapToPictureTask.SimpleListener mSavePictureListener = new SaveBitmapToPictureTask.SimpleListener() {
        @Override
        public void onSuccess(String path) {
            super.onSuccess(path);
            Logger.i(TAG,"SaveBitmapToPictureTask onSucceed path " + path);
            onPicturePathResult(path);
            delayEnableTakeButton();
        }
        @Override
        public void onError(int errorCode) {
            super.onError(errorCode);
            Logger.e(TAG, "SaveBitmapToCacheDirTask onError code " + errorCode);
            delayEnableTakeButton();
        }
    };
    
    // 存储到缓存目录的监听器
    private SaveBitmapToPictureTask.SimpleListener mSaveToCacheDirListener = new SaveBitmapToPictureTask.SimpleListener() {
        @Override
        public void onSuccess(String path) {
            Logger.i(TAG,"SaveBitmapToCacheDirTask onSucceed path " + path);
            onPicturePathResult(path);
            delayEnableTakeButton();
        }
        @Override
        public void onError(int errorCode) {
            super.onError(errorCode);
            Logger.e(TAG, "SaveBitmapToCacheDirTask onError code " + errorCode);
            delayEnableTakeButton();
        }
    };

    /** 保存照片 */
    private void setPicture(Bitmap bitmap) {
        // The album is used when the save tag is visible or the save icon is selected, whether set
        // by onClick or restored in initContentView; otherwise the picture goes to the app cache.
        // Both paths compress to JPEG.
        if (bitmap != null && (ViewUtil.isShow(mBtnSaveTag) || mIvSaveBtn.isSelected())) {
            new SaveBitmapToPictureTask(MyAppContext.get(), bitmap, Bitmap.CompressFormat.JPEG, mSavePictureListener).start();
        } else{
            new SaveBitmapToCacheDirTask(MyAppContext.get(), bitmap, Bitmap.CompressFormat.JPEG, mSaveToCacheDirListener).start();
        }
    }
    
    /**
     * Does nothing here; it receives paths from both save tasks and from the album picker.
     */
    protected void onPicturePathResult(String path)  { }

    /*设置取消连按*/
    private void delayEnableTakeButton() {
        ViewUtil.restrictClick(mBtnTake);
    }

    /** 释放相机 */
    private void releaseCamera() {
        if (mCamera != null) {
            // Also stops surface callbacks from reaching this activity until onResume sets the
            // listener again.
            mTextureView.setSurfaceTextureListener(null);
            mCamera.release();
            // Nulling the camera lets the early-return check in initCamera pass on the next call.
            mCamera = null;
        }
    }

    @Override
    @OnClick({R.id.picture_btn_back, R.id.picture_btn_photo, R.id.picture_btn_take, R.id.picture_btn_flash, R.id.picture_btn_save, R.id.iv_btn_save,R.id.iv_btn_photo,R.id.lateral_shoot_tips})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.picture_btn_back:
            finish();
            break;
        case R.id.picture_btn_photo:
        case R.id.iv_btn_photo:
            // Both album buttons stay disabled while the picker is open. onActivityResult
            // re-enables them, or they are re-enabled at once if no app handles ACTION_PICK.
            if(PermissionUtil.hasStoragePermission(this)) {
                mBtnPhoto.setEnabled(false);
                mIvPhotoBtn.setEnabled(false);
                Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if( getAlbum.resolveActivity(getPackageManager()) != null ) {
                    startActivityForResult(getAlbum, REQUEST_CALL_ALBUM);
                } else {
                    ToastUtil.show(getString(R.string.call_album_error));
                    mBtnPhoto.setEnabled(true);
                    mIvPhotoBtn.setEnabled(true);
                }
            } else{
                PermissionUtil.requestStoragePermission(this);
            }
            break;
        case R.id.picture_btn_take:
            // Disabled before capture so repeated taps cannot start a second save; the save
            // callbacks hand it back through restrictClick.
            mBtnTake.setEnabled(false);
            takePicture();
            break;
        case R.id.picture_btn_save:
        case R.id.iv_btn_save:
            if(PermissionUtil.hasStoragePermission(this)) {
                // Switches to album (0) when neither the tag is shown nor the icon is selected,
                // and back to cache (1) otherwise. The tag is shown only if mBtnSave itself is
                // visible, so the icon state alone can carry the choice.
                if (!ViewUtil.isShow(mBtnSaveTag) && !mIvSaveBtn.isSelected()) {
                    if (ViewUtil.isShow(mBtnSave))
                        mBtnSaveTag.setVisibility(View.VISIBLE);
                    mIvSaveBtn.setSelected(true);
                    CacheBean.getInstance().putInt(this, "CacheSaveTakePicture", 0);
                }else {
                    mBtnSaveTag.setVisibility(View.INVISIBLE);
                    mIvSaveBtn.setSelected(false);
                    CacheBean.getInstance().putInt(this, "CacheSaveTakePicture", 1);
                }
            } else {
                PermissionUtil.requestStoragePermission(this);
            }
            break;
        case R.id.picture_btn_flash:
            // Pre-increment from 0: the first tap gives index 1 (OFF), the second 2 (ON), and the
            // third 3 % 3 = 0 (AUTO).
            switchFlash(FLASH_STATUS_ARRAY[++mCurrentFlashStatusIndex % FLASH_STATUS_ARRAY.length]);
            break;
        case R.id.lateral_shoot_tips:
            // Records that the lateral-shoot tip was seen under this key, then hides it.
            Util.setNotFirst(this, "FirstShowLateralShoot");
            mLateralShootTips.setVisibility(View.GONE);
            break;
        }
    }

    /**
     *  切换闪光灯状态
     * @param flashStatus {@link #AUTO} {@link #ON} {@link #OFF}
     */
    protected void switchFlash(int flashStatus) {
        // While the camera is closed, taps still advance mCurrentFlashStatusIndex but change
        // nothing else.
        if (mCamera == null) return;
        Camera.Parameters params = mCamera.getParameters();
        switch (flashStatus) {
            case AUTO:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                mBtnFlash.setImageResource(R.drawable.icon_flash_auto);
                break;

            case ON:
                // The TORCH call on the next line replaces this value, so ON ends in torch mode, a
                // steady light.
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mBtnFlash.setImageResource(R.drawable.icon_flash_on);
                break;

            case OFF:
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mBtnFlash.setImageResource(R.drawable.icon_flash_off);
                break;

            default:
                break;
        }
        try {
            // A failure is only logged and reported; the icon set above is not reverted.
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "闪光灯设置失败");
            MobclickAgent.reportError(getApplicationContext(), "switchFlash error");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful album pick passes a path on. Setting mHasSurface makes
        // onSurfaceTextureAvailable skip and makes onPause keep the listener.
        if(requestCode == REQUEST_CALL_ALBUM && resultCode == RESULT_OK) {
            String path = UriUtil.getPath(this, data.getData());
            Logger.i(TAG,"onActivityResult RESULT_OK path " + path);
            onPicturePathResult(path);
            mHasSurface = true;
        }
        // Runs for every result, including a cancel, and undoes the disable done in onClick.
        mBtnPhoto.setEnabled(true);
        mIvPhotoBtn.setEnabled(true);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called after finish so the closing screen slides out to the right with no enter
        // animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected boolean isLightStatusBarStyle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Set before the availability check so that a later surface callback can still open the
        // camera.
        mCanInitCamera = true;

        // When the surface already exists, for example on return from another screen, no
        // availability callback will come, so the camera opens at once.
        if( mTextureView.isAvailable() ){
            initCamera(mTextureView.getSurfaceTexture());
        } else {
            mHasSurface = false;
            mTextureView.setSurfaceTextureListener( this );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared first so a late surface callback cannot reopen the camera after pause.
        mCanInitCamera = false;

        // With no surface yet, the pending listener is removed; releaseCamera below also removes
        // it when a camera is open.
        if ( !mHasSurface ) {
            mHasSurface = false;
            mTextureView.setSurfaceTextureListener(null);
        }
        //暂停预览
        stopPreview();
        //释放资源
        releaseCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Acts only on the first report, and opens the camera only while resumed.
        if (!mHasSurface) {
            mHasSurface = true;
            if (mCanInitCamera) {
                initCamera(surface);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Cleared so the next available surface triggers initCamera again.
        mHasSurface = false;
        stopPreview();
        releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private CameraTouchFocusListener.OnFocusCallback mTouchFocusCallback = new CameraTouchFocusListener.OnFocusCallback() {
        @Override
        public void onTouchFocusStart(Camera camera) {
        }

        @Override
        public void onTouchFocusEnd(boolean success, Camera camera) {
            // Returns to continuous-picture focus after each tap, whether or not focusing
            // succeeded, unless the camera was released in the meantime.
            if(mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1001:
                // 1001 matches the request made in initCamera. On a grant the camera opens on the
                // current surface; on a refusal the flag stops further requests and the failure
                // dialog is shown.
                if(isPermissions(permissions, grantResults, Manifest.permission.CAMERA)) {
                    initCamera(mTextureView.getSurfaceTexture());
                } else {
                    mCameraPermissionDenied = true;
                    cameraNoPermissionOrError();
                }
                break;
        }
    }
}
