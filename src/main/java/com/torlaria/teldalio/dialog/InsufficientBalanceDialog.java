/*
 * Builds the points-balance prompt by giving FallAnimationDialog its layout and container, then
 * handles the two buttons. Close reports onCancel to the optional listener and dismisses. Confirm
 * opens the wallet screen through ActivityUtil, reports onConfirm and dismisses. With no listener
 * set, both buttons still dismiss and confirm still opens the wallet.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;

/**
 * 积分不足, 提示购买积分的dialog.
 */
public class InsufficientBalanceDialog extends FallAnimationDialog {

    @Bind(R.id.dialog_insufficient_container)
    protected ViewGroup mDialogContainer;

    @Override
    protected ViewGroup getDialogContainer() {
        // The container is filled by the view binder, so it is non-null only between bind and
        // unbind.
        return mDialogContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_insufficient_balance;
    }

    private OnClickListener mOnClickListener;

    @Override
    @OnClick({R.id.dialog_insufficient_btn_close, R.id.dialog_insufficient_btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_insufficient_btn_close:
                if ( mOnClickListener != null ) {
                    mOnClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.dialog_insufficient_btn_confirm:
                // The wallet is opened before the listener hears of the confirm, and dismiss comes
                // last in both branches.
                ActivityUtil.showWallet(getActivity());
                if ( mOnClickListener != null ) {
                    mOnClickListener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the callbacks but not the dismiss or
     * the wallet launch.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener{
        public void onCancel();
        public void onConfirm();
    }

}
