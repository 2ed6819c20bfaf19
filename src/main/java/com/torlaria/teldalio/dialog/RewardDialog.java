/*
 * Lets the user pick one of six fixed reward amounts, add a note, and send the reward for a
 * community after checking the amount against the wallet. initLayout shows the cached wallet, then
 * refreshes it from the server and writes it back to the cache. Pressing reward dismisses this
 * dialog and, 500 ms later, opens either an insufficient-balance prompt or a consume confirmation.
 * Confirming sends the request, while cancelling either prompt reshows this same instance through
 * againShow.
 */
package com.torlaria.teldalio.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusRewardManagerEvent;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.ExpenseCalendar;
import com.torlaria.teldalio.model.Wallet;
import com.torlaria.teldalio.model.cache.CacheWalletInfo;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.RewardMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.RewardResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.SoftKeyBoardFrameLayout;

public class RewardDialog extends FallAnimationDialog {

    /**
     * Argument key read in initLayout; Bundle.getString yields null when the key is absent.
     */
    public static final String BUNDLE_COMMUNITY_ID = "BundleCommunityId";

    /**
     * The six selectable amounts. onClickMenoy maps button id to amount and initSelectRewardMoney
     * maps amount back to button, so both switches must change together.
     */
    private static final int REWARD_MONEY_ONE = 1;
    private static final int REWARD_MONEY_TWO = 6;
    private static final int REWARD_MONEY_THREE = 16;
    private static final int REWARD_MONEY_FOUR = 66;
    private static final int REWARD_MONEY_FIVE = 166;
    private static final int REWARD_MONEY_SIX = 666;

    private static final int MAX_SEND_TEXT_LENGTH = 160;

    @Bind(R.id.dialog_reward_main_container)
    protected SoftKeyBoardFrameLayout mDialogMainContainer;
    @Bind(R.id.dialog_reward_content_container)
    protected ViewGroup mDialogContainer ;

    @Bind(R.id.dialog_reward_send_text) // 输入框
    protected EditText mSendText;
    @Bind(R.id.dialog_reward_btn) // 打赏按钮
    protected View mBtnReward;

    @Bind(R.id.dialog_reward_money_one)
    protected View mBtnMoneyOne;
    @Bind(R.id.dialog_reward_money_two)
    protected View mBtnMoneyTwo;
    @Bind(R.id.dialog_reward_money_three)
    protected View mBtnMoneyThree;
    @Bind(R.id.dialog_reward_money_four)
    protected View mBtnMoneyFour;
    @Bind(R.id.dialog_reward_money_five)
    protected View mBtnMoneyFive;
    @Bind(R.id.dialog_reward_money_six)
    protected View mBtnMoneySix;

    @Bind(R.id.dialog_reward_balance) // 余额
    protected TextView mBalance;

    protected String mCommunityId;

    /**
     * Starts as the cached wallet and is replaced when the server refresh succeeds; onClick checks
     * mRewardMoney against its amount.
     */
    private Wallet mWallet;

    /**
     * Set only by ShowConsumeRun's constructor, so showInsufficientAfterConsume can still reach an
     * activity after this dialog is dismissed.
     */
    private Activity mConsumeActivity;

    /**
     * 0 means no amount picked, which keeps the reward button disabled.
     */
    protected int mRewardMoney;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
        super.initLayout(container, savedInstanceState);

        mCommunityId = getArguments().getString(BUNDLE_COMMUNITY_ID);

