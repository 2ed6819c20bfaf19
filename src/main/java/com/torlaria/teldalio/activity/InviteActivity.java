/*
 * Runs the invite screen: a list of recommended users taken from the contact manager, a search
 * entry that opens a nickname search fragment, and buttons that share the app through ShareSDK.
 * onCreate fills the list once contacts are synced, asking for the contacts permission first if
 * needed, and registers a local broadcast receiver for share status. Every share starts in
 * startShare, which disables all share buttons and shows progress, and ends in stopShare through
 * the ShareSDK listener, the broadcast receiver, or onResume. mSharePlatform carries a platform
 * code from the click to the success callback, so a successful share can send an unlock-card
 * request.
 */
package com.torlaria.teldalio.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.fragment.SearchUserNicknameFragment;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.InviteUserListAdapter;
import com.torlaria.teldalio.bus.event.BusRefreshExcerptListEvent;
import com.torlaria.teldalio.manager.ContactManager;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.model.LockCardList;
import com.torlaria.teldalio.model.message.UnlockShareCardMessage;
import com.torlaria.teldalio.model.result.UnlockCardResult;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * 邀请页面
 */
public class InviteActivity extends BaseSwipeBackActivity{

    /**
     * Request code for the contacts permission request; onRequestPermissionsResult checks only
     * this code before syncing contacts.
     */
    public static final int REQUEST_SEARCH_USERNICKNAME = 1000;

