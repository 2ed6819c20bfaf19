/*
 * Hosts the app's four-tab main screen and routes incoming intents to other screens. Tab content
 * lives in lazily created fragments that are shown and hidden, with mCurrentFragment and
 * mCurrentSelectTabId tracking the visible one. switchFragment hands a tab id to an open method,
 * which hides the old fragment, shows or adds the new one, and marks the tab button through
 * setTabButton. onCreate sizes the status bar spacer, handles pending deep links, restores or
 * creates fragments, and fires server requests whose listeners update caches and login state.
 * Unread counts arrive through manager listeners and bus events, and a header scroll callback from
 * the excerpt fragment slides the bottom bar out and back in.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.fragment.AbstractExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.MainCommunityListFragment;
import com.torlaria.teldalio.activity.fragment.MainExcerptsFragment;
import com.torlaria.teldalio.activity.fragment.MainMessageFragment;
import com.torlaria.teldalio.activity.fragment.SearchGuideWithAnimationFragment;
import com.torlaria.teldalio.activity.fragment.UserInfoFragment;
import com.torlaria.teldalio.activity.fragment.WelcomeFragment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.ExcerptRecycledViewPool;
import com.torlaria.teldalio.bus.event.BusDeleteExcerptEvent;
import com.torlaria.teldalio.bus.event.BusMainBandStatusEvent;
import com.torlaria.teldalio.bus.event.BusSendExcerptEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.manager.CommunityUnreadManager;
import com.torlaria.teldalio.manager.IMManager;
import com.torlaria.teldalio.manager.MessageUnreadManager;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.PayLoad;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheCardTypeList;
import com.torlaria.teldalio.model.cache.CacheCharacterRecognitionInfo;
import com.torlaria.teldalio.model.cache.CacheShieldIdList;
import com.torlaria.teldalio.model.message.GetAllCardTypeMessage;
import com.torlaria.teldalio.model.message.GetShieldListMessage;
import com.torlaria.teldalio.model.message.LoginMessage;
import com.torlaria.teldalio.model.message.OpenAppMessage;
import com.torlaria.teldalio.model.result.GetAllCardTypeResult;
import com.torlaria.teldalio.model.result.GetShieldListResult;
import com.torlaria.teldalio.model.result.LoginResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DeviceInfoUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.EventUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.ServiceUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.Nested;
import com.teldalio.easyim.IMClient;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * Besides handling clicks, the activity answers nested-scroll queries and excerpt page control by
 * delegating to the excerpt fragment, and it supplies one shared item view pool to excerpt lists.
 */
public class MainActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        Nested, MainExcerptsFragment.OnExcerptPageControl, AbstractExcerptsFragment.ShareExcerptItemViewPool{

    public static final String TAG = "MainActivity";

    /**
     * Tab ids start at 1. switchFragment, setTabButton and the saved SAVE_SELECT_ID value all use
     * these ids, and any other value selects no tab.
     */
    public static final int TAB_EXCERPT = 1;
    public static final int TAB_COMMUNITY = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MY_INFO = 4;

    /**
     * The order lets the 1-based startup block setting map to an id by taking index minus one.
     */
    private int[] TAB_ID_ARRAY = new int[]{TAB_EXCERPT, TAB_COMMUNITY, TAB_MESSAGE, TAB_MY_INFO};

    /**
     * Extra carrying a PayLoad. jumpActivity routes it through jumpGeTuiIntent when it is present
     * and neither a cached recognition nor a VIEW action takes priority.
     */
    public static final String INTENT_PAYLOAD = "IntentPayload";

    /**
     * Boolean extra, read only on a fresh start. It forces the excerpt tab and is passed to the
     * excerpt fragment as BundleOpenSearch.
     */
    public static final String INTENT_OPEN_SEARCH = "IntentOpenSearch";

    /**
     * When this text extra is non-empty, the copy-assistant dialog opens, both on create and on
     * each new intent.
     */
    public static final String INTENT_COPY_ASSISTANT_TEXT = "IntentCopyAssistant";

    /**
     * Bundle key under which the selected tab id survives recreation.
     */
    public static final String SAVE_SELECT_ID = "SaveSelectId";

    /**
     * Minimum gap between card type refreshes in onResume: 1 × 60 × 60 × 1000 = 3,600,000 ms, one
     * hour.
     */
    public static final long MINIMUM = 1*60*60*1000;

    /**
     * These views are set by the view binder. initMainActivityView null-checks two of them before
     * use; the other methods assume the binding has already happened.
     */
    @Bind(R.id.main_tab_excerpt)            protected View mBtnExcerpt;
    @Bind(R.id.main_tab_community)          protected View mBtnCommunity;
    @Bind(R.id.main_tab_message)            protected View mBtnMessage;
    @Bind(R.id.main_tab_my)                 protected View mBtnMyInfo;

    /**
     * The group dot shows community unread state, the message dot shows a capped count, and the my
     * dot flags failed excerpts.
     */
    @Bind(R.id.main_tab_group_red_dot)      protected View mGroupRedDot;
    @Bind(R.id.main_tab_msg_red_dot)        protected TextView mMessageRedDot;
    @Bind(R.id.main_tab_my_red_dot)         protected View mMyRedDot;

    /**
     * Slid down by mBottomMaxScrollY when the excerpt header collapses fully.
     */
    @Bind(R.id.main_tab_card_container)     protected ViewGroup mBottomTabContainer;

    @Bind(R.id.main_layout)                 protected ViewGroup mMainContainer;
    @Bind(R.id.main_comeback_top)           protected View mComeBackTop;
    @Bind(R.id.main_status_bar_space)       protected View mStatusBarSpace;

    @Bind(R.id.main_tab_ugc)                protected View mBtnTabGuc;
    @Bind(R.id.main_tab_add)                protected ImageView mTabAdd;
    /**
     * StartAnimatorLister makes the three create buttons and the mShadown overlay visible or
     * invisible as the menu animates, while mTabAdd rotates between 0 and 45 degrees.
     */
    @Bind(R.id.btn_main_original)           protected ImageView mBtnMainOriginal;
    @Bind(R.id.btn_main_shoot)              protected ImageView mBtnMainShoot;
    @Bind(R.id.btn_main_manual)             protected ImageView mBtnMainManual;
    @Bind(R.id.main_background_shadow)      protected ImageView mShadown;

    @Bind(R.id.main_tab_ugc_container)      protected View mUgcContainer;
    @Bind(R.id.main_make_excerpt_guide)     protected View mMakeExcerptGuide;

    /**
     * Each tab fragment is created on first use, or recovered in restoreFragments, and is then
     * reused by showing and hiding it.
     */
    private MainExcerptsFragment mMainExcerptsFragment;
    private MainCommunityListFragment mCommunityFragment;
    private MainMessageFragment mMessageFragment;
    private UserInfoFragment mMyInfoFragment;

