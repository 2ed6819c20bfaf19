/*
 * Shows one user's statistics for a community in a dialog. initLayout reads the community id from
 * the arguments, starts the progress bar and sends a single request. That request's listener fills
 * the user header, the last active date and time, and ten counters, or writes dashes when the
 * figures are hidden or the request fails. The chat, follow and reward buttons check login first;
 * without it, a login dialog is posted half a second later and this dialog is dismissed. Following
 * changes the user's relation and the button image before the server answers, and
 * AbstractFollowListener restores the old relation when the answer reports an error.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.AbstractFollowRequestListener;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.FollowMessage;
import com.torlaria.teldalio.model.message.GetCommunityStatisticsMessage;
import com.torlaria.teldalio.model.result.FollowResult;
import com.torlaria.teldalio.model.result.GetCommunityStatisticsResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

public class CommunityStatisticsDialog extends FallAnimationDialog{

    /**
     * Key for the community id in the dialog's arguments Bundle, which initLayout reads through
     * getArguments.
     */
    public static final String INTENT_COMMUNITY_ID = "IntentCommunityId";

    /**
     * Placeholder for each counter when there is nothing to show. The date and time use their own
     * dash patterns instead.
     */
    private static final String EMPTY_NUMBER_STRING = "--";

    @Bind(R.id.dialog_community_statistics_icon)
    protected ImageView mIcon;

    @Bind(R.id.item_community_member_user_name)
    protected TextView mName;

    @Bind(R.id.dialog_community_statistics_btn_chat)
    protected ImageView mChat;

    @Bind(R.id.dialog_community_statistics_btn_follow)
    protected ImageView mFollow;

    @Bind(R.id.dialog_community_statistics_btn_reward)
    protected ImageView mReward;

    @Bind(R.id.item_community_member_accreditation)
    protected ImageView mAccreditation;

    @Bind(R.id.dialog_community_statistics_date)
    protected TextView mDate;

    @Bind(R.id.dialog_community_statistics_time)
    protected TextView mTime;

    @Bind(R.id.dialog_community_statistics_scale_number)
    protected TextView mActiveMember;

    @Bind(R.id.dialog_community_statistics_publish_number)
    protected TextView mPublishNumber;

    @Bind(R.id.dialog_community_statistics_let_us_read_number)
    protected TextView mLetUsReadNumber;

    @Bind(R.id.dialog_community_statistics_let_us_read_excerpt_number)
    protected TextView mLetUsReadExcerptNumber;

    @Bind(R.id.dialog_community_statistics_leader_publish_number)
    protected TextView mLeaderPublishNumber;

    @Bind(R.id.dialog_community_statistics_reward_number)
    protected TextView mRewardNumber;

    @Bind(R.id.dialog_community_statistics_lead_reward_number)
    protected TextView mLeadRewardNumber;

    @Bind(R.id.dialog_community_statistics_lead_tickets_total)
    protected TextView mLeadTicketsTotal;

    @Bind(R.id.dialog_community_statistics_lead_read_number)
    protected TextView mLeadReadNumber;

    @Bind(R.id.dialog_community_statistics_lead_read_excerpt_number)
    protected TextView mLeadReadExcerptNumber;

    @Bind(R.id.dialog_community_statistics_progressbar)
    protected LoadProgressBar mProgressBar;

    @Bind(R.id.dialog_community_statistics_content_container)
    protected ViewGroup mContentContainer;

    @Bind(R.id.dialog_community_statistics_container)
    protected ViewGroup mMainContainer;

    @Bind(R.id.dialog_community_statistics_empty_text)
    protected TextView mStatisticsEmpty;

    /**
     * Read from the arguments once in initLayout. It is used for the statistics request and passed
     * on to the reward dialog.
     */
    private String mCommunityId;

    /**
     * Null until a successful load returns a user. The icon and follow handlers check it, and
     * onActivityResult updates its relation.
     */
    private User mUser;

    /**
     * Set by the host through setCommunityStatus. While it is null, a reward tap only shows the
     * not-joined toast.
     */
    private CommunityStatus mCommunityStatus;


    /**
     * Handles the one statistics request. success changes the views only when the result carries a
     * user; otherwise they keep what they had. error and failure reset the date, time and counters
     * to dashes, and finish stops the progress bar that initLayout started.
     */
    private MessageRequest.Listener<GetCommunityStatisticsResult> mLoadDataListener = new RequestErrorAlertListener<GetCommunityStatisticsResult>(){
        @Override
        public void success(GetCommunityStatisticsResult result) {
            super.success(result);
            if (result.getUser() != null){
                mUser = result.getUser();
                ImageLoader.getInstance().displayImage(mUser.getUserIcon(), mIcon, Util.getLoadUserIconNoAnimOption());
                mName.setText(mUser.getUserName());
                mAccreditation.setVisibility(Util.isAccreditation(mUser.getUserType()) ? View.VISIBLE : View.GONE);
                // When the logged-in id equals this user's id, the chat, follow and reward buttons
                // are hidden. Otherwise they are shown, and the follow icon reflects the current
                // relation.
                if (Util.getLoginUserId().equals(mUser.getId())){
                    mChat.setVisibility(View.GONE);
                    mFollow.setVisibility(View.GONE);
                    mReward.setVisibility(View.GONE);
                }else{
                    mChat.setVisibility(View.VISIBLE);
                    mFollow.setVisibility(View.VISIBLE);
                    mReward.setVisibility(View.VISIBLE);
                    setFollowButton(mUser.getRelation(), mFollow);
                }
                //活跃度时间
                if (result.getActiveTime() > 0){
                    // Calendar.MONTH counts from zero, hence the +1: a MONTH value of 2 is passed
                    // as 3. The date and hour follow the device's default time zone.
                    Calendar rightNow = Calendar.getInstance();
                    rightNow.setTimeInMillis(result.getActiveTime());
                    builderTime(rightNow.get(Calendar.YEAR), (rightNow.get(Calendar.MONTH) + 1),
                            rightNow.get(Calendar.DATE), rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE));
                }else{
                    // An active time of zero or less shows the slash-separated dash pattern,
                    // unlike the bare "--" written after a failed request.
                    mDate.setText("--/--/--");
                    mTime.setText("--:--");
                }
                // When the figures are not to be shown, the counters get dashes and the empty
                // notice appears. The header and active time above are still filled.
                if (result.getIsShow() == GetCommunityStatisticsResult.SHOW){
                    setStatisticsData(result);
                }else{
                    setNumberEmpty();
                    mStatisticsEmpty.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            setStatisticsDataEmpty();

        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            setStatisticsDataEmpty();

        }

        @Override
        public void finish() {
            // The only place the progress bar is stopped, so a listener path that skips finish
            // leaves it running.
            mProgressBar.stop();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_community_statistics;
    }

    @Override
    protected ViewGroup getDialogContainer() {
        return mMainContainer;
    }

    @Override
    protected void initLayout(ViewGroup contentView, Bundle savedInstanceState) {
        super.initLayout(contentView, savedInstanceState);
        // The dialog needs an arguments Bundle with INTENT_COMMUNITY_ID set before it is shown.
        mCommunityId = getArguments().getString(INTENT_COMMUNITY_ID);

        // The bar keeps running until the listener's finish is called.
        mProgressBar.start();
        sendAutoCancelRequest(new GetCommunityStatisticsMessage(mCommunityId), mLoadDataListener);
    }

    /**
     * Writes nine counters as plain decimal strings and the active-member scale as a styled
     * percentage.
     */
    private void setStatisticsData(GetCommunityStatisticsResult result){
        mActiveMember.setText(convertActiveScaleStr(result));
        mPublishNumber.setText(String.valueOf(result.getWeeklyPostNum()));
        mLetUsReadNumber.setText(String.valueOf(result.getReadActivityNum()));
        mLetUsReadExcerptNumber.setText(String.valueOf(result.getReadActivityPost()));
        mLeaderPublishNumber.setText(String.valueOf(result.getOwnerPostNum()));
        mRewardNumber.setText(String.valueOf(result.getRewardNum()));
        mLeadRewardNumber.setText(String.valueOf(result.getRewardMemberNum()));
        mLeadTicketsTotal.setText(String.valueOf(result.getTicketReceipt()));
        mLeadReadNumber.setText(String.valueOf(result.getActivityNum()));
        mLeadReadExcerptNumber.setText(String.valueOf(result.getActivityPostNum()));
    }

    /**
     * Puts a space before each percent sign and draws the first " %" at 11 dp. Example: "85%"
     * gives index 2 and becomes "85 %", and the span covers characters 2 to 4, the space and the
     * sign. With no sign (index -1), or a sign in first place (index 0), no span is set. A null or
     * empty percentage yields empty text.
     */
    private SpannableStringBuilder convertActiveScaleStr(GetCommunityStatisticsResult result){
        SpannableStringBuilder spannableStringBuilder;
        if (!TextUtils.isEmpty(result.getActivePercentage())){
            int index = result.getActivePercentage().indexOf("%");
            spannableStringBuilder = new SpannableStringBuilder(result.getActivePercentage().replace("%"," %"));
            if (index > 0){
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
                spannableStringBuilder.setSpan(sizeSpan, index, index+" %".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }else{
            spannableStringBuilder = new SpannableStringBuilder();
        }
        return spannableStringBuilder;
    }

    /**
     * Used on error and failure: the date and time get a bare "--", then every counter gets its
     * placeholder.
     */
    private void setStatisticsDataEmpty(){
        mDate.setText("--");
        mTime.setText("--");
        setNumberEmpty();
    }

    /**
     * Counters only. The hidden-statistics path uses it as well and keeps the active date and
     * time.
     */
    private void setNumberEmpty(){
        mActiveMember.setText(EMPTY_NUMBER_STRING);
        mPublishNumber.setText(EMPTY_NUMBER_STRING);
        mLetUsReadNumber.setText(EMPTY_NUMBER_STRING);
        mLetUsReadExcerptNumber.setText(EMPTY_NUMBER_STRING);
        mLeaderPublishNumber.setText(EMPTY_NUMBER_STRING);
        mRewardNumber.setText(EMPTY_NUMBER_STRING);
        mLeadRewardNumber.setText(EMPTY_NUMBER_STRING);
        mLeadTicketsTotal.setText(EMPTY_NUMBER_STRING);
        mLeadReadNumber.setText(EMPTY_NUMBER_STRING);
        mLeadReadExcerptNumber.setText(EMPTY_NUMBER_STRING);
    }

    /**
     * Builds "yy / MM / dd" into mDate and "HH : mm" into mTime, and draws each separator at 10
     * dp. The year is padded to four digits first so substring(2, 4) still works for short years;
     * for example, 7 becomes "0007" and then "07".
     */
    private void builderTime(int year, int month, int day, int hour, int minute){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String fullYear =  String.format("%04d", year);
        String yearStr = fullYear.substring(2, 4);
        String monthStr = String.format("%02d", month);
        spannableStringBuilder.append(yearStr);
        spannableStringBuilder.append(" / ");
        // The span is set right after its separator is appended. With a two-digit year it covers
        // characters 2 to 5.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), yearStr.length(), yearStr.length() + " / ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(monthStr);
        spannableStringBuilder.append(" / ");
        // The second separator starts after year, separator and month (2 + 3 + 2 = 7) and ends at
        // 10.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), yearStr.length() + " / ".length() + monthStr.length(), yearStr.length() + " / ".length() + monthStr.length() + " / ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(String.format("%02d", day));
        mDate.setText(spannableStringBuilder);

        String hourStr = String.format("%02d", hour);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(hourStr);
        builder.append(" : ");
        // HOUR_OF_DAY is 0 to 23, so hourStr is always two digits and this span covers characters
        // 2 to 5.
        builder.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length(), hourStr.length() + " : ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(String.format("%02d", minute));
        mTime.setText(builder);

    }

    /**
     * One handler for the five clickable views, told apart by view id.
     */
    @OnClick({R.id.dialog_community_statistics_close,
            R.id.dialog_community_statistics_btn_chat,
            R.id.dialog_community_statistics_btn_follow,
            R.id.dialog_community_statistics_btn_reward,
            R.id.dialog_community_statistics_icon})

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_community_statistics_icon:
                // mUser is null until the load succeeds, so an earlier tap does nothing. The
                // page's answer comes back through onActivityResult.
                if (mUser != null){
                    ActivityUtil.showUserInfoForResult(getActivity(), mUser.getId(), UserInfoActivity.REQUEST_CODE_USER_INFO);
                }
                break;
            case R.id.dialog_community_statistics_btn_chat:
                // Without login, the login dialog is posted with a delay and this dialog is
                // dismissed at once.
                if (Util.isLogin()){
                    ActivityUtil.showChat(getActivity(), mUser);
                }else{
                    showLoginDialog();
                    dismiss();
                }
                break;
            case R.id.dialog_community_statistics_btn_follow:
                if (mUser == null){
                    return;
                }
                if (Util.isLogin()){
                    // The icon and the relation change before the request is sent. The listener
                    // puts the previous relation back if the server answers with a state code of 1
                    // or more.
                    int relation = mUser.getRelation();
                    changeFollowStatus(mUser, mFollow);
                    // For ADDED and MUTUAL, changeFollowStatus only opens a confirm dialog, and
                    // its onConfirm sends the request itself; sending here as well would send it
                    // twice.
                    if (relation != Relation.ADDED && relation != Relation.MUTUAL) {
                        sendRequest(new FollowMessage(mUser.getId()), new AbstractFollowListener(relation));
                    }
                }else{
                    showLoginDialog();
                    dismiss();
                }

                break;
            case R.id.dialog_community_statistics_btn_reward:
                // Joining is checked only after login, and a null mCommunityStatus counts as not
                // joined.
                if (Util.noLogin()){
                    showLoginDialog();
                    dismiss();
                }else{
                    if (mCommunityStatus != null && mCommunityStatus.isJoin()){
                        // The reward dialog is posted with a delay, while this dialog is dismissed
                        // right away.
                        showAwardDialog();
                        dismiss();
                    }else{
                        ToastUtil.show(R.string.activity_community_not_join_tips);
                    }
                }
                break;
            case R.id.dialog_community_statistics_close:
                dismiss();
                break;

        }
    }

    /**
     * Posted through mMainContainer with a 500 ms delay, so the login dialog opens after the
     * dismiss call that each caller makes straight afterwards.
     */
    private void showLoginDialog(){
        mMainContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showLogin(getActivity());
            }
        }, 500);
    }

    /**
     * Same delayed pattern as showLoginDialog, this time for the reward dialog of mCommunityId.
     */
    private void showAwardDialog(){
        mMainContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showRewardManagerDialog(getActivity(), mCommunityId);
            }
        }, 500);
    }

    /**
     * Each follow request gets its own instance, which holds the relation to restore. It changes
     * mUser and mFollow of the enclosing dialog.
     */
    class AbstractFollowListener extends AbstractFollowRequestListener<FollowResult> {

        private final int mPreviousRelation;

        AbstractFollowListener(int previousRelation) {
            mPreviousRelation = previousRelation;
        }

        @Override
        public void success(FollowResult result) {
            super.success(result);
            // A state code of 1 or more counts as a failed follow. The optimistic change is
            // reverted, so the button shows the previous relation again.
            if (result.getStateCode() >= FollowResult.ERROR) {
                ToastUtil.showLong(R.string.follow_error);
                followOverFlow();
            }
        }

        /**
         * Sets the saved relation back on mUser and redraws the icon. Because it overrides
         * AbstractFollowRequestListener, the base listener can also trigger the same rollback.
         */
        @Override
        public void followOverFlow() {
            mUser.setRelation(mPreviousRelation);
            setFollowButton(mUser.getRelation(), mFollow);
        }
    }

    /**
     * Moves the relation one step. UNADD goes to ADDED and ADDME to MUTUAL at once, and the caller
     * then sends the request. ADDED goes to UNADD and MUTUAL to ADDME only after confirmation, and
     * onConfirm sends the request with the old relation for rollback. Any other value changes
     * nothing.
     */
    private void changeFollowStatus(final User user, final ImageView btn){
        switch (user.getRelation()){
            case Relation.UNADD:
                user.setRelation(Relation.ADDED);
                setFollowButton(user.getRelation(), btn);
                break;
            case Relation.ADDED:
                // Cancelling leaves the relation and icon as they were and sends nothing.
                showConfirmDialog(new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        user.setRelation(Relation.UNADD);
                        setFollowButton(user.getRelation(), btn);
                        sendRequest(new FollowMessage(user.getId()), new AbstractFollowListener(Relation.ADDED));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case Relation.MUTUAL:
                showConfirmDialog(new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        user.setRelation(Relation.ADDME);
                        setFollowButton(user.getRelation(), btn);
                        sendRequest(new FollowMessage(user.getId()), new AbstractFollowListener(Relation.MUTUAL));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case Relation.ADDME:
                user.setRelation(Relation.MUTUAL);
                setFollowButton(user.getRelation(), btn);
                break;

        }
    }

    /**
     * UNADD and ADDME share one image. Any other value leaves the current image in place.
     */
    private void setFollowButton(int relation, ImageView btn){
        switch (relation){
            case Relation.UNADD:
                btn.setImageResource(R.drawable.data_follow);
                break;
            case Relation.ADDED:
                btn.setImageResource(R.drawable.data_followon);
                break;
            case Relation.MUTUAL:
                btn.setImageResource(R.drawable.data_followec);
                break;
            case Relation.ADDME:
                btn.setImageResource(R.drawable.data_follow);
                break;
        }
    }

    /**
     * Shows an AlterDialog with three string resources and the given listener. changeFollowStatus
     * calls it before removing a follow.
     */
    private void showConfirmDialog(AlterDialog.Listener listener){
        AlterDialog.showDialog(getActivity(), getResources().getString(R.string.dialog_follow_cancel),
                getResources().getString(R.string.fal), getResources().getString(R.string.yes), listener);
    }

    /**
     * Needed before a reward tap can open the reward dialog.
     */
    public void setCommunityStatus(CommunityStatus communityStatus) {
        this.mCommunityStatus = communityStatus;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the user page opened from the icon. Its result carries the user id and a
        // relation, which defaults to 0 when absent.
        if (requestCode == UserInfoActivity.REQUEST_CODE_USER_INFO && resultCode == Activity.RESULT_OK){
            String userId = data.getStringExtra("ResultUserId");
            int relation = data.getIntExtra("ResultRelation", 0);
            // The result must include ResultUserId, since userId is the receiver. mUser is set
            // here because the icon tap that opened the page required it.
            if (userId.equals(mUser.getId())){
                mUser.setRelation(relation);
                setFollowButton(relation, mFollow);
            }
        }
    }

    /**
     * Implemented by the host to report whether the current user has joined the community. Reward
     * is offered only when isJoin returns true.
     */
    public interface CommunityStatus{
        boolean isJoin();
    }
}
