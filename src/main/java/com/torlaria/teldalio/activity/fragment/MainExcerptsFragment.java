/*
 * Main screen's list of excerpts: a ViewPager of adapter pages indexed by
 * ExcerptsPagerAdapter.Pages ordinals, inside a NestedFrameLayout whose header scroll collapses.
 * Tab buttons and swipes both funnel into mCurrentFragmentId, setTabBtn and setFailureBandState,
 * which keep the selected tab, the pager position and the drafts band in step. Login state decides
 * the chrome: logged out, a title and login button replace the tabs and paging is locked; after
 * login, initMainExcerptFragment(true) cross-fades to the tabs. The last page is saved on stop and
 * restored on init. A bus event drives the drafts band, and a throttled request on resume drives
 * the invite red dot.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.FragmentLazyLoad;
import com.torlaria.teldalio.abstracts.interfaces.IPlayback;
import com.torlaria.teldalio.abstracts.interfaces.ListController;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.adapter.ExcerptsPagerAdapter;
import com.torlaria.teldalio.bus.event.BusMainBandStatusEvent;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.message.GetNewFriendRemindMessage;
import com.torlaria.teldalio.model.result.GetNewFriendRemindResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.Nested;
import com.torlaria.teldalio.widget.NestedFrameLayout;
import com.torlaria.teldalio.widget.viewpager.ExtendViewPager;

import io.reactivex.functions.Consumer;

/**
 * 首页的作品列表.
 */
public class MainExcerptsFragment extends BaseFragment implements Nested {

    /**
     * Argument key; when its value is true, initContentView opens search once the first layout
     * pass is done.
     */
    public static final String BUNDLE_OPEN_SEARCH = "BundleOpenSearch";

    public static final int REQUEST_MESSAGE = 3100;

    /** 刷新有新好友列表的间隔. */
    public static final long REFRESH_NEW_FRIENDS = 10 * 60 * 1000;

    /**
     * Its header scroll events feed mHeaderScrollListener, and its enabled state is forced off
     * while the DISCOVER page is selected.
     */
    @Bind(R.id.excerpt_container)
    protected NestedFrameLayout mExcerptsContainer;

    @Bind(R.id.excerpt_status_bar_space)
    protected Space             mStatusSpace;

    @Bind(R.id.excerpt_btn_search)
    protected View              mSearchBtn;

    @Bind(R.id.excerpt_btn_invite)
    protected View              mBtnInvite;

    /**
     * setScroll is called with false while logged out and with true on the page switches when
     * logged in.
     */
    @Bind(R.id.excerpt_viewpager)
    protected ExtendViewPager  mViewPager;

    @Bind(R.id.excerpt_btn_focus)
    protected View              mBtnFocus;

    @Bind(R.id.excerpt_btn_custom)
    protected View              mBtnCustom;

    @Bind(R.id.excerpt_btn_best)
    protected View              mBtnBest;

    @Bind(R.id.excerpt_btn_discover)
    protected View              mBtnDiscover;

    /**
     * Shown by mRemindListener when the server reports a new friend; hidden when invite is tapped
     * while logged in.
     */
    @Bind(R.id.invite_tab_red_dot)
    protected View mDot;

    /**
     * Visibility comes from BusMainBandStatusEvent. Height, alpha and enabled state then depend on
     * whether the FOCUS page is selected.
     */
    @Bind(R.id.main_excerpts_drafts)
    protected TextView          mSendFailureBand;

    @Bind(R.id.main_fragment_tab_container)
    protected View              mTabContainer;
    
    @Bind(R.id.main_fragment_not_login_title)
    View              mNotLoginTitle;

    @Bind(R.id.main_fragment_login_btn)
    View mLoginBtn;

    /**
     * Passed with mSearchBtn to MainActivity.showSearchFragment.
     */
    @Bind(R.id.main_fragment_navigation)
    View mNavigaView;

    private ExcerptsPagerAdapter mAdapter;

    /**
     * Adapter position of the selected page, set by the switch methods, onPageSelected and the
     * restore in initContentView. onPageScrolled compares the live scroll position against it to
     * find the neighbour being revealed.
     */
    private int mCurrentFragmentId;