    /**
     * mCurrentFragment is hidden on every switch and can be null before the first tab opens.
     * mCurrentSelectTabId is set only in setTabButton and is saved in onSaveInstanceState.
     */
    private Fragment mCurrentFragment;
    private int mCurrentSelectTabId;

    private boolean mIsOpenSearch; // 是否需要打开搜索引导
    /**
     * Time of the last back press that did not exit; onKeyDown compares the next press against it
     * using a 2000 ms window.
     */
    private long mStartKeyOn;

    /**
     * Time of the last card type request. It is 0 until the first onResume sends one.
     */
    private long mLatestLoadCardTypeTime;

    // 避免 MainActivity 销毁后 listener 仍被调用
    private boolean mIsDestroyed;

    // 重复实例在 onCreate 中直接结束，不应释放共享资源
    private boolean mIsDuplicate;

    // 底部块的最大滑动距离（滑到最底端）
    private int mBottomMaxScrollY;

    /**
     * A single pool is handed out through getShareItemPool, so excerpt lists in different
     * fragments can reuse item views.
     */
    private RecyclerView.RecycledViewPool mExcerptItemViewPool = new ExcerptRecycledViewPool();

    // 摘录 Header 滚动监听
    private MainExcerptsFragment.OnHeaderScrollListener mHeaderScrollListener = new MainExcerptsFragment.OnHeaderScrollListener() {
        // A scrollHeight equal to maxScrollHeight means the header is fully scrolled away; any
        // other value counts as showing. Calls with removeScroll set are ignored.
        @Override
        public void onScroll(int scrollHeight, boolean removeScroll, int maxScrollHeight) {
            if(!removeScroll){
                // The test needs exact equality: a header one pixel short of the maximum leaves
                // the bars visible.
                if(scrollHeight == maxScrollHeight){
                    // 隐藏的
                    hideSystemStatusBar();
                    // Moves the tab bar down by the tab height, which initContentView measures.
                    mBottomTabContainer.animate().translationY(mBottomMaxScrollY).setDuration(200);
                    // The guide is animated only while it is shown. It is disabled so that taps on
                    // it do nothing while it is moved away.
                    if(ViewUtil.isShow(mMakeExcerptGuide)){
                        mMakeExcerptGuide.animate().translationY(mBottomMaxScrollY).setDuration(200);
                        mMakeExcerptGuide.animate().alpha(0).setDuration(200);
                        mMakeExcerptGuide.setEnabled(false);
                    }
                    mUgcContainer.animate().translationY(mBottomMaxScrollY).setDuration(200);
                    // The back-to-top button appears only while the header is collapsed.
                    mComeBackTop.setVisibility(View.VISIBLE);
                }else{
                    // 显示的
                    showSystemStatusBar();
                    // Reverses the collapse with the same 200 ms timing. The guide's alpha is
                    // restored at once rather than animated.
                    mBottomTabContainer.animate().translationY(0).setDuration(200);
                    mUgcContainer.animate().translationY(0).setDuration(200);
                    if(ViewUtil.isShow(mMakeExcerptGuide)){
                        mMakeExcerptGuide.animate().translationY(0).setDuration(200);
                        mMakeExcerptGuide.setAlpha(1.0f);
                        mMakeExcerptGuide.setEnabled(true);
                    }
                    // INVISIBLE rather than GONE, so the button keeps its place in the layout.
                    mComeBackTop.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies to the window being
        // created.
        setTheme(R.style.TeldaLioAppTheme);
        super.onCreate(savedInstanceState);
        // When the launch brought an existing activity to the front, this instance finishes before
        // setContentView, so it has no views or fragments. onDestroy checks mIsDuplicate to take
        // its short path.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            mIsDuplicate = true;
            finish();
            return;
        }
        // Swipe-back is turned off for this screen.
        setSlideable(false);
        setContentView(R.layout.activity_main);

        // Must come after setContentView, because the spacer has to be bound before its height is
        // set.
        setStatusBarSpaceHeight();
        setPushServer();
        // Deep links run only on a fresh create; after recreation the intent has already been
        // handled.
        if(savedInstanceState == null) jumpActivity();

        // Fragments are set up before initContentView, which measures the tab height and registers
        // the unread listeners.
        setFragments(savedInstanceState);
        initContentView();

        setCopyAssistantService();
    }

    private void setPushServer() {
        IMManager.getImpl().setPushServer();
    }

    /**
     * The clipboard service starts only when the push switch reads ON. The dialog check runs
     * either way.
     */
    private void setCopyAssistantService() {
        if(Util.getPushStatusSwitch().getClipboardSwitch() == PushSwitch.ON){
            ServiceUtil.startCopyAssistant(getActivity());
        }
        showCopyAssistantDialog(getIntent().getStringExtra(INTENT_COPY_ASSISTANT_TEXT));
    }

    /**
     * Empty or null text does nothing. Otherwise the dialog opens, and for a logged-in user the
     * message tab is selected as well.
     */
    private void showCopyAssistantDialog(String text) {
        if(!TextUtils.isEmpty(text)){
            DialogUtil.showCopyAssistant(this, text);
            if(Util.isLogin()) switchFragment(TAB_MESSAGE);
        }
    }

    /**
     * The stored intent must be replaced first, because jumpActivity reads getIntent rather than
     * its argument.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpActivity();
        showCopyAssistantDialog(intent.getStringExtra(INTENT_COPY_ASSISTANT_TEXT));
    }

    /**
     * Registers the unread listeners, which onDestroy removes, and sends the startup requests
     * through sendAutoCancelRequest.
     */
    private void initContentView() {
        MessageUnreadManager.getInstance().setMainListener(mMessageUpdateListener);
        CommunityUnreadManager.getInstance().addUpdateListener(mCommunityUpdateListener);

        // 打开APP通知服务器
        sendAutoCancelRequest(new OpenAppMessage(CacheBean.getInstance().getString(getActivity(), Util.getPushId())));

        // 登录
        if(Util.isLogin()){
            // Logs in again on every open. If this request fails with a 400,
            // mSyncLoginListener.error logs the user out.
            sendAutoCancelRequest(LoginMessage.makeLoginMessage(getActivity(), Util.getCompatibilityAccount()),
                    mSyncLoginListener); // 每次打开刷新用户状态
            sendAutoCancelRequest(new GetShieldListMessage(), mGetShieldListListener); // 获取用户屏蔽ID列表
        }

        syncUnlockExcerptCard();

        // Tab bar height in pixels. It is the distance the header scroll listener slides the
        // bottom views.
        mBottomMaxScrollY = getDipPixelSize(R.dimen.activity_main_tab_height);

        if(Util.isLogin()){
            // Tags crash reports with the logged-in user id.
            CrashReport.setUserId(Util.getLoginUserId());
        }
    }


    /**
     * Chooses the first tab on a fresh start, or rebinds the existing fragments after recreation.
     * It then shows either the one-time welcome fragment or runs the advertisement and
     * latest-picture checks.
     */
    private void setFragments(Bundle savedInstanceState){
        // It runs before any fragment field is assigned here, so only the guide and the
        // login-dependent bar visibility take effect.
        initMainActivityView();
        if(savedInstanceState == null){
            Intent activityIntent = getIntent();
            mIsOpenSearch = activityIntent.getBooleanExtra(INTENT_OPEN_SEARCH, false);
            if(mIsOpenSearch){
                switchFragment(TAB_EXCERPT);
            }else{
                // Locate values outside 1..4 fall back to index 0. For example, locate 3 gives
                // index 2 and TAB_MESSAGE, while locate 0 or 5 gives TAB_EXCERPT.
                int mainTabIndex = 0;
                int locate = Util.getSyncParameter().getBlockLocate(); // 获取启动时显示第几栏，默认为0
                if(locate > 0 && locate <= TAB_ID_ARRAY.length){
                    mainTabIndex = locate - 1;
                }
                switchFragment(TAB_ID_ARRAY[mainTabIndex]);
            }
        }else{
            restoreFragments(savedInstanceState);
        }

        // isFirst is keyed by name, and showWelcomeFragment clears that key, so the welcome branch
        // runs only until then.
        if(Util.isFirst(this, "FirstOpenApp")){
            // 第一次打开APP
            DeviceInfoUtil.getIp(this);//获取ip
            showWelcomeFragment();
        } else {
            checkCanShowAdvertisement();
            checkLatestPicture();
        }
    }

    /**
     * Marks the first open as done, then adds the welcome fragment over the whole content area.
     */
    public void showWelcomeFragment(){
        Util.setNotFirst(this, "FirstOpenApp");
        FragmentUtil.add(getSupportFragmentManager(), android.R.id.content, new WelcomeFragment());
    }

    /**
     * Called at startup and again on login and logout events. It refreshes the excerpt fragment,
     * shows the make-excerpt guide until it is dismissed, and hides the bottom bar for logged-out
     * users.
     */
    private void initMainActivityView() {
        if(mMainExcerptsFragment != null) mMainExcerptsFragment.initMainExcerptFragment(true);
        if(Util.isFirst(this, "FirstMakeExcerpt") && mMakeExcerptGuide != null){
            mMakeExcerptGuide.setVisibility(View.VISIBLE);
        }

        // Logged-out users get no tab bar; showBottomBar brings it back only once they are logged
        // in.
        if(Util.noLogin() && mBottomTabContainer != null){
            mBottomTabContainer.setVisibility(View.INVISIBLE);
            mComeBackTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fades the bar in from alpha 0 to 1, and the start of the fade also makes the bars visible.
     * The caller is responsible for starting the animator.
     */
    public ObjectAnimator getBottomTabContainerAnima(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBottomTabContainer, "alpha", 0, 1);
        animator.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                showBottomBar();
            }
        });
        return animator;
    }

