/*
 * Shows a dialog whose close button dismisses it and whose attest button calls
 * ActivityUtil.showIdentify with the activity and Util.getLoginUserId(). FallAnimationDialog
 * receives the layout and the container through getLayoutResId and getDialogContainer.
 * showProgressBar and hideProgressBar are public so callers can bracket their own work, and the
 * attest button stays disabled in between. A Listener can be kept through setListener.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 *  文摘内容超过字数限制的时候弹出的对话框
 */
public class TextLengthOverstepDialog extends FallAnimationDialog{

    public final static String TAG = "TextLengthOverstepDialog";

    @Bind(R.id.dialog_text_length_overstep_container)
    protected ViewGroup mDialogContainer;
    @Bind(R.id.dialog_text_length_overstep_progressbar)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.dialog_text_length_overstep_btn_attest)
    protected View mBtnAttest;


    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_text_length_overstep;
    }

    /**
     * Disabling the attest button keeps it from being pressed again until hideProgressBar runs.
     */
    public void showProgressBar(){
        mProgressBar.start();
        mBtnAttest.setEnabled(false);
    }

    public void hideProgressBar(){
        mProgressBar.stop();
        mBtnAttest.setEnabled(true);
    }

    @OnClick({R.id.dialog_text_length_overstep_btn_attest, R.id.dialog_text_length_overstep_btn_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_text_length_overstep_btn_close:
                dismiss();
                break;
            case R.id.dialog_text_length_overstep_btn_attest:
                ActivityUtil.showIdentify(getActivity(), Util.getLoginUserId());
                break;
        }
    }


    /**
     * 监听器，现只响应解锁
     */
    public static interface Listener{
        void onUnlock();
    }

    /**
     * Stored by setListener; null until then.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
