/*
 * Shows one reading-lead reminder card: the book title as a tappable, shortened link, the reminder
 * count, up to five avatars of users who reminded, and a button to send the reminder.
 * setContentView must run first. It stores the tip and community data that the click handler and
 * the title span later read, and it draws the button state and the avatar row from the tip. A
 * button tap sends a request through the hosting Environment; on state code 0 the current account
 * is put at the front of the tip's own user list and the row is redrawn. A tap on the user-list
 * row opens the member list instead.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.ActivityTip;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.SendRemindLeaderReadMessage;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 领读提醒样式
 */
public class RemindLeaderReadView extends FrameLayout implements View.OnClickListener {

    // 提醒用户头像
    private RoundImageView [] mRemindUserArray;
    /**
     * Parallel to mRemindUserArray: index i holds the badge shown over avatar i, so both arrays
     * must keep the same length and order.
     */
    private View [] mAccreditationArray;
    
    // 领读直播书本名称
    @Bind(R.id.tip_book_name)
    TextView mBookName;
    // 提醒数量
    @Bind(R.id.tip_num)
    TextView mRemindNum;
    // 提醒管理员按钮
    @Bind(R.id.remind_manager_leader)
    TextView mRemindBtn;

    // 提醒用户头像的容器
    @Bind(R.id.remind_members_list)
    View mRemindMembersContainer;
    // 没有任何提醒用户的view
    @Bind(R.id.user_list_empty_tv)
    View mUserListEmpty;
    // 箭头
    @Bind(R.id.item_small_card_like_user_arrow)
    View mLikeArrow;

    /**
     * Set by setContentView and null until then; onClick does nothing while it is null.
     */
    private ActivityTip mActivityTip;
    private String mCommunityId;
    private String mCommunityName;
    private boolean mIsJoin;

    private Environment mEnvironment;
    private DisplayImageOptions mUserIconOption;

    public RemindLeaderReadView(Context context) {
        super(context);
        init(context);
    }

