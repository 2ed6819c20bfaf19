/*
 * Shows a profile header that inflates its own layout, binds two wheel views and an InfoViewPager,
 * then takes the text, image and button views it shows out of that pager. Callers set the owner's
 * id with setUserId and fill the header with setUserInfo. Later they can change single counters,
 * or reload from the logged-in Account with refreshUserInfo. Click listeners open chat, identity,
 * follow, fans and community screens through ActivityUtil, passing the stored id and the request
 * codes below. A ShowFullUserIconView attached to the host Activity shows the enlarged icon, and
 * mIsOpenUserIcon records whether it is open so the host can check and close it.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.BaseActionSheetDialog;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.UserInfo;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.viewpager.InfoViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UserInfoHeaderView extends FrameLayout{

    /**
     * Request codes passed to the for-result screens opened by the listeners, so the host Activity
     * can tell which screen returned; the follow list uses REQUEST_CODE_FOLLOW_INCREASE.
     */
    public static final int REQUEST_CODE_EDIT = 3000;
    public static final int REQUEST_CODE_FOLLOW_INCREASE = 3001;
    public static final int REQUEST_CODE_COMMUNITYS = 3002;
    public static final int REQUEST_CODE_FANS = 3003;

    @Bind(R.id.info_wheel_left)
    protected View      mWheelLeft;

    @Bind(R.id.info_wheel_right)
    protected View      mWheelRight;

    /**
     * Owner data kept for later clicks: mUserId comes from setUserId, name and icon from
     * setUserInfo, and all three are copied into the User passed to chat.
     */
    private String      mUserId;
    private String      mUserName;
    private String      mUserIcon;

    @Bind(R.id.info_pager_container)
    protected InfoViewPager mInfoViewPager;

    /**
     * These counter buttons and the text and image views below are not bound by id here;
     * initViewPager reads each of them out of mInfoViewPager.
     */
    protected TextView  mBtnFollow;

    protected TextView  mBtnFans;

    protected TextView  mBtnCommunity;

    private ShowFullUserIconView mShowFullUserIconView;

    private DisplayImageOptions mUserIconOptions;

    /**
     * True while the enlarged icon is shown; set when it is opened, cleared by closeUserICon or by
     * a click on the enlarged view itself.
     */
    private boolean     mIsOpenUserIcon;

    private ImageView   mUserIconImage;
    private ImageView   mIconAccreditation;
    private TextView    mUserNameText;

    private TextView    mUserSign;

    private TextView    mFirstText;
    private TextView    mSecondText;
    private TextView    mThreeText;

    private ImageView   mBtnAccreditation;

    private View        mBtnChat;

    /**
     * The context cast in init; used as the parent for dialogs, screen launches and the enlarged
     * icon view.
     */
    private Activity    mActivity;

    public UserInfoHeaderView(Context context) {
        super(context);
        init(context);
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserInfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before ButterKnife.bind can find the ids, and
     * binding must finish before initViewPager reads from mInfoViewPager. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private void init(Context context){
        inflate(context, R.layout.view_user_info_header, this);
        ButterKnife.bind(this, this);

        mActivity = (Activity) context;
        // The enlarged icon view is attached to the Activity's root view rather than to this
        // header.
        mShowFullUserIconView = new ShowFullUserIconView(getContext());
        mShowFullUserIconView.attachToRootView(mActivity);

        mUserIconOptions = Util.getLoadUserIconNoAnimOption();

        initViewPager();

        mShowFullUserIconView.setClickFullUserIconListener(mFullUserIconCloseListener);
    }

    /**
     * Copies the pager's child views into fields so the rest of the class can update them
     * directly, then wires the click and page listeners.
     */
    private void initViewPager(){

        mUserIconImage = mInfoViewPager.getUserIconImage();
        mUserNameText = mInfoViewPager.getUserNameText();
        mUserSign = mInfoViewPager.getUserSign();

        mFirstText = mInfoViewPager.getFirstText();
        mSecondText = mInfoViewPager.getSecondText();
        mThreeText = mInfoViewPager.getThreeText();

        mIconAccreditation = mInfoViewPager.getIconAccreditation();
        mBtnAccreditation = mInfoViewPager.getBtnAccreditation();

        mBtnChat = mInfoViewPager.getBtnChat();

        mBtnFollow = mInfoViewPager.getmBtnFollow();
        mBtnFans = mInfoViewPager.getmBtnFans();
        mBtnCommunity = mInfoViewPager.getmBtnCommunity();

        mBtnChat.setOnClickListener(mOnClickChatListener);
        mUserIconImage.setOnClickListener(mOnClickUserIconListener);
        mBtnAccreditation.setOnClickListener(mOnClickAccreditationListener);

        // Chat stays disabled until setUserInfo has stored the name and icon that the chat
        // listener copies into its User.
        mBtnChat.setEnabled(false);

        mInfoViewPager.setOnClickFollowOrFansListener(mOnClickFollowOrFansListener);

        mInfoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the left wheel and hides the right; any other page does the
                // reverse, so after a page change exactly one wheel is visible.
                if(position == 0) {
                    mWheelLeft.setVisibility(VISIBLE);
                    mWheelRight.setVisibility(GONE);
                } else {
                    mWheelLeft.setVisibility(GONE);
                    mWheelRight.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Call before setUserInfo: isLoginUser compares against this id, and the click listeners pass
     * it to the screens they open.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 设置用户信息。
     * @param userInfo
     */
    public void setUserInfo(final UserInfo userInfo){
        // Fills every part of the header from a UserInfo. Counters are shortened and given a label
        // suffix by Util.shortNumberChineseSuffix, and the icon is loaded into both the small
        // image and the enlarged view.
        mUserName = userInfo.getUserName();
        mUserIcon = userInfo.getUserIcon();

        mBtnChat.setEnabled(true);

        mBtnFans.setText(Util.shortNumberChineseSuffix(userInfo.getFansNum(), getString(R.string.activity_fans_title)));
        mBtnFollow.setText(Util.shortNumberChineseSuffix(userInfo.getFollowNum(), getString(R.string.activity_follow_title)));
        mBtnCommunity.setText(Util.shortNumberChineseSuffix(userInfo.getCommunityNum(), getString(R.string.activity_community_title)));

        mUserNameText.setText(userInfo.getUserName());
        mUserNameText.setCompoundDrawables(null, null, Util.getGenderIcon(getContext(), userInfo.getGender()), null);
        mUserSign.setText(userSignIsEmpty(userInfo.getUserSign()));

        mFirstText.setText(Util.getExcerptOriginal(userInfo.getPostNum(), userInfo.getPostOriginalNum(), true));
        mSecondText.setText(Util.getMonthReadBook(userInfo.getReadBookNum(), userInfo.getRecentRead(), true));
        mThreeText.setText(Util.getTotalWriteWords(userInfo.getPostCharacter()));

        // 加载用户头像
        loadUserIcon(userInfo.getUserIcon(), mUserIconImage, userInfo.getUserType());

        mShowFullUserIconView.loadLargeUserIcon(userInfo.getUserIcon(), userInfo.getUserType());

        // On the logged-in user's own page the identity button is shown, its image chosen from the
        // Account's type rather than the UserInfo's, and chat becomes INVISIBLE so it keeps its
        // space. On anyone else's page the identity button is hidden and disabled and chat is
        // shown.
        if(isLoginUser()){
            Account account = Util.getAccount();

            mBtnAccreditation.setVisibility(View.VISIBLE);
            mBtnAccreditation.setImageResource(Util.isAccreditation(account.getUserType()) ?
                    R.drawable.btn_identify_already_selector : R.drawable.btn_apply_accreditation_selector);

            mBtnChat.setVisibility(View.INVISIBLE);
        }else{
            mBtnAccreditation.setVisibility(View.INVISIBLE);
            mBtnAccreditation.setEnabled(false);

            mBtnChat.setVisibility(View.VISIBLE);
        }

        // The badge follows the displayed user's type; GONE removes its space when the type does
        // not qualify.
        if(Util.isAccreditation(userInfo.getUserType())){
            mIconAccreditation.setVisibility(View.VISIBLE);
        }else{
            mIconAccreditation.setVisibility(View.GONE);
        }
    }

    private boolean isLoginUser(){
        // True only when the cached login id equals mUserId and mUserId is not "-1"; if setUserId
        // was never called the equals check against null gives false.
        return CacheBean.getInstance().getLoginUserId().equals(mUserId) && !"-1".equals(mUserId);
    }

    /**
     * Reloads name, gender icon, sign and icon from the stored Account instead of a UserInfo,
     * leaving the counters as they are. When the Account holds a non-empty local icon path, that
     * path is used for both images; otherwise the remote icon is used.
     */
    public void refreshUserInfo() {
        Account account = Util.getAccount();
        mUserNameText.setText(account.getUserName());
        mUserNameText.setCompoundDrawables(null, null, Util.getGenderIcon(getContext(), account.getGender()), null);
        mUserSign.setText(userSignIsEmpty(account.getUserSign()));

        if(TextUtils.isEmpty(account.getSdcardUserIcon())){
            loadUserIcon(account.getUserIcon(), mUserIconImage, account.getUserType());
            mShowFullUserIconView.loadLargeUserIcon(account.getUserIcon(), account.getUserType());
        }else{
            loadUserIcon(account.getSdcardUserIcon(), mUserIconImage, account.getUserType());
            mShowFullUserIconView.loadLargeUserIcon(account.getSdcardUserIcon(), account.getUserType());
        }
    }

    /**
     * This and the next four methods each update one counter or line in place, using the same
     * formatting as setUserInfo, without reloading the whole profile.
     */
    public void followNumberChange(int number){
        mBtnFollow.setText(Util.shortNumberChineseSuffix(number, getContext().getString(R.string.activity_follow_title)));
    }

    public void fansNumberChange(int number){
        mBtnFans.setText(Util.shortNumberChineseSuffix(number, getString(R.string.activity_fans_title)));
    }

    public void communityNumberChange(int number){
        mBtnCommunity.setText(Util.shortNumberChineseSuffix(number, getContext().getString(R.string.activity_community_title)));
    }

    public void textNumberChange(int postNum, int postOriginalNum){
        mFirstText.setText(Util.getExcerptOriginal(postNum, postOriginalNum, true));
    }

    public void readBookNumberChange(int readBookNum, int recentRead){
        mSecondText.setText(Util.getMonthReadBook(readBookNum, recentRead, true));
    }

    private String userSignIsEmpty(String userSign){
        // Returns the default sign text when the sign is null or empty, otherwise the sign
        // unchanged.
        return TextUtils.isEmpty(userSign) ? getString(R.string.activity_user_info_define_sign) : userSign;
    }

    private void loadUserIcon(String url, ImageView iv, int userType){
        Util.loadUserIcon(url, iv, mUserIconOptions, userType);
    }

    private String getString(@StringRes int resId){
        return getContext().getString(resId);
    }

    // ---------------------------------------------------------

    private void onClickMyIcon(){
        // Reached only from the user's own icon. The labels are passed edit first and view second,
        // matching cases 0 and 1; any other id does nothing.
        DialogUtil.showActionSheet(mActivity, new BaseActionSheetDialog.OnActionSheetClickListener() {
            @Override
            public void onActionSheetClick(int id, TextView textView) {
                switch (id){
                    case 0: // 修改资料
                        ActivityUtil.showUserEditForResult(mActivity, REQUEST_CODE_EDIT);
                        break;
                    case 1: // 查看头像
                        mShowFullUserIconView.openUserIcon(mUserIconImage);
                        mIsOpenUserIcon = true;
                        break;
                    default:
                        break;
                }
            }
        }, getString(R.string.dialog_user_icon_edit), getString(R.string.dialog_user_icon_view));
    }

    // ---------------------------------------------------------

    public boolean isOPenUserIcon(){
        // Reports mIsOpenUserIcon so the host can decide whether to call closeUserICon.
        return mIsOpenUserIcon;
    }

    // ---------------------------------------------------------

    public void closeUserICon() {
        // Closes the enlarged view back toward mUserIconImage and clears the flag, so
        // isOPenUserIcon then returns false.
        mShowFullUserIconView.closeUserIcon(mUserIconImage);
        mIsOpenUserIcon = false;
    }

    // ---------------------------------------------------------

    private ShowFullUserIconView.ClickFullUserIconListener mFullUserIconCloseListener = new ShowFullUserIconView.ClickFullUserIconListener() {
        @Override
        public void onClick() {
            // Keeps mIsOpenUserIcon correct when the enlarged view is closed by its own click
            // rather than through closeUserICon.
            mIsOpenUserIcon = false;
        }
    };

    private OnClickListener mOnClickChatListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user gets the login dialog; otherwise a User is built from the id, name
            // and icon stored by setUserId and setUserInfo, and the chat screen opens.
            if(Util.noLogin()){
                DialogUtil.showLogin(mActivity);
            }else{
                User user = new User();
                user.setId(mUserId);
                user.setUserName(mUserName);
                user.setUserIcon(mUserIcon);
                ActivityUtil.showChat(mActivity, user);
            }
        }
    };

    private OnClickListener mOnClickUserIconListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares with Util.getLoginUserId: the user's own icon opens the edit/view action
            // sheet, while anyone else's icon opens the enlarged view directly and sets the flag.
            if(Util.getLoginUserId().equals(mUserId)){
                onClickMyIcon();
            }else{
                mShowFullUserIconView.openUserIcon(mUserIconImage);
                mIsOpenUserIcon = true;
            }
        }
    };

    private OnClickListener mOnClickAccreditationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the identity screen for the profile owner's id.
            ActivityUtil.showIdentify(mActivity, mUserId);
        }
    };

    private InfoViewPager.OnClickFollowOrFansListener mOnClickFollowOrFansListener = new InfoViewPager.OnClickFollowOrFansListener() {
        @Override
        public void onFollow() {
            // Each list screen opens for result with the owner id and its own request code, which
            // the host Activity gets back with the result.
            ActivityUtil.showFollowsForResult(mActivity, mUserId, REQUEST_CODE_FOLLOW_INCREASE);
        }
        @Override
        public void onFans() {
            ActivityUtil.showFansForResult(mActivity, mUserId, REQUEST_CODE_FANS);
        }
        @Override
        public void onCommunity() {
            ActivityUtil.showCommunitysForResult(mActivity, mUserId, REQUEST_CODE_COMMUNITYS);
        }
    };
}