    /**
     * External header scroll observer; may be null, which is checked before each call.
     */
    private OnHeaderScrollListener mMainExcerptsFragmentListener;

    /**
     * Starts at 0, so the first logged-in onResume always passes the ten-minute check in onResume
     * and sends the reminder request.
     */
    private long mLatestRefreshNewFriendsTime;
    /**
     * Forwards each header scroll to the external listener, then lets the CUSTOM and BEST pages
     * hide or show their own headers.
     */
    private NestedFrameLayout.OnHeaderScrollListener mHeaderScrollListener =
            new NestedFrameLayout.OnHeaderScrollListener(){
        @Override
        public void onScroll(int scrollY, boolean isFinished, int range) {

            if (mMainExcerptsFragmentListener != null) {
                mMainExcerptsFragmentListener.onScroll(scrollY, isFinished, range);
            }

            hideCustomExcerptsHeader(scrollY, isFinished, range);

            hideBestExcerptsHeader(scrollY, isFinished, range);
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener =
            new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position plus offset gives a fractional page position. Example: with
            // mCurrentFragmentId 2, position 1 and offset 0.4 give 1.4 < 2, so page 1 is
            // lazy-loaded. Position 2 and offset 0.3 give 2.3 > 2, so page 3 is lazy-loaded. At
            // exactly 2 nothing loads. A page that is null or not FragmentLazyLoad is skipped by
            // the instanceof check.
            Fragment adjacentFragment = null;
            float currentPosition = position + positionOffset;
            if (currentPosition > mCurrentFragmentId) {
                adjacentFragment = mAdapter.getFragment(mCurrentFragmentId + 1);
            }
            else if (currentPosition < mCurrentFragmentId) {
                adjacentFragment = mAdapter.getFragment(mCurrentFragmentId - 1);
            }
            if(adjacentFragment instanceof FragmentLazyLoad){
                ((FragmentLazyLoad) adjacentFragment).lazyLoad();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes as well as setCurrentItem, so the tab highlight and the band follow
            // a swipe without a tab tap.
            mCurrentFragmentId = position;
            setTabBtn(position);
            setFailureBandState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void initContentView(View view, Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        if(getArguments().getBoolean(BUNDLE_OPEN_SEARCH, false)){
            // Opening search waits for the first global layout, so mSearchBtn is measured and
            // placed first. The listener removes itself before calling showSearchFragment, so it
            // fires once.
            mSearchBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Util.removeOnGlobalLayoutListener(mSearchBtn, this);
                    showSearchFragment();
                }
            });
        }
        initTitleBar();
        // false sets the login-dependent views without the login cross-fade.
        initMainExcerptFragment(false);

        mAdapter = new ExcerptsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // An offscreen limit of page count minus one keeps every page attached while another is
        // shown, so the neighbouring page can be reached from any position.
        mViewPager.setOffscreenPageLimit(ExcerptsPagerAdapter.Pages.values().length - 1);
        mExcerptsContainer.setOnHeaderScrollListener(mHeaderScrollListener);

        if(Util.isLogin()){
            // Restores the page saved in onStop under the same key, defaulting to BEST. Restoring
            // happens only when logged in.
            int latestPage = CacheBean.getInstance().getInt(getActivity(), "LatestMainExcerptPage", ExcerptsPagerAdapter.Pages.BEST.ordinal());
            mCurrentFragmentId = latestPage;
            if(latestPage == ExcerptsPagerAdapter.Pages.FOCUS.ordinal()){
                switchFocusPage();
            }else if(latestPage == ExcerptsPagerAdapter.Pages.BEST.ordinal()){
                switchBestPage();
            }else if(latestPage == ExcerptsPagerAdapter.Pages.DISCOVER.ordinal()){
                switchDiscoverPage();
            }else if(latestPage == ExcerptsPagerAdapter.Pages.CUSTOM.ordinal()){
                switchCustomPage();
            }
        }else{
            // Logged out always lands on BEST, and switchBestPage then locks paging because there
            // is no login.
            switchBestPage();
        }
    }