    @Bind(R.id.invite_container)
    protected ViewGroup mMainContainer;
    @Bind(R.id.invite_btn_back)
    protected View mBtnBack;
    @Bind(R.id.invite_btn_wechat)
    protected View mBtnWeChat;
    @Bind(R.id.invite_btn_moments)
    protected View mBtnMoments;
    @Bind(R.id.invite_btn_weibo)
    protected View mBtnWeibo;
    @Bind(R.id.invite_btn_contacts)
    protected View mBtnContacts;
    @Bind(R.id.invite_btn_qq)
    protected View mBtnQQ;
    @Bind(R.id.invite_btn_qzone)
    protected View mBtnQzone;
    @Bind(R.id.invite_recommend_list)
    protected RecyclerView mRecommendList;
    @Bind(R.id.invite_empty)
    protected View mEmptyView;
    @Bind(R.id.invite_progressbar)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.invite_search)
    protected View mSearchInput;
    @Bind(R.id.invite_search_icon)
    protected View mSearchIcon;

    private InviteUserListAdapter mAdapter;
    private ShareStatusReceiver mShareReceiver;
    /**
     * Set by startShare and cleared by stopShare; onResume uses it to end a share that is still
     * pending when the activity returns to the foreground.
     */
    private boolean mIsShare;// 是否正在分享,判断是否终止分享.
    /**
     * Zero means a successful share sends no unlock request; onShare sets 4, 5 or 2 for only three
     * of the buttons, and cancel, failure and sendUnlockCardRequest reset it to 0.
     */
    private int mSharePlatform;// 分享平台
    private SearchUserNicknameFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both init steps use the view fields, so they run only after the content view is set.
        setContentView(R.layout.activity_invite);
        initRecommendList();
        initReceiver();
    }

    private void initRecommendList(){
        // Progress keeps running until mListener's success callback stops it after the contacts
        // load.
        mProgressBar.start();

        // The adapter starts with no data and is wrapped in a header adapter, which is what the
        // RecyclerView holds; data updates still go through mAdapter.
        mAdapter = new InviteUserListAdapter(this, null);
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mAdapter);
        mRecommendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecommendList.setAdapter(adapter);
        // The listener is registered before any sync starts, so the success callback is already in
        // place when data arrives; onDestroy sets it back to null.
        ContactManager.getInstance().setShowDotListener(mListener);
        // Without READ_CONTACTS the sync is deferred to onRequestPermissionsResult, which runs it
        // whatever the user answered.
        if(PermissionUtil.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED){
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_SEARCH_USERNICKNAME);
        }else{
            ContactManager.getInstance().synchroNumber(this);
        }
    }
    private void initReceiver(){
        mShareReceiver = new ShareStatusReceiver();
        // The receiver is registered on the local broadcast manager for a single action string and
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver,
                new IntentFilter("ActionWeChatShare"));
    }

    private ContactManager.LoadDataListener mListener = new ContactManager.LoadDataListener() {
        @Override
        public void success() {
            // Replaces the adapter's whole list with the contact manager's current friends list,
            // then hides progress and updates the empty view.
            mAdapter.setDataList(ContactManager.getInstance().getFriendsList());
            mAdapter.notifyDataSetChanged();
            mProgressBar.stop();
            updateEmptyView();
        }
    };

    private void updateEmptyView(){
        // The empty view is shown when Util.isEmpty reports the adapter's list as empty and is set
        // to gone otherwise.
        if(Util.isEmpty(mAdapter.getDataList())){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each ShareSDK outcome to shareFailure, shareSuccess or shareCancel, and each of those
     * ends with stopShare.
     */
    private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {
        @Override
        public void onError() {
            shareFailure();
        }

        @Override
        public void onComplete() {
            shareSuccess();
        }

        @Override
        public void onCancel() {
            shareCancel();
        }
    };

    private void showSearchUserNickname(){
        // Swipe-back is turned off while the search fragment is shown; the fragment is given the
        // search input and icon views.
        setSlideable(false);
        mSearchFragment = new SearchUserNicknameFragment();
        mSearchFragment.setSearchViewInfo(mSearchInput, mSearchIcon);
        FragmentUtil.add(getSupportFragmentManager(), R.id.user_search_container, mSearchFragment);
    }

    @OnClick({R.id.invite_btn_back, R.id.invite_search})
    @Override
    public void onClick(View v) {
        // Only the back button and the search input are handled here; any other id does nothing.
        switch (v.getId()){
            case R.id.invite_btn_back:
                finish();
                break;
            case R.id.invite_search:
                showSearchUserNickname();
                break;
        }
    }

    @OnClick({R.id.invite_btn_wechat, R.id.invite_btn_moments, R.id.invite_btn_weibo,
            R.id.invite_btn_qq, R.id.invite_btn_qzone, R.id.invite_btn_contacts})
    public void onShare(View v){
        // startShare resets mSharePlatform to 0 first, so only the cases that assign it afterwards
        // keep a nonzero code for shareSuccess.
        startShare();
        switch (v.getId()){
            case R.id.invite_btn_wechat:
                // No platform code is set for this button, so a successful share skips the unlock
                // request.
                ShareSDKUtil.shareAppToWeChat(InviteActivity.this, mShareListener);
                break;
            case R.id.invite_btn_moments:
                mSharePlatform = 4;
                ShareSDKUtil.shareAppToMoments(InviteActivity.this, mShareListener);
                break;
            case R.id.invite_btn_weibo:
                mSharePlatform = 5;
                ShareSDKUtil.shareAppToWeibo(InviteActivity.this, mShareListener);
                break;
            case R.id.invite_btn_qq:
                ShareSDKUtil.shareAppToQQ(InviteActivity.this, mShareListener);
                break;
            case R.id.invite_btn_qzone:
                mSharePlatform = 2;
                ShareSDKUtil.shareAppToQzome(InviteActivity.this, mShareListener);
                // This case sends the unlock request right away with code 2 instead of waiting for
                // success; sendUnlockCardRequest then resets the code to 0, so a later
                // shareSuccess sends nothing more.
                sendUnlockCardRequest();
                break;
            case R.id.invite_btn_contacts:
                // This call takes no listener, so this share ends only through onResume, which
                // calls stopShare while mIsShare is true.
                ShareSDKUtil.shareAppToMessage(InviteActivity.this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after the contacts button is tapped, mIsShare is true and no callback follows;
        // when the activity resumes, stopShare re-enables the buttons and stops the progress bar.
        if(mIsShare){
            stopShare();
        }
    }

    /**
     * Disables all six share buttons so that only one share runs at a time, and shows progress
     * until stopShare.
     */
    private void startShare(){
        mIsShare = true;
        mSharePlatform = 0;
        mBtnWeChat.setEnabled(false);
        mBtnMoments.setEnabled(false);
        mBtnWeibo.setEnabled(false);
        mBtnContacts.setEnabled(false);
        mBtnQQ.setEnabled(false);
        mBtnQzone.setEnabled(false);
        mProgressBar.start();
    }

    private void stopShare(){
        mIsShare = false;
        mBtnWeChat.setEnabled(true);
        mBtnMoments.setEnabled(true);
        mBtnWeibo.setEnabled(true);
        mBtnContacts.setEnabled(true);
        mBtnQQ.setEnabled(true);
        mBtnQzone.setEnabled(true);
        mProgressBar.stop();
    }

    private void shareCancel(){
        mSharePlatform = 0;
        stopShare();
    }

    public void shareFailure(){
        mSharePlatform = 0;
        stopShare();
    }

    public void shareSuccess(){
        // Example: a successful share from the button that set code 5 sends
        // UnlockShareCardMessage(5); a share with code 0 skips the request and only re-enables the
        // buttons.
        if(mSharePlatform != 0){
            sendUnlockCardRequest();
        }
        stopShare();
    }

    private void sendUnlockCardRequest(){
        // The message reads mSharePlatform when it is constructed, so resetting the field
        // afterwards does not change this request.
        sendRequest(new UnlockShareCardMessage(mSharePlatform), new RequestErrorAlertListener<UnlockCardResult>(){
            @Override
            public void success(UnlockCardResult result) {
                super.success(result);
                // On state code 0 the stored unlock list is rebuilt from the result: existing
                // unlocked entries are cleared, each returned background id is added, and the list
                // is saved; any other code leaves it untouched.
                if(result.getStateCode() == 0){
                    LockCardList lockCardList = SyncUnlockCardManager.getInstance().getLockCardList();
                    lockCardList.clearUnlockCard();
                    for(Integer bgId : result.getUnlockBgIdList()){
                        lockCardList.addUnlockCard(bgId);
                    }
                    SyncUnlockCardManager.getInstance().saveLockCardList(lockCardList);
                }
            }
        });
        mSharePlatform = 0;
    }

    /**
     * Maps the integer status extra, which defaults to 0, to a share outcome: 201 is success, 202
     * failure and 203 cancel; any other value, including a missing extra, is ignored.
     */
    class ShareStatusReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
            switch (status){
                case 201:
                    shareSuccess();
                    break;
                case 202:
                    shareFailure();
                    break;
                case 203:
                    shareCancel();
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // A nonzero follow change reported by the adapter posts BusRefreshExcerptListEvent before
        // the screen closes.
        if(mAdapter.getFollowIncrease() != 0){
            postBusEvent(new BusRefreshExcerptListEvent());
        }
        super.finish();
        // Plays no enter animation and the activity_right_out exit animation; this is applied
        // after super.finish.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the contact manager's listener so the singleton no longer holds this activity's
        // callback, then unregisters the receiver added in initReceiver.
        ContactManager.getInstance().setShowDotListener(null);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the search fragment first when one has been created, then to the base
        // class.
        if(mSearchFragment != null){
            mSearchFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search fragment is attached, Back closes the fragment instead of the activity;
        // otherwise normal key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && mSearchFragment != null && mSearchFragment.isAdded()){
            mSearchFragment.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String statisticPageName() {
        return "InviteFriend";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the contact sync that initRecommendList held back while waiting for the
        // permission answer.
        if(requestCode == REQUEST_SEARCH_USERNICKNAME){
            ContactManager.getInstance().synchroNumber(this);
        }
    }
}
