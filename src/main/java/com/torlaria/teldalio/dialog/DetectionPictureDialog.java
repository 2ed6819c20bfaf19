/*
 * Tells the user a picture was detected and, on confirm, opens character recognition for it.
 * initLayout takes the picture path from the arguments. onClick either just dismisses, or starts
 * recognition with that path, an empty excerpt and REQUEST_SCAN_TEXT, then dismisses.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ViewUtil;

/**
 * desc: 图片检测提示弹窗，确认后进入文字识别
 */
public class DetectionPictureDialog extends FallAnimationDialog{
    
    public static final String BUNDLE_PICTURE_PATH = "BundlePicturePath";
    /**
     * Request code handed to the recognition screen with the path, so the result can be matched to
     * this request.
     */
    public static final int REQUEST_SCAN_TEXT = 103;
    /**
     * Null if the arguments lack BUNDLE_PICTURE_PATH; it is forwarded unchecked.
     */
    private String mPicturePath;
    
    @Bind(R.id.dialog_detection_picture_container)
    protected ViewGroup mDialogContainer;

    @Override
    protected void initLayout(ViewGroup v, Bundle savedInstanceState) {
        super.initLayout(v, savedInstanceState);
        mPicturePath = getArguments().getString(BUNDLE_PICTURE_PATH);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_detection_picture;
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }
    
    @OnClick({
            R.id.dialog_detection_picture_btn_close,
            R.id.dialog_detection_picture_btn_confirm
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_detection_picture_btn_close:
                dismiss();
                break;
            case R.id.dialog_detection_picture_btn_confirm:
                ViewUtil.restrictClick(v);
                // Starts recognition with a fresh empty excerpt and an empty string argument; the
                // dialog dismisses right after.
                ActivityUtil.showCharacterRecognition(getActivity(),
                        mPicturePath, Excerpt.makeEmptyExcerpt(), "", REQUEST_SCAN_TEXT);
                dismiss();
                break;
            default:
                break;
        }
    }
}