        // The outer frame reports keyboard show and hide to mSoftKeyboardListener, which slides
        // the inner container.
        mDialogMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);

        InputFilter[] filters={new LengthFilter(MAX_SEND_TEXT_LENGTH)};
        mSendText.setFilters(filters);

        mDialogContainer.setFocusable(true);
        mDialogContainer.setFocusableInTouchMode(true);

        // The cached balance fills the label at once, before the network reply arrives.
        mWallet = CacheHelper.getWalletInfo().getWallet();
        setBalance();

        sendAutoCancelRequest(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>(){
            @Override
            public void success(GetUserWalletResult data) {
                super.success(data);
                mWallet = data.getWallet();
                setBalance();

                // The cache object is fetched, its wallet replaced and stored back, so later
                // dialogs start from the fresh balance.
                CacheWalletInfo cacheWalletInfo = CacheHelper.getWalletInfo();
                cacheWalletInfo.setWallet(mWallet);
                CacheHelper.putWalletInfo(cacheWalletInfo);
            }
        });

        // A nonzero amount, such as one kept from an earlier showing of this instance, is
        // re-highlighted; otherwise the button waits for a pick.
        if (mRewardMoney == 0) {
            mBtnReward.setEnabled(false);
        } else {
            initSelectRewardMoney(mRewardMoney);
        }
    }

    private void setBalance () {
        mBalance.setText("剩余萝卜：" + mWallet.getAmount() + "个");
    }

    /**
     * Clears all six buttons, then selects the one whose amount equals rewardMoney; a value
     * outside the six, e.g. 10, leaves none selected.
     */
    private void initSelectRewardMoney (int rewardMoney){
        resetMoneyBtnStatus();
        switch (rewardMoney){
            case REWARD_MONEY_ONE :
                mBtnMoneyOne.setSelected(true);
                break;
            case REWARD_MONEY_TWO :
                mBtnMoneyTwo.setSelected(true);
                break;
            case REWARD_MONEY_THREE :
                mBtnMoneyThree.setSelected(true);
                break;
            case REWARD_MONEY_FOUR :
                mBtnMoneyFour.setSelected(true);
                break;
            case REWARD_MONEY_FIVE :
                mBtnMoneyFive.setSelected(true);
                break;
            case REWARD_MONEY_SIX:
                mBtnMoneySix.setSelected(true);
                break;
        }
    }

    /**
     * Sets the amount for the tapped button, e.g. the third sets 16, then clears all buttons and
     * selects only the tapped one. The reward button is enabled because an amount now exists.
     */
    @OnClick({R.id.dialog_reward_money_one, R.id.dialog_reward_money_two, R.id.dialog_reward_money_three,
            R.id.dialog_reward_money_four, R.id.dialog_reward_money_five, R.id.dialog_reward_money_six})
    public void onClickMenoy(View v){
        switch (v.getId()) {
            case R.id.dialog_reward_money_one :
                mRewardMoney = REWARD_MONEY_ONE;
                break;
            case R.id.dialog_reward_money_two :
                mRewardMoney = REWARD_MONEY_TWO;
                break;
            case R.id.dialog_reward_money_three :
                mRewardMoney = REWARD_MONEY_THREE;
                break;
            case R.id.dialog_reward_money_four :
                mRewardMoney = REWARD_MONEY_FOUR;
                break;
            case R.id.dialog_reward_money_five :
                mRewardMoney = REWARD_MONEY_FIVE;
                break;
            case R.id.dialog_reward_money_six:
                mRewardMoney = REWARD_MONEY_SIX;
                break;
        }
        resetMoneyBtnStatus();
        v.setSelected(true);
        mBtnReward.setEnabled(true);
    }

    private void resetMoneyBtnStatus() {
        mBtnMoneyOne.setSelected(false);
        mBtnMoneyTwo.setSelected(false);
        mBtnMoneyThree.setSelected(false);
        mBtnMoneyFour.setSelected(false);
        mBtnMoneyFive.setSelected(false);
        mBtnMoneySix.setSelected(false);
    }

    /**
     * Close and reward hide the keyboard before this dialog goes away; the buy button opens the
     * wallet screen without dismissing.
     */
    @Override
    @OnClick({R.id.dialog_reward_close, R.id.dialog_reward_btn, R.id.dialog_reward_buy_radish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_reward_close : // 关闭
                Util.hideSoftInput(getActivity(), mSendText);
                dismiss();
                break;
            case R.id.dialog_reward_btn : // 打赏
                Util.hideSoftInput(getActivity(), mSendText);
                // Checked against the local wallet: with 10 in the wallet, 16 opens the
                // insufficient prompt and 6 the consume dialog, and an empty wallet always gets
                // the prompt. The server reply can still refuse later.
                if (mWallet.getAmount() == 0 || mRewardMoney > mWallet.getAmount()) {
                    showInsufficientDialog();
                } else {
                    showConsumeDialog();
                }
                break;
            case R.id.dialog_reward_buy_radish : // 买萝卜
                ActivityUtil.showWallet(getActivity());
                break;
        }
    }

    /**
     * The runnable is queued before dismiss, and the 500 ms delay opens the next dialog after this
     * one closes. Constructing ShowConsumeRun also stores the activity in mConsumeActivity.
     */
    public void showConsumeDialog () {
        mDialogContainer.postDelayed(new ShowConsumeRun(getActivity()), 500);
        dismiss();
    }

    /**
     * Runs on confirm; the request carries the amount, the community id, the note, the value 1 and
     * the logged-in user's id. The consume dialog's progress bar follows the request's start and
     * finish.
     */
    public void sendRewardMessage(final ConsumeTeldalioDialog dialog) {
        RewardMessage message = new RewardMessage(mRewardMoney, mCommunityId, mSendText.getText().toString(),
                1, Util.getLoginUserId());

        sendRequest(message, new RequestErrorAlertListener<RewardResult>(){
            @Override
            public void success(RewardResult data) {
                super.success(data);
                // Code 0 posts an expense record built from the logged-in account, with type 4 and
                // the current time in ms. Code 2 opens the insufficient prompt, and any other code
                // only closes the consume dialog.
                if (data.getStateCode() == 0) {
                    Account account = Util.getAccount();

                    ExpenseCalendar expenseCalendar = new ExpenseCalendar();
                    expenseCalendar.setCommunityId(mCommunityId);
                    expenseCalendar.setCarrot(mRewardMoney);
                    expenseCalendar.setRelateUserId(account.getUserId());
                    expenseCalendar.setUserIcon(account.getUserIcon());
                    expenseCalendar.setUserName(account.getUserName());
                    expenseCalendar.setUserType(account.getUserType());
                    expenseCalendar.setType(4);
                    expenseCalendar.setCreateTime(System.currentTimeMillis());
                    postBusEvent(new BusRewardManagerEvent(expenseCalendar));
                } else if (data.getStateCode() == 2) {
                    showInsufficientAfterConsume();
                }
                dialog.dismiss();
            }

            @Override
            public void start() {
                dialog.showProgressBar();
            }

            @Override
            public void finish() {
                dialog.hideProgressBar();
            }
        });
    }

    public void showInsufficientDialog () {
        mDialogContainer.postDelayed(new ShowInsufficientRun(getActivity()), 500);
        dismiss();
    }

    /**
     * For a refusal that comes after the consume dialog: this dialog is already gone, so the
     * prompt is posted on the app handler with the activity that ShowConsumeRun kept.
     */
    protected void showInsufficientAfterConsume () {
        MyAppContext.HANDLER.postDelayed(new ShowInsufficientRun(mConsumeActivity), 500);
    }

    /**
     * Reshows this same instance, so mRewardMoney and mWallet keep their values; it is posted on
     * the app handler because this dialog is already dismissed.
     */
    public void againShow (final Activity activity) {
        final RewardDialog myDialog = this;
        MyAppContext.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                myDialog.show(activity);
            }
        }, 500);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_reward;
    }

    /**
     * Both buttons of the insufficient-balance prompt bring this reward dialog back.
     */
    class ShowInsufficientRun implements Runnable {

        private Activity mActivity;
        private ShowInsufficientRun (Activity activity) {
            mActivity = activity;
        }

        @Override
        public void run() {
            DialogUtil.showInsufficientBalance(mActivity, new InsufficientBalanceDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    againShow(mActivity);
                }

                @Override
                public void onCancel() {
                    againShow(mActivity);
                }
            });
        }
    }

    class ShowConsumeRun implements Runnable {

        private Activity mActivity;
        private ShowConsumeRun (Activity activity) {
            mActivity = activity;
            mConsumeActivity = activity;
        }

        @Override
        public void run() {
            // mRewardMoney is read when the runnable executes.
            DialogUtil.showConsumeTeldalio(mActivity, mRewardMoney, new ConsumeTeldalioDialog.OnClickListener() {
                @Override
                public void onConfirm(ConsumeTeldalioDialog dialog) {
                    sendRewardMessage(dialog);
                }

                @Override
                public void onCancel() {
                    againShow(mActivity);
                }
            });
        }
    }

    /**
     * Slides the content container up a fixed 150 dp when the keyboard shows and back to 0 when it
     * hides, e.g. to -300 px at density 2.0. The reported keyboard height is not used, and both
     * steps are skipped while the dialog's own animation runs.
     */
    private SoftKeyBoardFrameLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyBoardFrameLayout.OnSoftKeyboardListener() {
        @Override
        public void onShown(int softKeyboardHeight) {
            if (isAnimationRunning())
                return ;

            ObjectAnimator.ofFloat(mDialogContainer, "translationY", 0f, -UiUtils.dip2px(getActivity(), 150f)).start();
        }

        @Override
        public void onHidden(int softKeyboardHeight) {
            if (isAnimationRunning())
                return ;

            ObjectAnimator.ofFloat(mDialogContainer, "translationY", -UiUtils.dip2px(getActivity(), 150f), 0f).start();
        }
    };
}