    /**
     * Rebinds the fragment fields from the fragment manager's list and reattaches the header
     * listener to the recovered excerpt fragment. It marks the tab stored under SAVE_SELECT_ID.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The id is read before the empty check. When there are no fragments, the saved id is
        // dropped and no tab is marked.
        int selectId = savedInstanceState.getInt(SAVE_SELECT_ID);
        if(Util.isEmpty(fragments)) return;

        for (Fragment fragment : fragments) {
            if(fragment instanceof MainExcerptsFragment){
                mMainExcerptsFragment = (MainExcerptsFragment)fragment;
                mMainExcerptsFragment.setOnHeaderScrollListener(mHeaderScrollListener);
                if(selectId == TAB_EXCERPT){
                    mCurrentFragment = mMainExcerptsFragment;
                    setTabButton(TAB_EXCERPT);
                }
            }else if(fragment instanceof MainMessageFragment){
                mMessageFragment = (MainMessageFragment)fragment;
                if(selectId == TAB_MESSAGE){
                    mCurrentFragment = mMessageFragment;
                    setTabButton(TAB_MESSAGE);
                }
            }else if(fragment instanceof  MainCommunityListFragment){
                mCommunityFragment = (MainCommunityListFragment)fragment;
                if(selectId == TAB_COMMUNITY){
                    mCurrentFragment = mCommunityFragment;
                    setTabButton(TAB_COMMUNITY);
                }
            }else if(fragment instanceof UserInfoFragment){
                mMyInfoFragment = (UserInfoFragment)fragment;
                if(selectId == TAB_MY_INFO){
                    mCurrentFragment = mMyInfoFragment;
                    setTabButton(TAB_MY_INFO);
                }
            }else if(fragment instanceof  SearchGuideWithAnimationFragment){
                // A search overlay left over from before recreation is removed instead of
                // restored.
                FragmentUtil.remove(getSupportFragmentManager(), fragment);
            }
        }
    }


    private void syncUnlockExcerptCard(){
        SyncUnlockCardManager.getInstance().syncData();
    }

    /**
     * The open-search flag travels to the fragment as an argument, and the header listener is
     * attached right after the fragment is added.
     */
    private void addExcerptListFragment(){
        mMainExcerptsFragment = new MainExcerptsFragment();
        Bundle args = new Bundle();
        args.putBoolean("BundleOpenSearch", mIsOpenSearch);
        mMainExcerptsFragment.setArguments(args);
        // The excerpt list has its own container, text_container, while the other three tabs share
        // center_container.
        FragmentUtil.add(getSupportFragmentManager(), R.id.text_container, mMainExcerptsFragment);
        mMainExcerptsFragment.setOnHeaderScrollListener(mHeaderScrollListener);
    }

    private void addCommunityFragment(){
        mCommunityFragment = new MainCommunityListFragment();
        FragmentUtil.add(getSupportFragmentManager(), R.id.center_container, mCommunityFragment);
    }

    private void addMessageFragment(){
        mMessageFragment = new MainMessageFragment();
        Bundle args = new Bundle();
        // Starts the message fragment at position 0.
        args.putInt("PaperSwitchPostion", 0);
        mMessageFragment.setArguments(args);
        FragmentUtil.add(getSupportFragmentManager(), R.id.center_container, mMessageFragment);
    }

    private void addMyFragment(){
        Bundle myFragArgs = new Bundle();
        // The my tab shows the logged-in user's own info in tab mode.
        myFragArgs.putString("IntentUserId", CacheBean.getInstance().getLoginUserId());
        myFragArgs.putInt("IntentMode", UserInfoFragment.MODE_TAB);
        mMyInfoFragment = new UserInfoFragment();
        mMyInfoFragment.setArguments(myFragArgs);
        FragmentUtil.add(getSupportFragmentManager(), R.id.center_container, mMyInfoFragment);
    }

