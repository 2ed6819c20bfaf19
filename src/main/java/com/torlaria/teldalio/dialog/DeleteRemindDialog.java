/*
 * Asks the user to confirm a deletion and offers a "don't remind again" toggle. Confirm dismisses
 * the dialog, then calls the listener. When the toggle is selected, it records the
 * "NoLongerDisplayed" flag through Util.setNotFirst.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class DeleteRemindDialog extends BaseDialog{
    
    @Bind(R.id.dialog_no_tip) 
    View mBtnNotTip;
    @Bind(R.id.dialog_confirm)
    View mBtnConfirm;
    /**
     * This listener must be set with setOnClickListener before the user can tap confirm, because
     * confirm calls it without a null check.
     */
    private OnClickListener mListener;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_delete_remind;
    }

    @Override
    protected void initLayout(ViewGroup v, Bundle savedInstanceState) {
        
    }

    @OnClick({
            R.id.dialog_no_tip,
            R.id.dialog_confirm
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_no_tip:
                // The toggle's only state is the view's selected flag, which confirm reads.
                if(mBtnNotTip.isSelected()){
                    mBtnNotTip.setSelected(false);
                }else{
                    mBtnNotTip.setSelected(true);
                }
                break;
            case R.id.dialog_confirm:
                // Dismiss comes first, so the callback runs after the dialog has closed. The flag
                // is written after the callback has returned.
                dismiss();
                mListener.confirm();
                if(mBtnNotTip.isSelected()) {
                    Util.setNotFirst(getActivity(), "NoLongerDisplayed");
                }
                break;
            default:
                break;
        }
    }
    
    public interface OnClickListener{
        void confirm();
    }
    
    public void setOnClickListener(OnClickListener listener){
        this.mListener = listener;
    }
}