    /**
     * Does nothing unless the fragment is attached, because it touches bound views. true is meant
     * for the moment of login: it runs the cross-fade before enabling paging. Logged out, it snaps
     * the views to the logged-out layout.
     */
    public void initMainExcerptFragment(boolean isChangeView){
        if(!isAdded()){
            return;
        }
        if(Util.isLogin()){
            if(isChangeView){
                loginNavigationAnim();
            }
            mViewPager.setScroll(true);
        }else{
            // Alpha is reset to 1 because loginNavigationAnim fades these two views to 0; without
            // the reset they would be VISIBLE but transparent after a logout.
            mNotLoginTitle.setAlpha(1);
            mLoginBtn.setAlpha(1);

            mNotLoginTitle.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.VISIBLE);
            mTabContainer.setVisibility(View.GONE);
            mBtnInvite.setVisibility(View.GONE);

            mViewPager.setScroll(false);
        }
    }

    /**
     * Cross-fades over 500 ms: the tabs and invite button fade in while the title and login button
     * fade out. MainActivity's bottom tab animation joins the set when the host is a MainActivity
     * that supplies one.
     */
    private void loginNavigationAnim(){
        ObjectAnimator bottomTabContainerAnima = null;
        if(getActivity() instanceof MainActivity){
            bottomTabContainerAnima = ((MainActivity)getActivity()).getBottomTabContainerAnima();
        }

        ObjectAnimator mainTabContainerAlphaOpen = ObjectAnimator.ofFloat(mTabContainer, "alpha", 0f, 1f);
        ObjectAnimator mainSeekAlphaOpen = ObjectAnimator.ofFloat(mBtnInvite, "alpha", 0f, 1f);
        ObjectAnimator mainNotLoginTitleAlphaClose = ObjectAnimator.ofFloat(mNotLoginTitle, "alpha", 1f, 0f);
        ObjectAnimator mainLoginBtnAlphaClose = ObjectAnimator.ofFloat(mLoginBtn, "alpha", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        // The come-back-to-top button is hidden only when the activity's bottom tab animation
        // joins the set.
        if(bottomTabContainerAnima != null){
            ((MainActivity)getActivity()).hideComeBackTopBtn();
            set.playTogether(bottomTabContainerAnima, mainTabContainerAlphaOpen, mainSeekAlphaOpen, mainNotLoginTitleAlphaClose, mainLoginBtnAlphaClose);
        }else{
            set.playTogether(mainTabContainerAlphaOpen, mainSeekAlphaOpen, mainNotLoginTitleAlphaClose, mainLoginBtnAlphaClose);
        }

        set.setDuration(500);
        set.addListener(new SimpleAnimatorListener(){
            // Made VISIBLE at the start so their 0-to-1 alpha fade shows; the fading-out views
            // become GONE only at the end, so they stay visible while they fade.
            @Override
            public void onAnimationStart(Animator animation) {
                mTabContainer.setVisibility(View.VISIBLE);
                mBtnInvite.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNotLoginTitle.setVisibility(View.GONE);
                mLoginBtn.setVisibility(View.GONE);
            }
        });

        set.start();
    }

    public boolean isSelectDiscover(){
        return mCurrentFragmentId == getDiscoverId();
    }

    protected void initTitleBar(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            // The status bar spacer takes the status bar's height on API 16 and up; below that its
            // layout height is left unchanged.
            mStatusSpace.getLayoutParams().height = Util.getStatusBarHeight(getActivity());
        }
    }

    private void hideCustomExcerptsHeader(int scrollY, boolean isFinished, int range){
        CustomExcerptsFragment customExcerptFragment = getCustomExcerptsFragment();
        // Finished scroll events are ignored. scrollY equal to range means the outer header is
        // fully collapsed, so the page header hides; any other value shows it. Example: with range
        // 300, scrollY 300 hides it and 299 shows it.
        if(customExcerptFragment != null && ! isFinished){
            if(scrollY == range){
                customExcerptFragment.hideCustomHeader();
            }else{
                customExcerptFragment.showCustomHeader();
            }
        }
    }

    private void hideBestExcerptsHeader(int scrollY, boolean isFinished, int range){
        BestExcerptsFragment bestExcerptFragment = getBestExcerptsFragment();
        if(bestExcerptFragment != null && ! isFinished){
            if(scrollY == range){
                bestExcerptFragment.hideSelectTagHeader();
            }else{
                bestExcerptFragment.showSelectTagHeader();
            }
        }
    }

    /**
     * Acts only while the band is shown. On FOCUS it has full dimen height, is enabled and opaque.
     * Elsewhere it keeps its visibility but has zero height, is disabled and transparent, so
     * returning to FOCUS restores it without another bus event.
     */
    private void setFailureBandState(int pageItem){
        if(!ViewUtil.isShow(mSendFailureBand)){
            return;
        }
        if(pageItem == getFocusId()){
            ViewGroup.LayoutParams params = mSendFailureBand.getLayoutParams();
            params.height = getDimenPixel(R.dimen.main_fragment_failure_band_height);
            mSendFailureBand.setLayoutParams(params);
            mSendFailureBand.setEnabled(true);
            mSendFailureBand.setAlpha(1f);
        }else{
            mSendFailureBand.setEnabled(false);
            mSendFailureBand.setAlpha(0f);              // 不可见.
            ViewGroup.LayoutParams params = mSendFailureBand.getLayoutParams();
            params.height = 0;
            mSendFailureBand.setLayoutParams(params);
        }
    }

    /**
     * The cast assumes the adapter's page at the CUSTOM ordinal is a CustomExcerptsFragment; a
     * null result passes the cast and is checked by the caller.
     */
    private CustomExcerptsFragment getCustomExcerptsFragment(){
        return (CustomExcerptsFragment)mAdapter.getFragment(getCustomId());
    }

    private BestExcerptsFragment getBestExcerptsFragment(){
        return (BestExcerptsFragment)mAdapter.getFragment(getBestId());
    }


    /**
     * Nested implementation. Each method checks isAdded because mExcerptsContainer is only bound
     * while the fragment has its view.
     */
    @Override
    public void showHeader() {
        if (isAdded()){
            if (!mExcerptsContainer.isShowHeader())
                mExcerptsContainer.showHeader();
        }
    }

    @Override
    public void setScrollTop(boolean isScrollTop) {
        if (isAdded())
            mExcerptsContainer.setScrollTop(isScrollTop);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isAdded()) {
            // On DISCOVER the container stays disabled whatever the caller asks, matching
            // setTabBtn.
            if (mCurrentFragmentId == getDiscoverId()) {
                mExcerptsContainer.setEnabled(false);
            } else {
                mExcerptsContainer.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean isShowHeader() {
        if (isAdded()){
            return mExcerptsContainer.isShowHeader();
        }
        return false;
    }

    /**
     * Ignored while logged out, so the pager stays locked until login.
     */
    public void setViewPagerScrollEnabled(boolean scrollEnabled){
        if(isAdded() && Util.isLogin()){
            mViewPager.setScroll(scrollEnabled);
        }
    }

    public void setNestedFrameLayoutDisenabled(){
        if(isAdded() && Util.isLogin() && mExcerptsContainer.isEnabled()){
            mExcerptsContainer.setEnabled(false);
        }
    }

    @Override
    @OnClick({R.id.excerpt_btn_search, R.id.excerpt_btn_invite,
            R.id.excerpt_btn_focus, R.id.excerpt_btn_custom, R.id.excerpt_btn_best, R.id.excerpt_btn_discover,
            R.id.main_excerpts_drafts, R.id.main_fragment_login_btn})
    public void onClick(View v) {
        // Each case is reached through the debounced listeners set up by the view binder.
        switch (v.getId()) {
            case R.id.excerpt_btn_search: {
                showSearchFragment();
                break;
            }
            case R.id.main_fragment_login_btn:{
                restrictClick(v);
                DialogUtil.showLogin(getActivity());
                break;
            }
            case R.id.excerpt_btn_invite: {
                // Logged in, the tap clears the red dot and opens invite; logged out, it shows the
                // login dialog.
                if (Util.isLogin()) {
                mDot.setVisibility(View.GONE);
                ActivityUtil.showInvite(getActivity());
                } else {
                    DialogUtil.showLogin(getActivity(), mLoginListener);
                }
                break;
            }
            case R.id.excerpt_btn_focus: {
                // Tapping the tab that is already selected does nothing, so the current page is
                // not reset.
                if(!v.isSelected()){
                    switchFocusPage();
                }
                break;
            }
            case R.id.excerpt_btn_custom: {
                if(!v.isSelected()){
                    switchCustomPage();
                }
                break;
            }
            case R.id.excerpt_btn_best: {
                if(!v.isSelected()){
                    switchBestPage();
                }
                break;
            }
            case R.id.excerpt_btn_discover: {
                if(!v.isSelected()){
                    switchDiscoverPage();
                }
                break;
            }
            case R.id.main_excerpts_drafts:{
                // Opens the logged-in user's info, through MainActivity when that is the host and
                // through ActivityUtil otherwise, then re-expands the header.
                if(getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).openMyInfo(true);
                    showHeader();
                }else{
                    ActivityUtil.showUserInfo(getActivity(), CacheBean.getInstance().getLoginUserId());
                    showHeader();
                }
                break;
            }
        }
    }

    private void showSearchFragment(){
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).showSearchFragment(mSearchBtn, mNavigaView);
        }
    }


    /**
     * Pages ordinals double as pager positions, so the adapter's page order must match the Pages
     * enum order for these ids, setCurrentItem and getFragment to agree.
     */
    private int getFocusId(){
        return ExcerptsPagerAdapter.Pages.FOCUS.ordinal();
    }

    private int getCustomId(){
        return ExcerptsPagerAdapter.Pages.CUSTOM.ordinal();
    }

    private int getBestId(){
        return ExcerptsPagerAdapter.Pages.BEST.ordinal();
    }

    private int getDiscoverId(){
        return ExcerptsPagerAdapter.Pages.DISCOVER.ordinal();
    }


    /**
     * Clears all four tabs, then selects the one matching index. Choosing DISCOVER also disables
     * the container; the other branches leave its enabled state alone.
     */
    private void setTabBtn(int index){
        clearTabBtnSelected();
        if(index == getFocusId()){
            mBtnFocus.setSelected(true);
        }else if(index == getBestId()) {
            mBtnBest.setSelected(true);
        }else if(index == getDiscoverId()){
            mBtnDiscover.setSelected(true);
            mExcerptsContainer.setEnabled(false);
        }else if(index == getCustomId()) {
            mBtnCustom.setSelected(true);
        }
    }

    private void clearTabBtnSelected(){
        mBtnFocus.setSelected(false);
        mBtnCustom.setSelected(false);
        mBtnBest.setSelected(false);
        mBtnDiscover.setSelected(false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throttled to one request per REFRESH_NEW_FRIENDS (600000 ms, ten minutes) and only when
        // logged in. Example: resumed 300000 ms after the last request, nothing is sent. The
        // timestamp is stamped before sending, so a failed request still waits out the interval.
        if (System.currentTimeMillis() - mLatestRefreshNewFriendsTime > REFRESH_NEW_FRIENDS && Util.isLogin()) {
            mLatestRefreshNewFriendsTime = System.currentTimeMillis();
            sendRequest(new GetNewFriendRemindMessage(), mRemindListener);
        }
    }

    private MessageRequest.Listener<GetNewFriendRemindResult> mRemindListener=new RequestErrorAlertListener<GetNewFriendRemindResult>() {
        @Override
        public void success(GetNewFriendRemindResult result) {
            super.success(result);
            // Only NEW shows the dot; here it is hidden again only by tapping invite while
            // logged in.
            if (result.getNewFriend() == GetNewFriendRemindResult.NEW) {
                mDot.setVisibility(View.VISIBLE);
            }
        }
    };

    private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {
        @Override
        public void success(Account account) {
        }
        @Override
        public void failure() {
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Saves the pager's current item under the key initContentView reads on the next creation.
        CacheBean.getInstance().putInt(getActivity(), "LatestMainExcerptPage", mViewPager.getCurrentItem());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_excerpts;
    }

    @Override
    protected String statisticPageName() {
        return "MainTextList";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void comeBackOfListTop(){
        // Finds the fragment showing at the current pager position. It is scrolled to top only if
        // it implements ListController; the header is re-shown either way.
        Fragment listControllerFragment = FragmentUtil.findWithViewPager(getChildFragmentManager(), mViewPager, mViewPager.getCurrentItem());
        if (listControllerFragment instanceof ListController) {
            ((ListController)listControllerFragment).scrollToTop();
        }

        showHeader();
    }

    public void switchFocusPage(){
        if(isAdded()){
            mCurrentFragmentId = getFocusId();
            setTabBtn(getFocusId());
            mViewPager.setCurrentItem(getFocusId());
            mViewPager.setScroll(true);
        }
    }

    public void switchCustomPage(){
        if(isAdded()){
            mCurrentFragmentId = getCustomId();
            setTabBtn(getCustomId());
            mViewPager.setCurrentItem(getCustomId());
            mViewPager.setScroll(true);
        }
    }

    /**
     * The page used while logged out. Paging is set from login state after the page switch, so it
     * stays locked without login.
     */
    public void switchBestPage(){
        if(isAdded()){
            mCurrentFragmentId = getBestId();
            setTabBtn(getBestId());
            mViewPager.setCurrentItem(getBestId());
        }
        if(Util.isLogin()){
            mViewPager.setScroll(true);
        }else{
            mViewPager.setScroll(false);
        }
    }

    public void switchDiscoverPage(){
        if(isAdded()){
            mCurrentFragmentId = getDiscoverId();
            setTabBtn(getDiscoverId());
            mViewPager.setCurrentItem(getDiscoverId());
            mViewPager.setScroll(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For REQUEST_SEARCH_BOOK, RESULT_EMPTY_BOOK goes to MainActivity's animation and any
        // other result is forwarded to the CUSTOM page fragment, if it exists.
        if(requestCode == CustomExcerptsFragment.REQUEST_SEARCH_BOOK){
            if(resultCode == SearchCustomBookResultFragment.RESULT_EMPTY_BOOK){
                if(getActivity() instanceof MainActivity){
                    ((MainActivity)getActivity()).upUGCInAnimation();
                }
            }else{
                Fragment fragment = FragmentUtil.findWithViewPager(getChildFragmentManager(), mViewPager, getCustomId());
                if(fragment != null){
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void sendFailureBand(int status){
        if(!isAdded()){
            return;
        }
        if(Util.isLogin()){
            // Status 100 hides the band and any other status shows it; 102 also sets the drafts
            // text. Example: 102 while on BEST makes it VISIBLE, but setFailureBandState then
            // collapses it to zero height until FOCUS is selected. While logged out the status is
            // ignored.
            mSendFailureBand.setVisibility(100 == status ? View.GONE : View.VISIBLE);
            setFailureBandState(mCurrentFragmentId);
            if(status == 102){
                mSendFailureBand.setText(getString(R.string.fragment_drafts_band));
            }
        }
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        // Each BusMainBandStatusEvent goes to sendFailureBand with its status.
        subscribeBusEvent(BusMainBandStatusEvent.class, new Consumer<BusMainBandStatusEvent>() {
            @Override
            public void accept(BusMainBandStatusEvent event) throws Exception {
                sendFailureBand(event.getStatus());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment pauses the shared PlayerManager player if it is playing; showing the
        // fragment again does not resume it.
        if (hidden) {
            IPlayback player = PlayerManager.getInstance();
            if (player.isPlaying()) {
                player.pauseMoment();
            }
        }
    }

    /**
     * Stores the single external header scroll listener; a later call replaces it, and null stops
     * forwarding.
     */
    public void setOnHeaderScrollListener(OnHeaderScrollListener listener){
        mMainExcerptsFragmentListener = listener;
    }

    public interface OnHeaderScrollListener{
        void onScroll(int scrollY, boolean isFinished, int range);
    }

    public interface OnExcerptPageControl{
        void setScrollEnabled(boolean enabled);
    }

}