    /**
     * On API 16 and up, makes the spacer as tall as the status bar, updating the layout params
     * only when the height differs.
     */
    private void setStatusBarSpaceHeight() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            int statusBarHeight = Util.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = mStatusBarSpace.getLayoutParams();
            if(params.height != statusBarHeight){
                params.height = statusBarHeight;
                mStatusBarSpace.setLayoutParams(params);
            }
        }
    }

    private void hideSystemStatusBar(){
        // Fullscreen is never applied while a progress bar is showing. The flag is OR-ed with the
        // current visibility, so other flags survive.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !isProgressBarShowing()){//隐藏状态栏
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            // 判断是否存在全屏标志，不存在就添加
            if(!Util.isSetFlag(visibility, View.SYSTEM_UI_FLAG_FULLSCREEN)){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | visibility);
            }
        }
    }

    private void showSystemStatusBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){//显示状态栏
            int visibility = getWindow().getDecorView().getSystemUiVisibility();
            if(Util.isSetFlag(visibility, View.SYSTEM_UI_FLAG_FULLSCREEN)) {
                // XOR clears the fullscreen bit here because the check above proved it was set.
                // For example, (0x4 | 0x100) ^ 0x4 leaves 0x100.
                getWindow().getDecorView().setSystemUiVisibility(visibility ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }


    /**
     * Dismissing the guide also records it as seen, so initMainActivityView stops showing it.
     */
    private void hideExcerptGuide(){
        if(ViewUtil.isShow(mMakeExcerptGuide)){
            Util.setNotFirst(this, "FirstMakeExcerpt");
            mMakeExcerptGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or a negative count hides the badge. Counts above 99 are capped in the text, so 150
     * shows 99+ and 42 shows 42.
     */
    public void setMsgUnreadNum(int num){
        if(num <= 0){
            mMessageRedDot.setVisibility(View.INVISIBLE);
            return;
        }
        mMessageRedDot.setVisibility(View.VISIBLE);
        mMessageRedDot.setText(num > 99 ? "99+" : String.valueOf(num) );
    }

    private void startRefreshCommunityUnreadNum(){
        CommunityUnreadManager.getInstance().syncCommunityUnreadNum();
    }

    /**
     * GONE removes the dot from the layout instead of keeping its space.
     */
    public void setGroupRedDotVisibility(boolean show){
        mGroupRedDot.setVisibility(show? View.VISIBLE : View.GONE);
    }

    public void setMyRedDotVisibility(boolean show){
        mMyRedDot.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * Opens the search overlay in its own container; onKeyDown closes it first when back is
     * pressed.
     */
    public void showSearchFragment(View searchBtn, View btnSearch){
        SearchGuideWithAnimationFragment searchFragment = new SearchGuideWithAnimationFragment();
        searchFragment.setSearchViewInfo(searchBtn, btnSearch);
        FragmentUtil.add(getSupportFragmentManager(), R.id.main_search_container, searchFragment);
    }

    /**
     * Also dismisses the make-excerpt guide for good, because hideExcerptGuide marks it as seen.
     */
    public void hideBottomBar(){
        hideExcerptGuide();
        mBottomTabContainer.setVisibility(View.INVISIBLE);
        mComeBackTop.setVisibility(View.INVISIBLE);
        mUgcContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing for logged-out users, which matches initMainActivityView keeping the bar hidden
     * for them.
     */
    public void showBottomBar(){
        if(Util.isLogin()){
            mBottomTabContainer.setVisibility(View.VISIBLE);
            mUgcContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowBottomBar(){
        return ViewUtil.isShow(mBottomTabContainer);
    }

    public void hideComeBackTopBtn(){
        mComeBackTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Snapshots the tab bar with the create area drawn over it. It returns null when the bar has
     * no measured size, and the bar alone when the create area has none.
     */
    public Bitmap getBottomBarBitmap(){
        int height = mBottomTabContainer.getMeasuredHeight();
        int width = mBottomTabContainer.getMeasuredWidth();
        if(height <= 0 || width <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mBottomTabContainer.draw(canvas);

        int bottomUGCHeight = mUgcContainer.getMeasuredHeight();
        int bottomUGCWidth = mUgcContainer.getMeasuredWidth();
        if(bottomUGCHeight <= 0 || bottomUGCWidth <= 0) return bitmap;

        Bitmap bottomUGCBitmap = Bitmap.createBitmap(bottomUGCWidth, bottomUGCHeight, Bitmap.Config.ARGB_8888);
        Canvas bottomUGCCanvas = new Canvas(bottomUGCBitmap);
        mUgcContainer.draw(bottomUGCCanvas);

        // Centres the create area horizontally and aligns it to the tab-height band at the bottom.
        // A width of 1080 and a create width of 200 give left 440; a height of 300 with a 150 px
        // tab height gives top 150.
        int left = width / 2 - bottomUGCWidth / 2;
        int top = height - getDipPixelSize(R.dimen.activity_main_tab_height);
        canvas.drawBitmap(bottomUGCBitmap, left, top, null);

        return bitmap;
    }

    /**
     * Only the tab id is saved; restoreFragments finds the fragments themselves in the fragment
     * manager.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_SELECT_ID, mCurrentSelectTabId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserUI();
        // When the header is collapsed, fullscreen is applied again on resume, pairing with
        // onPause, which clears it.
        if(mMainExcerptsFragment != null && !mMainExcerptsFragment.isShowHeader()) hideSystemStatusBar();
        // If the last request was 30 minutes ago, nothing is sent. After 61 minutes a new request
        // goes out, and the time is reset before it completes.
        if(System.currentTimeMillis() - mLatestLoadCardTypeTime > MINIMUM){
            mLatestLoadCardTypeTime = System.currentTimeMillis();
            // 获取卡片背景
            sendRequest(new GetAllCardTypeMessage(), mGetAllCardTypeListener);
        }
    }

    /**
     * Every refresh here needs a login; logged-out users keep whatever badges are already shown.
     */
    private void refreshUserUI(){
        if(Util.isLogin()){
            checkSendExcerptFailure();

            // 刷新未读消息数
            MessageUnreadManager.getInstance().syncMainMsgUnreadNum();

            // 刷新社群未读消息数
            startRefreshCommunityUnreadNum();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears fullscreen while paused with a collapsed header; onResume sets it again.
        if(mMainExcerptsFragment != null && !mMainExcerptsFragment.isShowHeader()) showSystemStatusBar();
    }

    /**
     * A duplicate instance only marks itself destroyed. The full path also clears messages when
     * the message tab is visible, detaches the listeners registered in initContentView, stops the
     * unlock countdown, and logs out of and releases the IM client.
     */
    @Override
    protected void onDestroy() {
        if(mIsDuplicate){
            mIsDestroyed = true;
            super.onDestroy();
            return;
        }
        if(mMessageFragment != null && mCurrentFragment == mMessageFragment){
            mMessageFragment.clearAllMsg();
        }
        MessageUnreadManager.getInstance().setMainListener(null);
        CommunityUnreadManager.getInstance().removeUpdateListener(mCommunityUpdateListener);
        SyncUnlockCardManager.getInstance().stopCountdown();
        IMClient.getInstance().logout();
        IMClient.getInstance().release();
        ToastUtil.reset();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick({R.id.main_tab_excerpt, R.id.main_tab_community, R.id.main_tab_message, R.id.main_tab_my,
                R.id.main_comeback_top, R.id.main_tab_ugc_container, R.id.main_background_shadow,
                R.id.btn_main_original, R.id.btn_main_shoot, R.id.btn_main_manual,
                R.id.main_make_excerpt_guide })
    @Override
    public void onClick(View view) {
        // One handler serves all bound clicks and dispatches by view id.
        switch (view.getId()){
            case R.id.btn_main_original:
                // The create actions ignore a click that EventUtil reports as a fast repeat. They
                // open their screen and close the menu 500 ms later.
                if(EventUtil.isFastDoubleClick(626)) return;
                delayedDownUGCInAnimation();
                ActivityUtil.showWriteOriginal(getActivity(), Excerpt.makeEmptyOrigin());
                break;
            case R.id.btn_main_shoot:
                if(EventUtil.isFastDoubleClick(626)) return;
                delayedDownUGCInAnimation();
                ActivityUtil.showTakeTextPicture(getActivity());
                break;
            case R.id.btn_main_manual:
                if(EventUtil.isFastDoubleClick(626)) return;
                delayedDownUGCInAnimation();
                ActivityUtil.showWriteExcerpt(getActivity(), Excerpt.makeEmptyExcerpt());
                break;
            case R.id.main_comeback_top:
                mMainExcerptsFragment.comeBackOfListTop();
                break;
            case R.id.main_tab_excerpt:
                // Tapping the already selected excerpt tab scrolls the list to the top instead of
                // switching.
                if(!view.isSelected()){
                    switchFragment(TAB_EXCERPT);
                }else{
                    if(mMainExcerptsFragment != null){
                        mMainExcerptsFragment.comeBackOfListTop();
                    }
                }
                break;
            case R.id.main_tab_community:
                // A selected tab ignores repeat taps; isSelected reflects what setTabButton set.
                if(!view.isSelected()){
                    switchFragment(TAB_COMMUNITY);
                }
                break;
            case R.id.main_tab_message:
                if(!view.isSelected()){
                    switchFragment(TAB_MESSAGE);
                }
                break;
            case R.id.main_tab_my:
                if(!view.isSelected()){
                    switchFragment(TAB_MY_INFO);
                }
                break;
            case R.id.main_background_shadow:
                if(EventUtil.isFastDoubleClick(626)) return;
                downUGCInAnimation();
                break;
            // Tapping the guide dismisses it and records it as seen, as hideExcerptGuide does.
            case R.id.main_make_excerpt_guide:
                Util.setNotFirst(this, "FirstMakeExcerpt");
                mMakeExcerptGuide.setVisibility(View.GONE);
                break;
            case R.id.main_tab_ugc_container:
                if(EventUtil.isFastDoubleClick(626)) return;
                hideExcerptGuide();
                // A shown mBtnMainManual is taken to mean the menu is open, so the tap closes it;
                // otherwise the tap opens it.
                if(mBtnMainManual.isShown()){
                    downUGCInAnimation();
                }else{
                    upUGCInAnimation();
                }
                break;
        }

    }

    /**
     * Waits 500 ms before closing the menu. The Handler posts to the looper of the thread that
     * creates it.
     */
    private void delayedDownUGCInAnimation(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                downUGCInAnimation();
            }
        }, 500);
    }

    /**
     * Opens the create menu. Each button rises from 150 dp below to its place over 458 ms with an
     * overshoot, starting 0, 42 and 84 ms apart. The shadow fades in over 334 ms and the add icon
     * turns to 45 degrees. The shadow is enabled first so that a tap on it can close the menu.
     */
    public void upUGCInAnimation(){
        mShadown.setEnabled(true);
        ObjectAnimator backoffAnima = ObjectAnimator.ofFloat(mBtnMainOriginal, "translationY", UiUtils.dip2px(this, 150), 0).setDuration(458);
        backoffAnima.setInterpolator(new OvershootInterpolator());
        backoffAnima.addListener(new StartAnimatorLister(mBtnMainOriginal, true));
        ObjectAnimator shareAnima = ObjectAnimator.ofFloat(mBtnMainShoot, "translationY", UiUtils.dip2px(this, 150), 0).setDuration(458);
        shareAnima.addListener(new StartAnimatorLister(mBtnMainShoot, true));
        shareAnima.setInterpolator(new OvershootInterpolator());
        shareAnima.setStartDelay(42);
        ObjectAnimator keywordAnima = ObjectAnimator.ofFloat(mBtnMainManual, "translationY", UiUtils.dip2px(this, 150), 0).setDuration(458);
        keywordAnima.addListener(new StartAnimatorLister(mBtnMainManual, true));
        keywordAnima.setInterpolator(new OvershootInterpolator());
        keywordAnima.setStartDelay(84);
        ObjectAnimator shadowAnima = ObjectAnimator.ofFloat(mShadown, "alpha", 0, 1).setDuration(334);
        shadowAnima.addListener(new StartAnimatorLister(mShadown, true));
        shadowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator addAnima = ObjectAnimator.ofFloat(mTabAdd, "rotation", 0, 45).setDuration(334);

        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.playTogether(backoffAnima, shareAnima, keywordAnima, shadowAnima, addAnima);
        inAnimatorSet.start();
    }

    /**
     * Reverses upUGCInAnimation with 350 ms slides and a 450 ms shadow fade, and the buttons and
     * shadow become invisible as each animation ends. The shadow is disabled at once, so it takes
     * no taps while fading.
     */
    private void downUGCInAnimation(){
        mShadown.setEnabled(false);
        ObjectAnimator backoffAnima = ObjectAnimator.ofFloat(mBtnMainOriginal, "translationY", 0, UiUtils.dip2px(this, 150)).setDuration(350);
        backoffAnima.addListener(new StartAnimatorLister(mBtnMainOriginal, false));

        ObjectAnimator shareAnima = ObjectAnimator.ofFloat(mBtnMainShoot, "translationY", 0, UiUtils.dip2px(this, 150)).setDuration(350);
        shareAnima.addListener(new StartAnimatorLister(mBtnMainShoot, false));
        shareAnima.setStartDelay(42);

        ObjectAnimator keywordAnima = ObjectAnimator.ofFloat(mBtnMainManual, "translationY", 0, UiUtils.dip2px(this, 150)).setDuration(350);
        keywordAnima.addListener(new StartAnimatorLister(mBtnMainManual, false));
        keywordAnima.setStartDelay(84);

        ObjectAnimator shadowAnima = ObjectAnimator.ofFloat(mShadown, "alpha", 1, 0).setDuration(450);
        shadowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
        shadowAnima.addListener(new StartAnimatorLister(mShadown, false));
        ObjectAnimator addAnima = ObjectAnimator.ofFloat(mTabAdd, "rotation", 45, 0).setDuration(334);

        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.playTogether(backoffAnima, shareAnima, keywordAnima, shadowAnima, addAnima);
        inAnimatorSet.start();
    }

    /**
     * When t is true, the view is shown as its animation starts. When t is false, it is hidden
     * only when its animation ends, so it stays visible for the whole outgoing motion.
     */
    class StartAnimatorLister extends SimpleAnimatorListener{
        private ImageView iv;
        private boolean t;
        public StartAnimatorLister(ImageView iv, boolean t) {
            this.iv = iv;
            this.t = t;
        }
        @Override
        public void onAnimationStart(Animator animation) {
            if(t) iv.setVisibility(View.VISIBLE);
        }
        @Override
        public void onAnimationEnd(Animator animator) {
            if(!t){
                iv.setVisibility(View.INVISIBLE);
            }
        }
    }


    // ************* 切换 tab - 开始 **************

    private void switchFragment(int tabId){
        // Ids other than the four tabs are ignored. The message and my info tabs may show the
        // login dialog instead.
        switch (tabId){
            case TAB_EXCERPT:
                openFocus();
                break;
            case TAB_COMMUNITY:
                openCommunity();
                break;
            case TAB_MESSAGE:
                openMessage();
                break;
            case TAB_MY_INFO:
                openMyInfo(false);
                break;
        }
    }

    /**
     * Commits at once, even after the state is saved, so the fragment added next sees the old one
     * already hidden.
     */
    private void hideCurrentFragment(){
        if(mCurrentFragment != null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * For a known id, exactly one tab button is selected afterwards. For an unknown id all buttons
     * are cleared, but the id is still stored.
     */
    private void setTabButton(int position){
        clearTabButtonSelected();
        mCurrentSelectTabId = position;
        if(TAB_EXCERPT == position){
            mBtnExcerpt.setSelected(true);
        }else if(TAB_COMMUNITY == position){
            mBtnCommunity.setSelected(true);
        }else if(TAB_MESSAGE == position){
            mBtnMessage.setSelected(true);
        }else if(TAB_MY_INFO == position){
            mBtnMyInfo.setSelected(true);
        }
    }

    private void clearTabButtonSelected(){
        mBtnExcerpt.setSelected(false);
        mBtnCommunity.setSelected(false);
        mBtnMessage.setSelected(false);
        mBtnMyInfo.setSelected(false);
    }

    // ************* 切换 tab - 结束 **************


    // ************* 事件订阅 - 开始 **************

    @Override
    protected void initSubscribe() {
        // These bus handlers keep the tab UI in step with login state and excerpt publishing.
        super.initSubscribe();
        subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
            @Override
            public void accept(BusUserStatusEvent event) throws Exception {
                if(event.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
                    initMainActivityView();
                    refreshUserUI();
                }else if(event.getStatus() == BusUserStatusEvent.STATUS_LOGOUT){
                    // On logout the screen returns to the excerpt tab's best page, hides the
                    // bottom bar through initMainActivityView and clears both badges.
                    switchFragment(TAB_EXCERPT);
                    mMainExcerptsFragment.switchBestPage();
                    initMainActivityView();
                    setMsgUnreadNum(0);
                    setGroupRedDotVisibility(false);
                }
            }
        });

        // 发表摘录
        subscribeBusEvent(BusSendExcerptEvent.class, new Consumer<BusSendExcerptEvent>() {
            @Override
            public void accept(BusSendExcerptEvent event) throws Exception {
                switch (event.getStatus()){
                    case BusSendExcerptEvent.STATUS_START:
                        // 新发表的摘录，切换到对应的页面
                        if(event.getMode() == BusSendExcerptEvent.MODE_PUBLIC){
                            if( mCurrentFragment != null ) {
                                if(MainExcerptsFragment.class.equals(mCurrentFragment.getClass()) & mMainExcerptsFragment != null
                                        && mMainExcerptsFragment.isSelectDiscover()){
                                    mMainExcerptsFragment.switchDiscoverPage();
                                }else{
                                    if(!UserInfoFragment.class.equals(mCurrentFragment.getClass())) switchFragment(TAB_EXCERPT);
                                    if(mMainExcerptsFragment != null) mMainExcerptsFragment.switchFocusPage();
                                }
                            }
                        }
                        break;
                    // Both outcomes query failed excerpts again, so the my red dot matches the
                    // database.
                    case BusSendExcerptEvent.STATUS_FAILURE:
                    case BusSendExcerptEvent.STATUS_SUCCESS:
                        checkSendExcerptFailure();
                        break;
                }
            }
        });

        subscribeBusEvent(BusDeleteExcerptEvent.class, new Consumer<BusDeleteExcerptEvent>() {
            @Override
            public void accept(BusDeleteExcerptEvent event) throws Exception {
                checkSendExcerptFailure();
            }
        });
    }

    // ************* 事件订阅 - 结束 **************


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes results to the two fragments that start activities for a result, before the
        // default handling runs.
        if(mMainExcerptsFragment != null) mMainExcerptsFragment.onActivityResult(requestCode, resultCode, intent);
        if(mMyInfoFragment != null) mMyInfoFragment.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }


    //************************** 搜索视图 ****************************

    private SearchGuideWithAnimationFragment findSearchFragment(){
        // Looked up with the class's simple name as tag; the result is null when no search overlay
        // is attached.
        Fragment findFragment = getSupportFragmentManager().findFragmentByTag(SearchGuideWithAnimationFragment.class.getSimpleName());
        if(findFragment != null){
            return (SearchGuideWithAnimationFragment)findFragment;
        }
        return null;
    }

    //************************** 处理摘录发表失败异常 ****************************

    public void checkSendExcerptFailure(){
        // Runs asynchronously. The callback sets the my red dot and posts a band status event: 100
        // when there are no failed excerpts, 102 when any exist.
        DbHelper.findFailureExcerpts(new DbHelper.Callback<List<Excerpt>>() {
            @Override
            public void result(List<Excerpt> result) {
                int bandStatus = Util.isEmpty(result) ? 100 : 102;
                setFailureExcerptTips(bandStatus);
            }
        });
    }

    /**
     * Only status 102 shows the dot, but every status is posted on the bus.
     */
    public void setFailureExcerptTips(int status){
        setMyRedDotVisibility(102 == status);
        postBusEvent(new BusMainBandStatusEvent(status));
    }

    //************************** 打开摘录 ****************************

    public void openFocus(){
        // On first open, hides the current fragment and then adds the new one; afterwards it swaps
        // visibility in one transaction. Both paths then check failed excerpts again.
        if(mMainExcerptsFragment == null){
            hideCurrentFragment();
            addExcerptListFragment();
        }else{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.show(mMainExcerptsFragment);
            transaction.commitNowAllowingStateLoss();
        }
        checkSendExcerptFailure();
        mCurrentFragment = mMainExcerptsFragment;
        setTabButton(TAB_EXCERPT);
    }

    //************************** 打开 Community ****************************

    public void openCommunity(){
        // Works like openFocus, except that a reused community fragment refreshes its data and the
        // unread count is synced on every open.
        if(mCommunityFragment == null){
            hideCurrentFragment();
            addCommunityFragment();
        }else{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.show(mCommunityFragment);
            transaction.commitNowAllowingStateLoss();
            mCommunityFragment.refreshData();
        }
        CommunityUnreadManager.getInstance().syncCommunityUnreadNum();
        mCurrentFragment = mCommunityFragment;
        setTabButton(TAB_COMMUNITY);
    }

    //************************** 打开消息 ****************************

    public void openMessage(){
        // Logged-out users get the login dialog, whose listener opens this tab 700 ms after a
        // successful login.
        if(Util.noLogin()){
            DialogUtil.showLogin(this, mLoginDialogMessageListener);
            return;
        }
        if(mMessageFragment == null){
            hideCurrentFragment();
            addMessageFragment();
        }else{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.show(mMessageFragment);
            transaction.commitNowAllowingStateLoss();
            // Only a reused message fragment gets refreshMessage.
            mMessageFragment.refreshMessage();
        }
        mCurrentFragment = mMessageFragment;
        setTabButton(TAB_MESSAGE);
    }

    //************************** 打开我的信息 ****************************

    public void openMyInfo(boolean hideCurrentFrag){
        // With hideCurrentFrag true, a reused fragment resets its user info; with false it
        // refreshes it. switchFragment passes false.
        if(Util.noLogin()){
            DialogUtil.showLogin(this, mLoginDialogListener);
            return;
        }
        if(mMyInfoFragment == null){
            hideCurrentFragment();
            addMyFragment();
        }else{
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.show(mMyInfoFragment);
            transaction.commitNowAllowingStateLoss();
            if(hideCurrentFrag){
                mMyInfoFragment.resetUserInfo();
            }else{
                mMyInfoFragment.refreshUserInfo();
            }
        }
        mCurrentFragment = mMyInfoFragment;
        setTabButton(TAB_MY_INFO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the search overlay first, then an open user icon; otherwise a second press
        // within 2000 ms is needed to finish. Presses at 10,000 and 11,500 ms exit, while presses
        // at 10,000 and 13,000 ms only show the exit toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SearchGuideWithAnimationFragment searchFragment = findSearchFragment();
            if(searchFragment != null){
                searchFragment.finish();
                return true;
            }

            if(mMyInfoFragment != null && mMyInfoFragment.isOpenUserIcon()){
                mMyInfoFragment.closeUserIcon();
                return true;
            }

            // The first press since launch falls into the toast branch, because mStartKeyOn starts
            // at 0 and the elapsed time is far over 2000 ms.
            if(mStartKeyOn == 1L){
                mStartKeyOn = System.currentTimeMillis();
            }else{
                if(System.currentTimeMillis() - mStartKeyOn < 2000) {
                    finish();
                    return true;
                }else{
                    mStartKeyOn = System.currentTimeMillis();
                    ToastUtil.show(R.string.exit_toast);
                }
            }
            // Back is always consumed here, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the result of the startup login. On success it stores the push switch and syncs the
     * returned user.
     */
    private MessageRequest.Listener<LoginResult> mSyncLoginListener = new RequestErrorAlertListener<LoginResult>() {
        @Override
        public void success(LoginResult result) {
            super.success(result);
            Util.setPushStatusSwitch(result.getPushSwitch());
            if(result.getUser() != null) Util.syncLoginUser(result.getUser()); // 同步用户信息
        }
        @Override
        public void error(VolleyError error) {
            super.error(error);
            // HTTP 400 logs the user out. Other failures fall back to an IM login with the stored
            // account, but only when both the id and the IM password are non-empty.
            if(error.networkResponse != null && error.networkResponse.statusCode == 400){
                Util.logout(MainActivity.this, true);
                return;
            }
            String userId = Util.getAccount().getUserId();
            String password = Util.getAccount().getTeldalioIMPwd();
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) IMManager.getImpl().login(userId, password);
        }
        @Override
        public void finish() {
            super.finish();
        }
    };

    /**
     * Replaces the cached shield id list with the server's list and writes the cache back.
     */
    private MessageRequest.Listener<GetShieldListResult> mGetShieldListListener = new RequestErrorAlertListener<GetShieldListResult>() {
        @Override
        public void success(GetShieldListResult result) {
            super.success(result);
            CacheShieldIdList cacheIdList = CacheHelper.getShieldIdList();
            cacheIdList.setShieldIdList(result.getShieldList());
            CacheHelper.putShieldIdList(cacheIdList);
        }
    };

    /**
     * Only the count is used; onUpdateData does nothing.
     */
    private MessageUnreadManager.OnUpdateListener mMessageUpdateListener = new MessageUnreadManager.OnUpdateListener() {
        @Override
        public void onUpdateNum(int num) {
            setMsgUnreadNum(num);
        }
        @Override
        public void onUpdateData(String num) {
        }
    };

    // 获取卡片类型回调
    private MessageRequest.Listener<GetAllCardTypeResult> mGetAllCardTypeListener = new MessageRequest.Listener<GetAllCardTypeResult>() {
        // Stores the returned background block list in the card type cache; this listener has no
        // error override.
        @Override
        public void success(GetAllCardTypeResult result) {
            CacheCardTypeList cacheIdList = CacheHelper.getCardTypeList();
            cacheIdList.setCardTypeList(result.getBgBlockList());
            CacheHelper.putCardTypeList(cacheIdList);
        }
    };

    private LoginDialog.LoginDialogListener mLoginDialogListener = new LoginDialog.LoginDialogListener() {
        @Override
        public void success(Account account) {
            // Waits 700 ms before switching, and mIsDestroyed skips the switch if the activity has
            // been destroyed by then.
            mBtnMyInfo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mIsDestroyed) switchFragment(TAB_MY_INFO) ;
                }
            }, 700);
        }
        @Override
        public void failure() {
        }
    };

    /**
     * Same as mLoginDialogListener, but it opens the message tab.
     */
    private LoginDialog.LoginDialogListener mLoginDialogMessageListener = new LoginDialog.LoginDialogListener() {
        @Override
        public void success(Account account) {
            mBtnMessage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mIsDestroyed) switchFragment(TAB_MESSAGE) ;
                }
            }, 700);
        }
        @Override
        public void failure() {
        }
    };

    private CommunityUnreadManager.OnUpdateListener mCommunityUpdateListener = new CommunityUnreadManager.OnUpdateListener() {
        @Override
        public void unreadNumber(Map<String, Integer> map, int number) {
            // Any positive total shows the group dot; the per-id map is not consulted.
            if(number > 0){
                setGroupRedDotVisibility(true);
            }else{
                setGroupRedDotVisibility(false);
            }
        }
    };


    /**
     * Deep links are taken in this order: a cached character recognition first, then a VIEW-action
     * link, then a PayLoad extra, and otherwise extras for a user, a community or a notification.
     */
    private void jumpActivity(){
        CacheCharacterRecognitionInfo cacheInfo = CacheHelper.getRecognitionInfo();
        // A non-empty cached image path means a recognition can be resumed with its cached
        // excerpt, text and rotation.
        if(!TextUtils.isEmpty(cacheInfo.getImagePath())){
            ActivityUtil.showCharacterRecognition(this
                    ,cacheInfo.getImagePath()
                    ,cacheInfo.getExcerpt()
                    ,cacheInfo.getRecognitionText()
                    ,cacheInfo.getBitmapRotate()
                    ,true);
            return;
        }

        final String action = getIntent().getAction();
        if(Intent.ACTION_VIEW.equals(action)){
            // 系统推送
            jumpSystemIntent(getIntent());
            return;
        }

        PayLoad payLoad = getIntent().getParcelableExtra(INTENT_PAYLOAD);
        if(payLoad != null){
            jumpGeTuiIntent(payLoad);
        }else {
            jumpRongCloudIntent(getIntent());
        }
    }

    /**
     * Maps the payload type to a target screen class and opens that screen. A chat payload whose
     * user id equals the customer service id opens the customer service screen instead, and types
     * matching none of the five classes open nothing.
     */
    private void jumpGeTuiIntent(PayLoad payLoad){
        String playId = Util.getSyncParameter().getCustomerServiceId();
        if(payLoad != null){
            PayLoad.TYPE type = PayLoad.TYPE.getType(payLoad.getType());
            if(type.clazz.equals(LongArticleActivity.class)){
                ActivityUtil.showLongArticle(this, payLoad.getL());
            }else if(type.clazz.equals(WebActivity.class)){
                ActivityUtil.showWebPage(this, payLoad.getS(), payLoad.getTitle(), true);
            } else if(type.clazz.equals(PushOpenMessageActivity.class)){
                ActivityUtil.showMessageForResult(this, MainExcerptsFragment.REQUEST_MESSAGE);
            } else if(type.clazz.equals(ChatActivity.class)) {
                if(playId.equals(payLoad.getUserId())){
                    ActivityUtil.showCustomerService(this);
                }else{
                    ActivityUtil.showChat(this, payLoad);
                }
            } else if(type.clazz.equals(GroupChatActivity.class)){
                ActivityUtil.showGroupChat(this, payLoad);
            }
        }
    }


    /**
     * A user extra takes priority over a community, which takes priority over the notification
     * flag; with none of them set, nothing opens.
     */
    private void jumpRongCloudIntent(Intent intent){
        String playId = Util.getSyncParameter().getCustomerServiceId();
        User user = intent.getParcelableExtra("IntentUser");
        CommunityItem community = intent.getParcelableExtra("IntentCommunity");
        boolean notification = intent.getBooleanExtra("IntentNotification", false);
        if(user != null){
            if(playId.equals(user.getId())){
                ActivityUtil.showCustomerService(this);
            }else{
                ActivityUtil.showChat(this, user);
            }
        }else if(community != null){
            ActivityUtil.showGroupChat(this, community, intent.getStringExtra("IntentGroupId"));
        }else if(notification){
            ActivityUtil.showCustomerService(this);
        }
    }

    /**
     * Builds a user or a community from the URI's query parameters when the path matches the chat
     * or group chat path resource. Other paths do nothing.
     */
    private void jumpSystemIntent(Intent intent){
        String playId = Util.getSyncParameter().getCustomerServiceId();
        Uri uri = intent.getData();
        if(uri != null){
            if(getString(R.string.push_chat_path).equals(uri.getPath())){
                // 跳转单聊
                User user = new User();
                user.setId(uri.getQueryParameter("id"));
                user.setUserIcon(uri.getQueryParameter("icon"));
                user.setUserName(uri.getQueryParameter("name"));
                // Integer.valueOf throws NumberFormatException when type is missing or is not a
                // number.
                user.setUserType(Integer.valueOf(uri.getQueryParameter("type")));
                user.setGender(uri.getQueryParameter("gender"));
                if(playId.equals(user.getId())){
                    ActivityUtil.showCustomerService(this);
                }else{
                    ActivityUtil.showChat(this, user);
                }
            } else if(getString(R.string.push_group_chat_path).equals(uri.getPath())){
                // 跳转群聊
                CommunityItem item = new CommunityItem();
                item.setId(uri.getQueryParameter("id"));
                item.setName(uri.getQueryParameter("name"));
                item.setCoverUrl(uri.getQueryParameter("cover"));
                ActivityUtil.showGroupChat(this, item, uri.getQueryParameter("groupId"));
            }
        }
    }

    //******************* 接口实现 - 开始 **********************

    @Override
    public boolean isShowHeader() {
        // The nested-scroll and page-control calls all forward to the excerpt fragment and need it
        // to exist.
        return mMainExcerptsFragment.isShowHeader();
    }

    @Override
    public void showHeader() {
        mMainExcerptsFragment.showHeader();
    }

    @Override
    public void setScrollTop(boolean scrollToTop) {
        mMainExcerptsFragment.setScrollTop(scrollToTop);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mMainExcerptsFragment.setEnabled(enabled);
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        mMainExcerptsFragment.setViewPagerScrollEnabled(enabled);
    }

    /**
     * Every caller gets the same pool, which is created with the activity.
     */
    @Override
    public RecyclerView.RecycledViewPool getShareItemPool() {
        return mExcerptItemViewPool;
    }

    //******************* 接口实现 - 结束 **********************

    private  boolean mIsRunningForeground;// 当前 app 是不是在前台

    @Override
    protected void onRestart() {
        super.onRestart();
        // When returning from the background, with the flag left false by onStop and this activity
        // on top, messages are cleared if the message tab is showing.
        if(!mIsRunningForeground && getComponentName().getClassName().equals(getTopActivityName(this))){
            // 从后台切到前台时，若当前为消息栏位则清除消息
            if(mMessageFragment != null && mCurrentFragment == mMessageFragment){
                mMessageFragment.clearAllMsg();
            }
        }
        mIsRunningForeground = true;
    }

    @Override
    protected void onStop() {
        // Records whether the app is still in front as this activity stops; onRestart reads the
        // value.
        mIsRunningForeground = isRunningForeground();
        super.onStop();
    }

    @Override
    protected String statisticPageName() {
        // No page name is given for statistics from this screen.
        return null;
    }

}
