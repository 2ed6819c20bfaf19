/*
 * Shows a community master's basic profile in a dialog and lets the viewer open that user's page
 * or start a chat. initLayout reads the master id from the arguments, starts the progress bar and
 * sends a request for the user's basic info. The success callback fills in the avatar, name,
 * signature and badge, and builds the User that a chat needs. finish stops the progress bar.
 * Because taps go through onClick, the chat action only works after the request has succeeded.
 */
package com.torlaria.teldalio.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.GetBasicUserInfoMessage;
import com.torlaria.teldalio.model.result.GetBasicUserInfoResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommunityPrivacyDialog extends FallAnimationDialog {

    @Bind(R.id.dialog_container)
    ViewGroup mDialogContainer;
    @Bind(R.id.dialog_community_privacy_close)
    View mBtnClose;
    @Bind(R.id.community_master_avatar)
    RoundImageView mAvatar;
    @Bind(R.id.item_user_accreditation)
    ImageView mAccreditation;
    @Bind(R.id.community_master_name)
    TextView mName;
    @Bind(R.id.community_master_userSign)
    TextView mUserSign;
    @Bind(R.id.dialog_privacy_letter)
    View mLetter;
    @Bind(R.id.dialog_community_privacy_progressbar)
    protected LoadProgressBar mProgressBar;

    public static final String INTENT_COMMUNITY_MASTER_ID = "IntentCommunityMasterId";
    private String masterId;

    /**
     * Stays null until the info request succeeds; the letter action checks it before opening a
     * chat.
     */
    private User mUser;

    @Override
    protected ViewGroup getDialogContainer() {
        return mDialogContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_community_privacy;
    }

    @Override
    protected void initLayout(ViewGroup view, Bundle savedInstanceState) {
        super.initLayout(view, savedInstanceState);
        // This id is used by the request, by the avatar tap and as the id of the User built on
        // success.
        masterId = getArguments().getString(INTENT_COMMUNITY_MASTER_ID);
        mProgressBar.start();
        sendAutoCancelRequest(new GetBasicUserInfoMessage(masterId), mLoadCommunityMasterIDListener);
    }


    @Override
    @OnClick({R.id.dialog_community_privacy_close, R.id.community_master_avatar
            ,R.id.dialog_privacy_letter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_community_privacy_close:
                dismiss();
                break;
            case R.id.community_master_avatar:
                // Uses the id from the arguments, so this works even before the info request
                // returns.
                ActivityUtil.showUserInfo(getActivity(), masterId);
                break;
            case R.id.dialog_privacy_letter:
                // A logged-out viewer is sent to login, and the dialog closes with
                // dismissAllowingStateLoss, which still dismisses after the activity's state has
                // been saved. A logged-in viewer with no loaded user gets no response.
                if(Util.isLogin()){
                    if(mUser != null) ActivityUtil.showChat(getActivity(), mUser);
                }else{
                    DialogUtil.showLogin(getActivity());
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    private MessageRequest.Listener<GetBasicUserInfoResult> mLoadCommunityMasterIDListener = new RequestErrorAlertListener<GetBasicUserInfoResult>() {
        @Override
        public void success(GetBasicUserInfoResult result) {
            super.success(result);

            // Only the name and id are copied into the User, which is the object handed to
            // showChat.
            mUser = new User();
            mUser.setUserName(result.getUserName());
            mUser.setId(masterId);

            ImageLoader.getInstance().displayImage(result.getUserIcon(), mAvatar , Util.getLoadUserIconNoAnimOption());
            mName.setText(result.getUserName());
            // An empty or null signature shows a default text from resources instead.
            if(TextUtils.isEmpty(result.getUserSign())){
                mUserSign.setText(getResources().getString(R.string.activity_user_info_define_sign));
            }else{
                mUserSign.setText(result.getUserSign());
            }
            mAccreditation.setVisibility(Util.isAccreditation(result.getUserType()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };
}