    public RemindLeaderReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemindLeaderReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RemindLeaderReadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_community_tip, this);
        // Binding must follow inflate, because the bound ids live in the inflated
        // item_community_tip layout.
        ButterKnife.bind(this, this);
        // 配置自己的margin top
        int top = context.getResources().getDimensionPixelSize(R.dimen.community_graphic_padding);
        // Full width, wrap-content height and a top margin from community_graphic_padding are set
        // on the view itself while it is being built.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, top, 0, 0);
        setLayoutParams(params);

        // The context must implement Environment, or this cast throws ClassCastException when the
        // view is created.
        mEnvironment = (Environment) context;
        mUserIconOption = Util.getLoadUserIconOption();
        mRemindUserArray = new RoundImageView[]{
                (RoundImageView) ButterKnife.findById(this, R.id.item_small_card_like_user1),
                (RoundImageView) ButterKnife.findById(this, R.id.item_small_card_like_user2),
                (RoundImageView) ButterKnife.findById(this, R.id.item_small_card_like_user3),
                (RoundImageView) ButterKnife.findById(this, R.id.item_small_card_like_user4),
                (RoundImageView) ButterKnife.findById(this, R.id.item_remind_leader_user5)
        };
        mAccreditationArray = new View[] {
                ButterKnife.findById(this, R.id.item_user_renzheng1),
                ButterKnife.findById(this, R.id.item_user_renzheng2),
                ButterKnife.findById(this, R.id.item_user_renzheng3),
                ButterKnife.findById(this, R.id.item_user_renzheng4),
                ButterKnife.findById(this, R.id.item_user_renzheng5)
        };
    }

    public void loadUserIcon(final String iconUrl, final ImageView userIcon, final int userType){
        Util.loadUserIcon(iconUrl, userIcon, mUserIconOption, userType);
    }

    /**
     * 设置领读提醒的内容
     */
    public void setContentView(ActivityTip activityTip, String communityId, String communityName, boolean isJoin) {
        // A null tip is ignored, which leaves the fields and views from any earlier call
        // unchanged.
        if (activityTip == null){
            return;
        }
        mIsJoin = isJoin;
        mCommunityId = communityId;
        mCommunityName = communityName;
        mActivityTip = activityTip;
        // Status 0 means not yet reminded, so the button is enabled. Any other value shows the
        // already-reminded look and disables the button, the same look the success callback in
        // onClick applies.
        if (activityTip.getStatus() == 0) {
            mRemindBtn.setEnabled(true);
            mRemindBtn.setText(getResources().getString(R.string.remind_view_text));
            mRemindBtn.setTextColor(Util.getColor(getContext(), R.color.app_white));
            mRemindBtn.setBackgroundResource(R.drawable.leadbook_orangebutton);
        } else {
            mRemindBtn.setEnabled(false);
            mRemindBtn.setText(getResources().getString(R.string.remind_view_already_text));
            mRemindBtn.setTextColor(Util.getColor(getContext(), R.color.community_head_leader_read_slecte));
            mRemindBtn.setBackgroundResource(R.drawable.leadbook_orangebutton_leadbookytx);
        }

        mBookName.setText(getStyleRead(mActivityTip.getBookName()));
        // LinkMovementMethod is needed so the click span on the title receives taps.
        mBookName.setMovementMethod(LinkMovementMethod.getInstance());
        mRemindNum.setText(String.valueOf(activityTip.getRemindNum()));
        setLikeUserList(activityTip.getUserList());
    }

    /*
        获取领读书籍名称的样式, 过长时截断
     */
    private CharSequence getStyleRead(String reads) {
        // An empty or null title gives empty text with no span, so no link appears.
        if (TextUtils.isEmpty(reads)){
            return "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        
        // The title sits between 《 and 》, so its characters occupy indexes 1 to reads.length() in
        // the builder, and end points just past the last one.
        ssb.append('《').append(reads).append('》');
        int start = 1;
        int end = reads.length() + start;
        
        // The span is set over both brackets before truncation, so after the edit below it still
        // covers the whole shown text.
        ssb.setSpan(new StartBuyBookActivityIntentSpan(), 0 ,ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);                           
        
        // A title over ten characters keeps its first nine and has the rest replaced by an
        // ellipsis. For a 12-character title, indexes 10 to 12 are replaced, leaving 《, nine
        // characters, ..., 》.
        if (reads.length() > 10) {
            ssb.replace(start += 9, end, "...");
        } 
        return ssb;
    }

    private void setLikeUserList(List<User> userList){
        // Every avatar and badge is first made INVISIBLE rather than GONE, so the slots keep their
        // space and leftovers from a longer earlier list disappear.
        for (ImageView userImageView : mRemindUserArray) {
            if (userImageView.getVisibility() == VISIBLE)
                userImageView.setVisibility(INVISIBLE);
        }
        for (View badge : mAccreditationArray) {
            if (badge.getVisibility() == VISIBLE)
                badge.setVisibility(INVISIBLE);
        }
        if (Util.isEmpty(userList)){
            // 没有任何用户提示信息
            mUserListEmpty.setVisibility(VISIBLE);
            mRemindMembersContainer.setVisibility(INVISIBLE);
        } else {
            // 展示用户提示信息
            mUserListEmpty.setVisibility(INVISIBLE);
            mRemindMembersContainer.setVisibility(VISIBLE);
            
            // margin adds one avatar size plus its right gap for each filled slot except the last
            // of the five slots. With 3 users it is 3 × (size + gap), and with 5 or more users it
            // is 4 × (size + gap). Plus item_user_excerpt_first_user_margin, it becomes the
            // arrow's left margin, so the arrow sits after the last shown avatar.
            int margin = 0, position = 0;
            for (RoundImageView userView : mRemindUserArray) {
                // A list longer than five stops at the fifth slot, and a shorter list leaves the
                // remaining slots hidden.
                if (position >= userList.size()) {
                    break;
                }
                User user = userList.get(position);
                userView.setVisibility(VISIBLE);

                mAccreditationArray[position].setVisibility(Util.isAccreditation(user.getUserType()) ? VISIBLE : INVISIBLE);
                loadUserIcon(user.getUserIcon(), userView, user.getUserType());
                if (position < mRemindUserArray.length - 1) {
                    margin += (getPixels(R.dimen.item_user_remind_user_size)) + getPixels(R.dimen.item_user_remind_user_margin_right);
                }
                position++;
            }
            ((MarginLayoutParams) mLikeArrow.getLayoutParams()).leftMargin = margin + getPixels(R.dimen.item_user_excerpt_first_user_margin);
        }
    }

    /**
     * Returns pixels from the dimension resource.
     */
    private int getPixels(@DimenRes int dimension){
        return getResources().getDimensionPixelSize(dimension);
    }

    /**
     * Updates the view after a successful remind. The current account goes first, into the tip's
     * own list, so a later redraw from mActivityTip still shows it. remindNum is raised by one and
     * status set to 1 (reminded, as the server reports it), so a redraw keeps the count and the
     * disabled button.
     */
    private void addMyInfoToRemindUserList(){
        List<User> userList = mActivityTip.getUserList();
        // A tip with no list gets a new one, which is stored back on the tip so that later redraws
        // see it.
        if (userList == null){
            userList = new ArrayList<>();
        }
        userList.add(0, User.make(Util.getAccount()));
        mActivityTip.setUserList(userList);
        // With five or more entries, the account takes the first slot and the last previously
        // shown avatar drops out of view.
        setLikeUserList(userList);
        mActivityTip.setRemindNum(mActivityTip.getRemindNum() + 1);
        mActivityTip.setStatus(1);
        mRemindNum.setText(String.valueOf(mActivityTip.getRemindNum()));
    }

    @OnClick({R.id.remind_manager_leader, R.id.tip_user_list})
    @Override
    public void onClick(View v) {
        // Clicks before setContentView are ignored, since both branches read the tip.
        if (mActivityTip == null)
            return;
        switch (v.getId()){
            case R.id.remind_manager_leader:
                // 发送提醒领读请求
                if (Util.isLogin() && mIsJoin) {
                    mEnvironment.sendAutoCancelRequest(new SendRemindLeaderReadMessage(mActivityTip.getId(), mActivityTip.getReadActivityId()),
                            new RequestErrorAlertListener<StateResult>(){
                                @Override
                                public void success(StateResult result) {
                                    // The base listener runs first. The view is updated only when
                                    // the state code is 0, so any other code leaves the count,
                                    // avatars and button as they were.
                                    super.success(result);
                                    if (result.getStateCode() == 0) {
                                        addMyInfoToRemindUserList();
                                        
                                        mRemindBtn.setEnabled(false);
                                        mRemindBtn.setText(getResources().getString(R.string.remind_view_already_text));
                                        mRemindBtn.setTextColor(Util.getColor(getContext(), R.color.community_head_leader_read_slecte));
                                        mRemindBtn.setBackgroundResource(R.drawable.leadbook_orangebutton_leadbookytx);
                                    }
                                }
                            });
                } else {
                    ToastUtil.show(R.string.activity_community_join_tips);
                }
                break;
            case R.id.tip_user_list:
                if (Util.isLogin() && mIsJoin) {
                    ActivityUtil.showLeaderReadMembers(mEnvironment.getActivity(), mActivityTip.getId());
                } else {
                    ToastUtil.show(R.string.activity_community_join_tips);
                }
                break;
        }
    }

    // 点击书名跳入共读活动详情
    private class StartBuyBookActivityIntentSpan extends BaseIntentSpan {

        @Override
        public void onClick(View widget) {
            // Reads mActivityTip and the community fields at tap time, so it opens the activity
            // for the tip set most recently.
            ActivityUtil.showReadTogetherInfo(mEnvironment.getActivity(), mActivityTip.getReadActivityId(),
                    mCommunityId, mCommunityName);
        }
    }
}
