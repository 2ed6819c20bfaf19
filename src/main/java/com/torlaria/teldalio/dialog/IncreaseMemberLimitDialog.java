/*
 * Dialog about raising a member limit, built on the falling-dialog base, which uses its bound
 * container for the enter and out animations. Close dismisses with the fall-out animation. Attest
 * calls ActivityUtil.showIdentify with the logged-in user's id and leaves the dialog open.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

public class IncreaseMemberLimitDialog extends FallAnimationDialog {

    @Bind(R.id.dialog_increase_member_limit_container)
    protected ViewGroup mDialogContainer;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @OnClick({R.id.dialog_increase_member_limit_close, R.id.dialog_increase_member_limit_attest})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_increase_member_limit_close:
                dismiss();
                break;
            // Attest does not dismiss, so the dialog is still shown when the user comes back.
            case R.id.dialog_increase_member_limit_attest:
                // 进行认证
                ActivityUtil.showIdentify(getActivity(), Util.getLoginUserId());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_increase_member_limit;
    }
}
