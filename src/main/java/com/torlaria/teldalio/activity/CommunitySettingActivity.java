/*
 * Shows and edits the settings of one community: tags, description, ticket price, two push
 * toggles, quit or disband, and invite sharing. The community item and info arrive as intent
 * extras or from saved state, and mAddTagList mirrors the tag views in mTagContainer, being
 * written back into mCommunityInfo on save and on finish. Each tag change updates the UI first and
 * then sends the whole list, and AddTagListener reverses the change if the server rejects it.
 * Sharing runs as a chain of callbacks: invite request, optional excerpt picture render and
 * upload, cover image load, short-link conversion, then the platform call. The progress bar and
 * disabled share buttons cover that whole chain.
 */
package com.torlaria.teldalio.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.android.view.ObservableScrollView;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.SaveBitmapToPictureTask;
import com.torlaria.teldalio.bus.event.BusQuitCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityEvent;
import com.torlaria.teldalio.model.CommunityInfo;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.cache.CacheGroupPushStatusList;
import com.torlaria.teldalio.model.message.ChangeCommunityTagMessage;
import com.torlaria.teldalio.model.message.CommunityGroupChatPushMessage;
import com.torlaria.teldalio.model.message.CommunityInviteMessage;
import com.torlaria.teldalio.model.message.DeleteCommunityMessage;
import com.torlaria.teldalio.model.message.QuitCommunityMessage;
import com.torlaria.teldalio.model.message.SetCommunityPushMessage;
import com.torlaria.teldalio.model.result.CommunityInviteResult;
import com.torlaria.teldalio.model.result.QuitCommunityResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.CommunityAddedTag;
import com.torlaria.teldalio.widget.ExcerptPictureCreator;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zcw.togglebutton.ToggleButton;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommunitySettingActivity extends BaseSwipeBackActivity{
    
    /**
     * Used as the log tag when an upload error is reported.
     */
    public static final String TAG = CommunitySettingActivity.class.getSimpleName();
    
    public static final int REQUEST_CODE = 8000;
    
    /**
     * These keys serve both as intent extra names and as keys in the saved-state bundle, so
     * onCreate reads them the same way in either case.
     */
    public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";
    public static final String INTENT_COMMUNITY_INFO = "IntentCommunityInfo";
    
    /**
     * Key under which finish() returns the updated CommunityInfo, with its current tag list, to
     * the caller.
     */
    public static final String RESULT_COMMUNITY_INFO = "ResultCommunityInfo";
    
    /**
     * The bound fields below are filled by the generated ViewBinder and set to null again by its
     * unbind.
     */
    @Bind(R.id.community_setting_scrollview)
    protected ObservableScrollView mSettingScrollView;//滚动
    @Bind(R.id.community_invite_buttons_scroll)
    protected HorizontalScrollView mInviteScrollView;//邀请按钮
    @Bind(R.id.community_setting_btn_back)
    protected View mBtnBack;//返回按钮
    @Bind(R.id.community_setting_btn_qq)
    protected View mBtnQQ;//QQ
    @Bind(R.id.community_setting_btn_wechat)
    protected View mBtnWeChat;//微信
    @Bind(R.id.community_setting_btn_moments)
    protected View mBtnMoments;//朋友圈
    @Bind(R.id.community_setting_btn_weibo)
    protected View mBtnWeibo;//微博
    @Bind(R.id.community_setting_btn_qzone)
    protected View mBtnQzone;//空间
    @Bind(R.id.community_setting_btn_copy_link)
    protected View mBtnCopyLink;//复制链接
    @Bind(R.id.community_setting_main_container)
    protected SoftKeyboardLayout mMainContainer;//键盘输入
    @Bind(R.id.community_setting_btn_message_push_toggle)
    protected ToggleButton mBtnMessagePushToggle;
    @Bind(R.id.community_setting_btn_group_push_toggle)
    protected ToggleButton mBtnGroupPushToggle;
    @Bind(R.id.community_setting_tag_scroll)
    protected HorizontalScrollView mTagScrollView;
    @Bind(R.id.community_setting_tag_container)
    protected LinearLayout mTagContainer;
    @Bind(R.id.community_setting_description)
    protected TextView mDescription;
    @Bind(R.id.community_setting_tickets)
    protected TextView mTickets;
    @Bind(R.id.community_setting_btn_quit)
    protected TextView mBtnQuit;
    @Bind(R.id.community_setting_btn_edit)
    protected View mBtnEdit;
    @Bind(R.id.community_setting_tag_title)
    protected TextView mTagTitle;
    @Bind(R.id.community_tag_input_container)
    protected ViewGroup mTagInputContainer;
    @Bind(R.id.community_tag_add)
    protected TextView mBtnAddTag;
    @Bind(R.id.community_tag_input)
    protected EditText mTagInput;
    @Bind(R.id.community_setting_progressbar)
    protected LoadProgressBar mProgressBar;
    
    /**
     * Tap target for adding a tag. It is kept as the last child of mTagContainer, and only while
     * fewer than three tags are shown.
     */
    private ImageView mAddTag;

    private CommunityItem mCommunityItem;
    private CacheGroupPushStatusList mGroupPushStatusList;
    private CommunityInfo mCommunityInfo;
    /**
     * Tag texts in the same order as their views in mTagContainer. addTag refuses to add once it
     * holds three.
     */
    private List<String> mAddTagList = new LinkedList<String>();//已有标签列表
    
    /**
     * Set once in onCreate by comparing the logged-in user id with the community item's user id.
     * It decides the quit label, edit button, remove buttons and add icon.
     */
    private boolean mIsLeader;//是否是社群的创建者
    
    /**
     * Invitation base URL followed by the Base64 community id and user id; built in
     * initInviteInfo.
     */
    private String mOriginalInviteLink;//邀请链接
    /**
     * Cached after the first successful conversion, so later shares skip the short-URL call.
     */
    private String mShortInviteLink;//邀请短链接
    private String mShareTitle;
    private String mShareContent;
    private ExcerptPictureCreator mExcerptPicture;
    /**
     * Holds the clicked button id across the asynchronous invite request and upload, until
     * shareToPlatform reads it.
     */
    private int mOnClickShareButtonId;//分享到的平台
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_setting);

        // On a first launch the data comes from the intent. After recreation it comes from the
        // bundle written by onSaveInstanceState, which already carries the edited tag list.
        if(savedInstanceState == null) {
            mCommunityItem = getIntent().getParcelableExtra(INTENT_COMMUNITY_ITEM);
            mCommunityInfo = getIntent().getParcelableExtra(INTENT_COMMUNITY_INFO);
        }else {
            mCommunityItem = savedInstanceState.getParcelable(INTENT_COMMUNITY_ITEM);
            mCommunityInfo = savedInstanceState.getParcelable(INTENT_COMMUNITY_INFO);
        }

        mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
        // mCommunityItem and mCommunityInfo are dereferenced from here on, so both extras must be
        // present.
        setCommunityDescription(mCommunityItem.getIntroduction());
        
        mSettingScrollView.setVerticalScrollBarEnabled(false);
        mSettingScrollView.setOnScrollListener(mScrollListener);
        mTagScrollView.setHorizontalScrollBarEnabled(false);
        mInviteScrollView.setHorizontalScrollBarEnabled(false);
        mTagInput.addTextChangedListener(mInputListener);
        
        // INVISIBLE keeps the input row's space in the layout; the keyboard listener later
        // switches it to GONE.
        mTagInputContainer.setVisibility(View.INVISIBLE);//初始化隐藏
        mAddTag = new ImageView(this); // 添加新标签图标
        mAddTag.setImageResource(R.drawable.addlabel);
        mAddTag.setOnClickListener(mTapAddTagListener);
        mBtnAddTag.setOnClickListener(mBtnAddTagListener);

        // The owner gets the manage title, the disband label and the edit button. Any other user
        // gets the view-only title and the exit label, and the edit button is removed from layout.
        if (Util.getLoginUserId().equals(mCommunityItem.getUserId())) { // 群主
            mIsLeader = true;
            mTagTitle.setText(R.string.community_tag_manager);
            mBtnQuit.setText(R.string.activity_community_setting_quit);
            mBtnEdit.setVisibility(View.VISIBLE);
        } else { // 普通成员
            mIsLeader = false;
            mTagTitle.setText(R.string.community_tag_view);
            mBtnQuit.setText(R.string.activity_community_setting_exit);
            mBtnEdit.setVisibility(View.GONE);
        }

        // A member viewing a community with no tags sees a grey hint instead. The owner always
        // goes through initTagList, so even with no tags the add icon appears.
        if (Util.isEmpty(mCommunityInfo.getTagList()) && !mIsLeader) {
            TextView notTagHint = new TextView(this);
            notTagHint.setText(R.string.activity_community_tag_empty);
            notTagHint.setTextColor(getColorFromId(R.color.app_grey_light));
            mTagContainer.addView(notTagHint, createTagParams());
        } else {
            initTagList(mCommunityInfo.getTagList(), mIsLeader);
        }
        
        mExcerptPicture = new ExcerptPictureCreator(this);

        // A carrot value of 0 shows the free label. Otherwise the number is followed by the suffix
        // string, e.g. 5 gives "5" plus the suffix.
        mTickets.setText(mCommunityItem.getCarrot() == 0 ? 
                getString(R.string.activity_community_setting_tickets_free) 
                : mCommunityItem.getCarrot() + getString(R.string.activity_community_setting_tickets_suffix));
        
        // Builds the invite link and share texts that later share clicks depend on.
        initInviteInfo();
        
        // Runs last so the toggles receive their initial state before their listeners are
        // attached; the initial setToggleOn/Off calls therefore send no requests.
        initToggle();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(INTENT_COMMUNITY_ITEM, mCommunityItem);
        // Copies the live tag list into the info first, so a recreated activity restores the tags
        // as edited rather than as first received.
        mCommunityInfo.setTagList(mAddTagList);
        outState.putParcelable(INTENT_COMMUNITY_INFO, mCommunityInfo);
    }

    private void initToggle(){
        mGroupPushStatusList = CacheHelper.getGroupPushStatusList();
        // The cached push map is keyed by chat group id; a missing entry gives null, which is
        // shown as on.
        Integer push = mGroupPushStatusList.getPushList().get(mCommunityInfo.getChatGroupId());

        // The personal push toggle follows the server value in mCommunityInfo, not the cache.
        if(mCommunityInfo.getUserPush() == SetCommunityPushMessage.STATUS_OPEN)
            mBtnMessagePushToggle. setToggleOn();
        else
            mBtnMessagePushToggle.setToggleOff();

        if(push == null || push == CommunityGroupChatPushMessage.OPEN)
            mBtnGroupPushToggle. setToggleOn();
        else
            mBtnGroupPushToggle.setToggleOff();
        
        mBtnMessagePushToggle.setOnToggleChanged(mPushChangeListener);
        mBtnGroupPushToggle.setOnToggleChanged(mGroupChangeListener);
    }
    
    private void initInviteInfo() {
        SyncParameterResult syncResult = Util.getSyncParameter();

        mShareTitle = Util.getAccount().getUserName();
        // Share text is the user's name, a fixed phrase, then the community name.
        mShareContent = mShareTitle + " \u9080\u8bf7\u4f60\u52a0\u5165 " + mCommunityItem.getName();

        String request = mCommunityItem.getId();
        // If the community id is null, no link is built and mOriginalInviteLink stays null.
        if (request != null) {
            try {
                // Link = invitation base + Base64(community id) + "/" + Base64(user id). NO_WRAP
                // keeps line breaks out of the URL; for example the id "42" encodes to "NDI=".
                mOriginalInviteLink = syncResult.getInvitationUrl() 
                        + Base64.encodeToString(request.getBytes("UTF-8"), Base64.NO_WRAP) 
                        + "/" + Base64.encodeToString(Util.getLoginUserId().getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available on Android, so this branch is not expected to run; if
                // it did, the link would become empty.
                e.printStackTrace();
                mOriginalInviteLink = "";
            }
        }
    }
    
    private void setCommunityDescription(String introduction){
        // Covers both null and empty descriptions with a placeholder text.
        if(TextUtils.isEmpty(introduction)) {
            mDescription.setText(R.string.activity_community_setting_description_empty); // 描述未填写的提示语
        }else {
            mDescription.setText(introduction);
        }
    }

    /**
     * Returns true only when the tag was added and its change request was sent. The add button
     * uses that result to decide whether to close and clear the input.
     */
    public boolean addTag(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // Texts past the limit of 12, as measured by Util.isOverstepTextMax, are rejected with a
        // toast.
        if (Util.isOverstepTextMax(text,12)) {
            ToastUtil.show(R.string.community_tag_text_overstep);
            return false;
        }

        if (mAddTagList.size() < 3 && !TextUtils.isEmpty(text)) {
            // Exact-match duplicates are refused, so the comma-joined list never repeats an entry.
            if (mAddTagList.contains(text)) {
                ToastUtil.show(R.string.community_tag_already_add);
                return false;
            }

            mAddTagList.add(text);
            CommunityAddedTag tagView = new CommunityAddedTag(this);
            tagView.setText(text);
            tagView.setOnRemoveListener(mRemoveListener);
            tagView.showRemoveButton(mIsLeader);
            mTagContainer.addView(tagView, createTagParams());
            // Removing and then re-adding the icon keeps it after the new tag. When this add
            // reaches three tags, the icon is left out.
            mTagContainer.removeView(mAddTag);//先移除
            if(mAddTagList.size() < 3) {
                mTagContainer.addView(mAddTag, createTagParams());//再重新添加，放到最后 
            }
            // The request goes out after the local change; AddTagListener undoes the add if the
            // server returns a non-zero state.
            sendChangeTagMessage(tagView);
            return true;
        }
        return false;
    }
    
    /**
     * Also removes the add icon and any empty-list hint, so initTagList must follow to rebuild the
     * container.
     */
    public void removeAllTag() {
        mTagContainer.removeAllViews();
        mAddTagList.clear();
    }
    
    /**
     * Appends to mAddTagList and the container without clearing them first, so a refresh needs
     * removeAllTag beforehand. edit controls both the remove buttons and whether the add icon is
     * appended.
     */
    public void initTagList(List<String> tagList, boolean edit) {
        if (Util.noEmpty(tagList)) {
            mAddTagList.addAll(tagList);
            for (String tag : tagList) {
                CommunityAddedTag tagView = new CommunityAddedTag(this);
                tagView.setText(tag);
                tagView.setOnRemoveListener(mRemoveListener);
                tagView.showRemoveButton(edit);
                mTagContainer.addView(tagView, createTagParams());
            }
        }
        
        if(edit && mAddTagList.size() < 3){
            mTagContainer.addView(mAddTag, createTagParams());
        }
    }
    
    /**
     * LinkedList.remove(Object) drops the first entry equal to the tag text; since addTag blocks
     * duplicates, that is the only match.
     */
    private void removeTag(CommunityAddedTag tag){
        mTagContainer.removeView(tag);
        mAddTagList.remove(tag.getText());
        // The icon is removed and re-added so it ends up after the remaining tags, and it
        // reappears once the count falls from three to two.
        mTagContainer.removeView(mAddTag);//先移除
        if(mAddTagList.size() < 3){
            mTagContainer.addView(mAddTag, createTagParams());//再重新添加，放到最后 
        }
    }
    
    private ViewGroup.LayoutParams createTagParams(){
        // Half the margin dimension goes on each side, so two neighbouring tags sit one full
        // margin apart. A new params object is created per child.
        int margin = getDipPixelSize(R.dimen.activity_community_tag_margin) / 2;
        LinearLayout.LayoutParams TAG_PARAMS = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TAG_PARAMS.setMargins(margin, 0, margin, 0);
        return TAG_PARAMS;
    }
    
    private ObservableScrollView.OnScrollListener mScrollListener = new ObservableScrollView.OnScrollListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any change in vertical position hides the keyboard; purely horizontal changes leave
            // it open.
            if (Math.abs(t - oldt) > 0) {
                Util.hideSoftInput(CommunitySettingActivity.this, mTagInput);
            }
        }
    };

    private ToggleButton.OnToggleChanged mPushChangeListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(final boolean toggle) {
            // mCommunityInfo.userPush changes only after the request succeeds, so finish() reports
            // the value the server accepted.
            sendRequest(new SetCommunityPushMessage(mCommunityItem.getId(), toggle ? SetCommunityPushMessage.STATUS_OPEN : SetCommunityPushMessage.STATUS_CLOSE), new RequestErrorAlertListener<ProcessResult>(){
                @Override
                public void success(ProcessResult result) {
                    super.success(result);
                    mCommunityInfo.setUserPush(toggle ? SetCommunityPushMessage.STATUS_OPEN : SetCommunityPushMessage.STATUS_CLOSE);
                }
            });
        }
    };

    private ToggleButton.OnToggleChanged mGroupChangeListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(final boolean toggle) {
            // The request is keyed by community id, while the cache update uses the chat group id,
            // which is the key initToggle reads.
            sendRequest(new CommunityGroupChatPushMessage(mCommunityItem.getId(), toggle ? CommunityGroupChatPushMessage.OPEN : CommunityGroupChatPushMessage.CLOSE), new RequestErrorAlertListener<ProcessResult>(){
                @Override
                public void success(ProcessResult result) {
                    super.success(result);
                    int status = toggle ? CommunityGroupChatPushMessage.OPEN : CommunityGroupChatPushMessage.CLOSE;
                    mCommunityInfo.setChatGroupPush(status);
                    // Writing the cache lets the next opening of this screen show the new
                    // group-push state without a server value.
                    CacheHelper.changeGroupPushStatusList(mCommunityInfo.getChatGroupId(), status);
                }
            });
        }
    };
    
    private View.OnClickListener mTapAddTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the input only when the keyboard is hidden ignores taps on the icon while
            // text is already being typed.
            if(!mMainContainer.isSoftKeyBoardVisible()){
                mTagInputContainer.setVisibility(View.VISIBLE);
                mTagInput.requestFocus();
                Util.showSoftInput(CommunitySettingActivity.this);
            }
        }
    };

    private View.OnClickListener mBtnAddTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is trimmed first, so spaces-only input becomes empty and addTag rejects it.
            String text = mTagInput.getText().toString().trim();
            if (addTag(text)) {
                // The row is hidden and cleared only on success; a rejected tag keeps its text for
                // correction.
                mTagInputContainer.setVisibility(View.INVISIBLE);
                mTagInput.setText("");
                Util.hideSoftInput(CommunitySettingActivity.this, mTagInput);
            }
        }
    };
    
    private CommunityAddedTag.OnRemoveListener mRemoveListener = new CommunityAddedTag.OnRemoveListener() {
        @Override
        public void onRemove(final CommunityAddedTag tag) {
            AlterDialog.showDialog(tag.getContext(), getString(R.string.community_tag_delete_tips), new AlterDialog.Listener() {
                @Override
                public void onConfirm() {
                    // The tag is removed locally before the list is sent, so the request carries
                    // the list without it. If the server refuses, AddTagListener finds the text
                    // missing and puts the tag back.
                    CommunitySettingActivity.this.removeTag(tag);
                    sendChangeTagMessage(tag);
                }
                @Override
                public void onCancel() {
                }
            });
        }
    };
    
    private TextWatcher mInputListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The add button is enabled and red only while the trimmed input is non-empty, and
            // grey and disabled otherwise.
            if (s.toString().trim().length() > 0) {
                mBtnAddTag.setEnabled(true);
                mBtnAddTag.setTextColor(getColorFromId(R.color.app_red));
            } else {
                mBtnAddTag.setEnabled(false);
                mBtnAddTag.setTextColor(getColorFromId(R.color.app_grey_light));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    
    private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
        @Override
        public void onShown(int height) {
        }
        @Override
        public void onShownEnd() {
        }
        @Override
        public void onHidden(int height) {
            // Hiding the keyboard closes the tag input row but keeps whatever text was typed.
            CommunitySettingActivity.this.mTagInputContainer.setVisibility(View.GONE);
        }
        @Override
        public void onHiddenEnd() {
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the share buttons when the screen returns. mShareListener.onComplete leaves
        // the progress bar running, so this is where it stops after a completed share.
        hideShareProgressBar();
    }

    @OnClick({R.id.community_setting_main_container, R.id.community_setting_btn_edit, 
        R.id.community_setting_btn_reward_ranking, R.id.community_setting_btn_quit, R.id.community_setting_btn_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_setting_btn_back:
                finish();
                break;
            case R.id.community_setting_main_container:
                Util.hideSoftInput(this, mTagInput);
                break;
            case R.id.community_setting_btn_edit:
                // Passes the current tags inside the item, because the editor receives the item
                // and not mCommunityInfo.
                mCommunityItem.setTagList(mAddTagList);
                ActivityUtil.showCommunityEdit(this, mCommunityItem, mCommunityInfo.getMemberExcerpt(), mCommunityInfo.getOwnerExcerpt());
                break;
            case R.id.community_setting_btn_reward_ranking:
                ActivityUtil.showRewardRanking(this, mCommunityItem.getId());
                break;
            case R.id.community_setting_btn_quit:
                // The owner confirms a disband and sends DeleteCommunityMessage; a member confirms
                // an exit and sends QuitCommunityMessage. Both results go to mQuitListener.
                if(mIsLeader){
                    AlterDialog.showDialog(this, getString(R.string.dialog_community_disband), mDisbandListener);
                }else {
                    AlterDialog.showDialog(this, getString(R.string.dialog_community_exit), mExitListener);
                }
                break;
        }
    }
    
    private AlterDialog.Listener mDisbandListener = new AlterDialog.Listener() {
        @Override
        public void onConfirm() {
            deleteCommunity();
        }
        @Override
        public void onCancel() {
        }
    };
    
    private AlterDialog.Listener mExitListener = new AlterDialog.Listener() {
        @Override
        public void onConfirm() {
            quitCommunity();
        }
        @Override
        public void onCancel() {
        }
    };
    
    //解散
    private void deleteCommunity() {
        sendAutoCancelRequest(new DeleteCommunityMessage(mCommunityItem.getId()), mQuitListener);
    }
    
    //退出
    private void quitCommunity() {
        sendAutoCancelRequest(new QuitCommunityMessage(mCommunityItem.getId(), Util.getLoginUserId()), mQuitListener);
    }
    
    //通知社群已解散或退出
    private void resultRemoveCommunity() {
        postBusEvent(new BusQuitCommunityEvent(mCommunityItem.getId()));
    }
    
    private RequestErrorAlertListener<QuitCommunityResult> mQuitListener = new RequestErrorAlertListener<QuitCommunityResult>() {
        @Override
        public void success(QuitCommunityResult result) {
            super.success(result);
            // Only a SUCCESS state broadcasts the removal and closes. close() bypasses this
            // class's finish(), so no RESULT_OK info is returned for a community that is gone.
            if(result.getStateCode() == QuitCommunityResult.SUCCESS) {
                resultRemoveCommunity();
                close();
            }
        }
    };
    
    //发送已有标签
    private void sendChangeTagMessage(CommunityAddedTag tag) {
        // Joins all current tags with commas and strips the trailing one: ["a","b"] gives "a,b,",
        // then "a,b"; an empty list sends "".
        StringBuilder sb = new StringBuilder();
        for (String aString : mAddTagList) {
            sb.append(aString);
            sb.append(",");
        }
        String tags = sb.length() > 0 ? sb.substring(0, sb.length() - ",".length()) : "";
        // The tag view that changed goes to AddTagListener so it can be reversed if the server
        // rejects the list.
        sendAutoCancelRequest(new ChangeCommunityTagMessage(mCommunityItem.getId(), tags), new AddTagListener(tag));
    }
    
    /**
     * Handles the server reply to a tag list change. It tells an add from a remove by whether the
     * tag text is still in mAddTagList.
     */
    class AddTagListener extends RequestErrorAlertListener<StateResult> {
        private CommunityAddedTag tag;
        AddTagListener(CommunityAddedTag tag){
            this.tag = tag;
        }
        @Override
        public void success(StateResult result) {
            super.success(result);
            // A non-zero state means the server refused the change. Failure and error callbacks
            // are left to the base class, so the local change stays in those cases.
            if(result.getStateCode() != 0) {
                // Text still present means this was an add, which is undone by removeTag.
                // Otherwise it was a remove, and the same view is put back with the icon kept
                // last.
                if(mAddTagList.contains(tag.getText().toString())) {
                    CommunitySettingActivity.this.removeTag(tag);
                }else {
                    mAddTagList.add(tag.getText().toString());
                    mTagContainer.addView(tag, createTagParams());
                    mTagContainer.removeView(mAddTag);
                    if(mAddTagList.size() < 3) {
                        mTagContainer.addView(mAddTag, createTagParams());
                    }
                }
            }
        }
    }
    
    /**
     * Finishes with the exit animation but without calling setResult.
     */
    private void close(){
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }
    
    @Override
    public void finish() {
        Intent intent = new Intent();
        // Every back or finish path through here returns the tag list as it stands now, including
        // unconfirmed changes.
        mCommunityInfo.setTagList(mAddTagList);
        intent.putExtra(RESULT_COMMUNITY_INFO, mCommunityInfo);
        setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        
        // After the edit screen posts an update, the item is replaced, the tags are cleared and
        // rebuilt in that order, and the description and excerpts are refreshed.
        subscribeBusEvent(BusUpdateCommunityEvent.class, new Consumer<BusUpdateCommunityEvent>() {
            @Override
            public void accept(BusUpdateCommunityEvent busUpdateCommunityEvent) throws Exception {
                mCommunityItem = busUpdateCommunityEvent.getCommunityItem();
                CommunitySettingActivity.this.removeAllTag();
                // The rebuild reads tags from the new item, not from mCommunityInfo.
                CommunitySettingActivity.this.initTagList(mCommunityItem.getTagList(), mIsLeader);
                CommunitySettingActivity.this.setCommunityDescription(mCommunityItem.getIntroduction());
                
                mCommunityInfo.setMemberExcerpt(busUpdateCommunityEvent.getSyncMemberExcerpt());
                mCommunityInfo.setOwnerExcerpt(busUpdateCommunityEvent.getSyncMyExcerpt());
            }
        });
    }
    
   /* ------------------------------------邀请好友 [分割线]--------------------------------------*/

    interface LoadShareResourceCallback{
        /**
         * Receives the cover bitmap, already scaled to 160 by 160, and the short invite link.
         */
        void onConvert(Bitmap bitmap, String link);
    }
    
    @OnClick({R.id.community_setting_btn_qq, R.id.community_setting_btn_wechat, R.id.community_setting_btn_moments, 
        R.id.community_setting_btn_weibo, R.id.community_setting_btn_qzone, R.id.community_setting_btn_copy_link})
    protected void onClickShareButton(View v){
        sendInviteMessage(v.getId());
    }
    
    private void sendInviteMessage(int btnId) {
        // Disabling all share buttons at the start keeps a second click from overwriting
        // mOnClickShareButtonId while this chain is running.
        showShareProgressBar();
        mOnClickShareButtonId = btnId;
        
        // Asks the server for an invite. The reply decides whether an excerpt picture must be
        // uploaded before sharing.
        sendAutoCancelRequest(new CommunityInviteMessage(mCommunityItem.getId(), null), mInviteMessageListener);
    }
    
    private MessageRequest.Listener<CommunityInviteResult> mInviteMessageListener = new RequestErrorAlertListener<CommunityInviteResult>(){
        @Override
        public void success(CommunityInviteResult result) {
            super.success(result);
            // 错误码为0时
            if(result.getStateCode() == 0) {
                Excerpt excerpt = result.getExcerptInfo();
                if(excerpt != null) {
                    uploadExcerptPicture(excerpt, result.getToken(), result.getFileKey());
                }else {
                    shareToPlatform(mOnClickShareButtonId);
                }
            }else {
                hideShareProgressBar();
            }
        }
        @Override
        public void failure(FailureResult failureResult) {
            super.failure(failureResult);
            // Transport-level failures and errors show the share-failed toast and restore the
            // buttons.
            shareError();
        }
        @Override
        public void error(VolleyError error) {
            super.error(error);
            shareError();
        }
    };
    
    /**
     * 将内容生成图片，存到本地，上传到七牛。
     * @param excerpt
     */
    private void uploadExcerptPicture(Excerpt excerpt, final String token, final String key) {
        // saveCard writes the card to a file. On success that file is uploaded with the token and
        // key from the invite reply, and the upload result decides whether sharing continues.
        mExcerptPicture.saveCard(excerpt, new SaveBitmapToPictureTask.Listener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onError(int errorCode) {
                shareError();
            }
            @Override
            public void onSuccess(String fileName) {
                Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(token, key, fileName, mUploadImgReqListener));
            }
        });
    }
    
    private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {
        @Override
        public void start() {
        }
        @Override
        public void progress(double progress) {
        }
        @Override
        public void success(Map<String, Object> map) {
            // The returned map is not read; a successful upload only moves the chain on to
            // sharing.
            shareToPlatform(mOnClickShareButtonId);
        }
        @Override
        public void error(int errorCode, String errMsg) {
            Logger.w(TAG, "UploadFileRequest error " + errMsg + " code " + errorCode);
            shareError();
        }
    };

    /**
     * 下载封面图片并转换为短链，最后分享到对应平台
     * 邀请好友按钮的总入口
     *
     */
    private void shareToPlatform(final int mOnClickShareButtonId) {
        // Each case first loads the cover image and short link, then calls the platform helper.
        // The parameter has the same name as the field and is the value read here.
        switch (mOnClickShareButtonId) {
            case R.id.community_setting_btn_qq:
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        ShareSDKUtil.shareToQQ(CommunitySettingActivity.this, mShareTitle,
                                mShareContent, link, bitmap, mShareListener);
                    }
                });
                break;
            case R.id.community_setting_btn_wechat:
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        // The two WeChat cases pass mOriginalInviteLink instead of the short link,
                        // and differ only in the 0 or 1 argument.
                        ShareSDKUtil.shareLinkToWeChatSDK(CommunitySettingActivity.this, mShareTitle,
                                mShareContent, mOriginalInviteLink, bitmap, 0, mShareListener);
                    }
                });
                break;
            case R.id.community_setting_btn_moments:
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        ShareSDKUtil.shareLinkToWeChatSDK(CommunitySettingActivity.this, mShareTitle,
                                mShareContent, mOriginalInviteLink, bitmap, 1, mShareListener);
                    }
                });
                break;
            case R.id.community_setting_btn_weibo:
                showShareProgressBar();
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        ShareSDKUtil.shareToSinaWeibo(CommunitySettingActivity.this, mShareTitle,
                                mShareContent, link, bitmap,
                                mShareListener);
                    }
                });
                break;
            case R.id.community_setting_btn_qzone:
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        // This case passes the cover URL rather than the loaded bitmap, so the
                        // bitmap is used here only to trigger the link step.
                        ShareSDKUtil.shareToQzone(CommunitySettingActivity.this, mShareTitle,
                                mShareContent, link, mCommunityItem.getCoverUrl(),
                                mShareListener);
                    }
                });
                break;
            case R.id.community_setting_btn_copy_link:
                loadShareResource(new LoadShareResourceCallback() {
                    @Override
                    public void onConvert(Bitmap bitmap, String link) {
                        // 将链接放入剪贴板
                        ClipboardManager clip = (ClipboardManager) getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // On versions above ICE_CREAM_SANDWICH the link is set through ClipData;
                        // older versions use the older setText call.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            clip.setPrimaryClip(ClipData.newPlainText("text", link));
                        } else {
                            clip.setText(link);
                        }
                        ToastUtil.show(R.string.copy_success_tips);
                        // Copying finishes without an external app, so the buttons are re-enabled
                        // here directly.
                        hideShareProgressBar();
                    }
                });
                break;

        }
    }

    /**
     * 下载分享的图片
     *
     * @param callback 图片下载完后，表示一些额外的操作
     */
    private void loadShareResource(final LoadShareResourceCallback callback) {
        // A null callback returns at once, without restoring the buttons.
        if(callback == null) return;
        
        ImageLoader.getInstance().loadImage(mCommunityItem.getCoverUrl(),
                Util.getImageLoaderOption(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if(bitmap != null){
                            // Only a non-null bitmap continues the chain, scaled to 160 by 160
                            // before link conversion.
                            convertShortUrl(Util.scale(bitmap, 160, 160), callback);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        shareError();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * 将邀请链接转成短链，已转换过则直接使用
     *
     */
    private void convertShortUrl(final Bitmap bitmap, final LoadShareResourceCallback callback) {
        // Converts only once per activity; later shares reuse the cached short link.
        if(TextUtils.isEmpty(mShortInviteLink)) {
            ShortUrlUtil shortUrlUtil = new ShortUrlUtil(mOriginalInviteLink);
            // FixUtil is applied to the converter before its callback is set and it is run.
            FixUtil.fixShortUrlUtilBug(shortUrlUtil);
            shortUrlUtil.setShortUrlInterface(new ShortUrlInterface() {
                @Override
                public void handleResult(ShortUrlUtil shortUrlUtil, UrlObject urlObject) {
                    // A null result ends the chain with the share-failed toast and restores the
                    // buttons.
                    if(urlObject == null) {
                        ToastUtil.show(R.string.share_fail);
                        hideShareProgressBar();
                        return;
                    }
                    mShortInviteLink = urlObject.getUrl_short();
                    callback.onConvert(bitmap, mShortInviteLink);
                }
            });
            shortUrlUtil.execute();
        }else {
            callback.onConvert(bitmap, mShortInviteLink);
        }
    }

    private void setShareBtnEnable(boolean enable){
        // Toggles all six share buttons together; showShareProgressBar and hideShareProgressBar
        // are the only callers.
        mBtnQQ.setEnabled(enable);
        mBtnWeChat.setEnabled(enable);
        mBtnMoments.setEnabled(enable);
        mBtnWeibo.setEnabled(enable);
        mBtnQzone.setEnabled(enable);
        mBtnCopyLink.setEnabled(enable);
    }

    private void shareError(){
        ToastUtil.show(R.string.share_fail);
        hideShareProgressBar();
    }

    private void showShareProgressBar(){
        mProgressBar.start();
        setShareBtnEnable(false);
    }

    private void hideShareProgressBar(){
        mProgressBar.stop();
        setShareBtnEnable(true);
    }

    private ShareSDKUtil.ShareListener mShareListener = new ShareSDKUtil.ShareListener() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onError() {
            // Error and cancel restore the buttons. Completion leaves them to onResume.
            hideShareProgressBar();
        }

        @Override
        public void onCancel() {
            hideShareProgressBar();
        }
    };

    @Override
    protected String statisticPageName() {
        // Fixed page name reported to the statistics hook.
        return "CommunitySetting";
    }
}
