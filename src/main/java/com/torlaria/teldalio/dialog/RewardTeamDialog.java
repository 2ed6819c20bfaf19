/*
 * Shows a bottom popup with six fixed reward amounts. Tapping one opens a pay-channel chooser, and
 * that button stays selected and disabled until the chooser reports Alipay, WeChat or cancel. When
 * that happens, clearSelect restores the button. mCurrentSelectButton is shared by
 * checksSelectBtnState and clearSelect, and the cancel button and dialog background both dismiss
 * through onClick.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.PayHelper;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * @description 赞赏团队Dialog
 */
public class RewardTeamDialog extends AbstractBottomPopupDialog {

    /**
     * Each constant is passed unchanged as the amount of the pay request for its button.
     */
    private static final int MONEY_ONE = 222;
    private static final int MONEY_TWO = 666;
    private static final int MONEY_THREE = 2220;
    private static final int MONEY_FOUR = 6660;
    private static final int MONEY_FIVE = 22200;
    private static final int MONEY_SIX = 66600;

    private static final int MONEY_TEST = 1;

    @Bind(R.id.tips_money_one)
    View mMoneyOne;
    @Bind(R.id.tips_money_two)
    View mMoneyTwo;
    @Bind(R.id.tips_money_three)
    View mMoneyThree;
    @Bind(R.id.tips_money_four)
    View mMoneyFour;
    @Bind(R.id.tips_money_five)
    View mMoneyFive;
    @Bind(R.id.tips_money_six)
    View mMoneySix;
    @Bind(R.id.dialog_tips_cancel)
    View mBtnCancel;

    @Bind(R.id.dialog_tips_container)
    ViewGroup mDialogContainer;

    @Bind(R.id.dialog_tips_progressbar)
    LoadProgressBar mProgressBar;

    /**
     * The amount button currently marked selected, or null when none is.
     */
    private View mCurrentSelectButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initLayout(ViewGroup root, Bundle savedInstanceState) {
        super.initLayout(root, savedInstanceState);
        // The background's listener is this dialog, so a tap outside the container reaches onClick
        // and dismisses.
        getDialogBackground().setOnClickListener(this);
    }

    @Override
    protected ViewGroup getDialogContainer() {
        // Returns the bound field, so this is only non-null after binding.
        return mDialogContainer;
    }

    @OnClick({R.id.dialog_tips_container, R.id.tips_money_one, R.id.tips_money_two, R.id.tips_money_three, R.id.tips_money_four, R.id.tips_money_five, R.id.tips_money_six})
    public void itemClick(View view) {
        // The container id matches no case, so a tap on it starts no payment.
        switch (view.getId()) {
            case R.id.tips_money_one:
                startPay(MONEY_ONE);
                break;
            case R.id.tips_money_two:
                startPay(MONEY_TWO);
                break;
            case R.id.tips_money_three:
                startPay(MONEY_THREE);
                break;
            case R.id.tips_money_four:
                startPay(MONEY_FOUR);
                break;
            case R.id.tips_money_five:
                startPay(MONEY_FIVE);
                break;
            case R.id.tips_money_six:
                startPay(MONEY_SIX);
                break;
        }
        // Runs after startPay, so the button is marked while the chooser is open.
        checksSelectBtnState(view);
    }

    @OnClick(R.id.dialog_tips_cancel)
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 检测已经选择的按钮,更改状态
     */
    private void checksSelectBtnState(final View view) {
        // The container is a ViewGroup, so tapping it leaves the selection unchanged.
        if (view instanceof ViewGroup) return;
        // Restoring the previous button first keeps at most one button selected and disabled.
        if (mCurrentSelectButton != null) {
            mCurrentSelectButton.setSelected(false);
            mCurrentSelectButton.setEnabled(true);
        }
        view.setSelected(true);
        // Disabling blocks a second tap on the same amount while the chooser is pending.
        view.setEnabled(false);
        mCurrentSelectButton = view;
    }

    /**
     * 开始支付
     */
    private void startPay(final int amount) {
        // The amount is captured by the callbacks, and every outcome calls clearSelect.
        PayChannelDialog.show(getActivity(), new PayChannelDialog.OnClickListener() {
            @Override
            public void onAliPay() {
                clearSelect();
                // The cast requires the host activity to implement Environment.
                PayHelper.getInstance().sendAliPayRequest((Environment) getActivity(), amount);
            }

            @Override
            public void onWeChatPay() {
                clearSelect();
                PayHelper.getInstance().sendWxPayRequest((Environment) getActivity(), amount);
            }

            @Override
            public void onCancel() {
                clearSelect();
            }
        });
    }

    public void clearSelect() {
        // Stopped before the null check, so it also runs when nothing is selected.
        mProgressBar.stop();
        if (mCurrentSelectButton == null)
            return;
        mCurrentSelectButton.setSelected(false);
        mCurrentSelectButton.setEnabled(true);
        mCurrentSelectButton = null;
        // Only reached when a button was selected.
        ViewUtil.enableView(mDialogContainer, true);
    }
}
