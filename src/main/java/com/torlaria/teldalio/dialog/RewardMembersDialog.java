/*
 * Sends a reward toward a chosen member, reusing RewardDialog's amount picking, balance check and
 * prompt flow. It reads the member's UserInfo from BUNDLE_USER, retitles and restyles the layout,
 * and overrides sendRewardMessage to send the member's id and describe the member in the posted
 * expense record.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.bus.event.BusRewardManagerEvent;
import com.torlaria.teldalio.model.ExpenseCalendar;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.model.message.RewardMessage;
import com.torlaria.teldalio.model.result.RewardResult;
import com.torlaria.teldalio.util.DisplayUtil;

public class RewardMembersDialog extends RewardDialog {

    public static final String BUNDLE_USER = "BundleUser";

    private UserInfo mUserInfo;

    @Bind(R.id.reward_manager_tips)
    View mDialogTips;

    @Bind(R.id.dialog_reward_send_text)
    EditText mMessage;

    @Bind(R.id.dialog_reward_title)
    TextView mDialogTitle;

    @Override
    protected void initLayout(ViewGroup container, Bundle savedInstanceState) {
        super.initLayout(container, savedInstanceState);
        // Read after super.initLayout, so the parent's wallet refresh has already been sent; the
        // title line below dereferences it.
        mUserInfo = (UserInfo) getArguments().getParcelable(BUNDLE_USER);

        // TextView.setTextSize(float) uses sp, so the title becomes 14 sp.
        mDialogTitle.setText(getString(R.string.reward_radish) + mUserInfo.getUserName());
        mDialogTitle.setTextSize(14);
        mDialogTips.setVisibility(View.GONE);
        // mMessage is the same EditText as mSendText, so the hint lands on the field whose text is
        // sent.
        mMessage.setHint(getString(R.string.dialog_reward_members_send_hint));

        // Holds the reward button's params, not the container's; the cast requires the button's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams mDialogContainerLayoutParams = (LinearLayout.LayoutParams) mBtnReward.getLayoutParams();

        if (mDialogContainerLayoutParams != null) {
            int bottomMargin = DisplayUtil.dip2px(getActivity(), 17);
            mDialogContainerLayoutParams.bottomMargin = bottomMargin;
        }
    }

    @Override
    public void sendRewardMessage(final ConsumeTeldalioDialog dialog) {
        // Same request as the parent, but with 2 and the member's id in place of 1 and the
        // logged-in user's id.
        RewardMessage message = new RewardMessage(mRewardMoney, mCommunityId, mSendText.getText().toString(),
                2, mUserInfo.getId());

        sendRequest(message, new RequestErrorAlertListener<RewardResult>(){
            @Override
            public void success(RewardResult data) {
                super.success(data);
                // On code 0 the expense record describes the member, with type 6. Code 2 opens the
                // insufficient prompt through the parent, and the consume dialog closes on every
                // success reply.
                if (data.getStateCode() == 0) {
                    ExpenseCalendar expenseCalendar = new ExpenseCalendar();
                    expenseCalendar.setCommunityId(mCommunityId);
                    expenseCalendar.setCarrot(mRewardMoney);
                    expenseCalendar.setRelateUserId(mUserInfo.getId());
                    expenseCalendar.setUserIcon(mUserInfo.getUserIcon());
                    expenseCalendar.setUserName(mUserInfo.getUserName());
                    expenseCalendar.setUserType(mUserInfo.getUserType());
                    expenseCalendar.setType(6);
                    expenseCalendar.setCreateTime(System.currentTimeMillis());
                    postBusEvent(new BusRewardManagerEvent(expenseCalendar));
                } else if (data.getStateCode() == 2) {
                    showInsufficientAfterConsume();
                }
                dialog.dismiss();
            }

            @Override
            public void finish() {
                dialog.hideProgressBar();
            }
        });
    }
}
