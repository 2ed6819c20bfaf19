/*
 * Lets the user pick up to three tags for a community that is being created or edited, then
 * submits it. Existing tags become removable chip views in a flow layout, kept in step with an
 * in-memory list, with an add button kept last while fewer than three exist. Hot tags load page by
 * page into a recycler, and tapping one adds it. Each add is checked by a server call that removes
 * the tag if rejected. Finishing uploads an optional cover image, then sends a create or edit
 * request, shows an invite dialog, and closes after posting a bus event.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.UploadFileToQiNiuRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.adapter.CommunityAddTagAdapter;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.bus.event.BusCreateCommunityEvent;
import com.torlaria.teldalio.bus.event.BusUpdateCommunityEvent;
import com.torlaria.teldalio.dialog.InvitedDialog;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.CheckTagMessage;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.message.DeleteCommunityMessage;
import com.torlaria.teldalio.model.message.EditCommunityMessage;
import com.torlaria.teldalio.model.message.GetHotCommunityTagMessage;
import com.torlaria.teldalio.model.message.ImportCommunityMessage;
import com.torlaria.teldalio.model.message.UploadImageTokenMessage;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.model.result.EditCommunityResult;
import com.torlaria.teldalio.model.result.GetHotCommunityTagResult;
import com.torlaria.teldalio.model.result.ImportCommunityResult;
import com.torlaria.teldalio.model.result.QuitCommunityResult;
import com.torlaria.teldalio.model.result.StateResult;
import com.torlaria.teldalio.model.result.UploadTokenResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.BasicLoadMoreHelper;
import com.torlaria.teldalio.widget.CommunityAddedTag;
import com.torlaria.teldalio.widget.CommunityHotTag;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 社区添加标签、列出热门标签
 * 
 */
public class CommunityAddTagActivity extends BaseSwipeBackActivity {

    public static final String TAG = CommunityAddTagActivity.class.getSimpleName();

    /**
     * Extra key under which the caller must put a CommunityAddTagParameter; onCreate reads it
     * unconditionally.
     */
    public static final String INTENT_PARAMETER = "IntentParameter";

    /**
     * Values for mType that choose between create and edit requests, listeners and follow-up
     * events.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_EDIT = 1;

    public static final int REQUEST_CODE = 7000;

    @Bind(R.id.community_tag_back)
    protected View mBtnBack;
    @Bind(R.id.community_tag_finish)
    protected View mBtnFinish;
    @Bind(R.id.community_tag_main_container)
    protected SoftKeyboardLayout mMainContainer;
    @Bind(R.id.community_tag_already_add)
    protected FlowLayout mAlreadyAddTagContainer;
    @Bind(R.id.community_tag_hot_list)
    protected RecyclerView mHotTagList;
    @Bind(R.id.community_tag_add)
    protected TextView mBtnAdd;
    @Bind(R.id.community_tag_input)
    protected EditText mTagInput;
    @Bind(R.id.community_tag_input_container)
    protected ViewGroup mInputContainer;
    @Bind(R.id.community_tag_progress)
    protected LoadProgressBar mProgressBar;

    /**
     * Tag texts in the same order as the chip views in mAlreadyAddTagContainer; its size drives
     * the three-tag limit and whether the add button is shown.
     */
    private List<String> mAlreadyAddTagList = new LinkedList<>();
    private CommunityAddTagAdapter mAdapter;
    private ImageView mAddTag;
    private int mType;
    /**
     * Cursor returned by the last hot-tag page; the next load-more request sends it, and "-1" ends
     * paging.
     */
    private String mPageCursor;
    /**
     * True while the invite dialog is open, so a second finish tap cannot resubmit; cleared on
     * dialog close or after completion.
     */
    private boolean mShowDialog;
    /**
     * These two values are only passed through to the create and edit messages and the update
     * event.
     */
    private int mSyncMemberExcerpt;
    private int mSyncMyExcerpt;

    private BasicLoadMoreHelper mLoadMoreHelper;
    /**
     * Local image to upload as the cover before committing; empty or null skips the upload step.
     */
    private String mUploadImgPath;

    private CommunityItem mCommunityItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_add_tag);
        setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));

        // The parameter carries the item, mode, image path and sync values; all later steps read
        // these fields instead of the intent.
        CommunityAddTagParameter parameter = getIntent().getParcelableExtra(INTENT_PARAMETER);
        mType = parameter.type;
        mCommunityItem = parameter.communityItem;
        mUploadImgPath = parameter.uploadImage;
        mSyncMemberExcerpt = parameter.syncMemberExcerpt;
        mSyncMyExcerpt = parameter.syncMyExcerpt;

        mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
        mInputContainer.setVisibility(View.GONE);
        // Starts with an empty list; the first hot-tag page replaces it through setDataList.
        mAdapter = new CommunityAddTagAdapter(this, new ArrayList<String>(1), mOnAddListener);

        // The hot-tag recycler uses a flow layout manager, and its adapter is wrapped so the
        // load-more helper can use the wrapper.
        mHotTagList.setLayoutManager(new FlowLayoutManager());
        HeaderViewRecyclerAdapter headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mHotTagList.setAdapter(headerViewRecyclerAdapter);

        mTagInput.addTextChangedListener(mInputListener);

        // The add button must exist before initTagList, which appends it after the existing tags.
        mAddTag = new ImageView(this);
        mAddTag.setImageResource(R.drawable.addlabel);
        mAddTag.setOnClickListener(mTapAddTagListener);

        initTagList(mCommunityItem.getTagList());

        mLoadMoreHelper = new BasicLoadMoreHelper(this);
        mLoadMoreHelper.initMoreLoad(mHotTagList, headerViewRecyclerAdapter);
        mLoadMoreHelper.setLoadMoreListener(mScrollEndListener);

        // Requests the first hot-tag page with a null cursor.
        loadNewDataList();
    }

    /**
     * 初始化已添加标签列表
     * @param tagList
     */
    public void initTagList(List<String> tagList) {
        // Existing tags are added without the three-tag check, so more than three can be shown if
        // the item already has them.
        if (Util.noEmpty(tagList)) {
            for (String tagStr : tagList) {
                CommunityAddedTag communityAddedTag = new CommunityAddedTag(this);
                communityAddedTag.setText(tagStr);
                communityAddedTag.setOnRemoveListener(mRemoveListener);
                mAlreadyAddTagList.add(tagStr);
                mAlreadyAddTagContainer.addView(communityAddedTag, createAlreadyAddTagParams());
            }
        }

        // The add button is appended only while fewer than three tags exist.
        if (mAlreadyAddTagList.size() < 3) {
            mAlreadyAddTagContainer.addView(mAddTag, createAlreadyAddTagParams());
        }
    }

    private void loadNewDataList() {
        sendAutoCancelRequest(new GetHotCommunityTagMessage(null), mNewDataListener);
    }

    private void loadMoreDataList() {
        sendAutoCancelRequest(new GetHotCommunityTagMessage(mPageCursor), mMoreDataListener);
    }

    /**
     * 添加一个标签，参数校验
     * @param tagStr
     */
    public boolean addTag(String tagStr) {
        // Returns false without adding for empty, over-long, duplicate or fourth tags; the
        // add-button handler clears the input only on true.
        if (TextUtils.isEmpty(tagStr)) {
            return false;
        }

        // 标签字符长度超出最大限制
        if (Util.isOverstepTextMax(tagStr, 12)) {
            ToastUtil.show(R.string.community_tag_text_overstep);
            return false;
        }

        // 标签数量超出最大限制
        if (mAlreadyAddTagList.size() >= 3) {
            ToastUtil.show(R.string.community_tag_count_max);
            return false;
        }

        // 已经添加了该标签
        if (mAlreadyAddTagList.contains(tagStr)) {
            ToastUtil.show(R.string.community_tag_already_add);
            return false;
        }

        // 添加到已添加列表中
        mAlreadyAddTagList.add(tagStr);

        CommunityAddedTag communityAddedTag = new CommunityAddedTag(this);
        communityAddedTag.setText(tagStr);
        communityAddedTag.setOnRemoveListener(mRemoveListener);

        mAlreadyAddTagContainer.addView(communityAddedTag, createAlreadyAddTagParams());
        // Removing the add button and then re-adding it keeps it after the new chip, and leaves it
        // out once three tags exist.
        mAlreadyAddTagContainer.removeView(mAddTag);
        if (mAlreadyAddTagList.size() < 3) {
            mAlreadyAddTagContainer.addView(mAddTag, createAlreadyAddTagParams());
        }

        // The tag is shown at once and validated afterwards; a rejection removes it again in
        // CheckTagListener.
        checkTagText(communityAddedTag);
        return true;
    }

    private ViewGroup.LayoutParams createAlreadyAddTagParams() {
        // Half the margin goes on each side, so neighbouring chips are one full margin apart.
        int margin = getDipPixelSize(R.dimen.activity_community_tag_margin) / 2;
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }

    private void checkTagText(CommunityAddedTag communityAddedTag) {
        // Joins every current tag with commas, so the server checks the whole set. For example,
        // "a" and "b" give "a,b,", then the trailing comma is cut to give "a,b".
        StringBuilder builder = new StringBuilder();
        for (String s : mAlreadyAddTagList) {
            builder.append(s);
            builder.append(",");
        }
        // With no tags the message carries an empty string.
        String temp = "";
        if (builder.length() > 0) {
            temp = builder.substring(0, builder.length() - ",".length());
        }
        sendAutoCancelRequest(new CheckTagMessage(temp), new CheckTagListener(communityAddedTag));
    }

    /**
     * 移除一个已添加的标签，如果需要再加上添加按钮
     * @param communityAddedTag
     */
    private void removeTag(CommunityAddedTag communityAddedTag) {
        mAlreadyAddTagContainer.removeView(communityAddedTag);
        // Removes the first list entry matching the chip's text; tags are unique, so this matches
        // the chip removed above.
        mAlreadyAddTagList.remove(communityAddedTag.getText().toString());

        // As in addTag, the add button is taken out and re-appended so it stays last and reappears
        // once the count drops below three.
        mAlreadyAddTagContainer.removeView(mAddTag);
        if (mAlreadyAddTagList.size() < 3) {
            mAlreadyAddTagContainer.addView(mAddTag, createAlreadyAddTagParams());
        }
    }

    /**
     * Binds the check result to the chip that was just added, so only that chip is removed on
     * rejection.
     */
    class CheckTagListener extends RequestErrorAlertListener<StateResult> {
        private CommunityAddedTag tag;

        CheckTagListener(CommunityAddedTag tag) {
            this.tag = tag;
        }

        @Override
        public void success(StateResult result) {
            super.success(result);
            // Any non-zero state code counts as a rejection.
            if(result.getStateCode() != 0) {
                removeTag(tag);
            }
        }
    }

    private void createComplete() {
        // Ignores taps while the invite dialog is open.
        if (mShowDialog) {
            return;
        }
        if (Util.noLogin()) {
            DialogUtil.showLogin(this, null);
            return;
        }

        // Disables the screen and shows progress before any request. Every failure path below
        // calls stopUpload to re-enable it.
        startUpload();
        if (!TextUtils.isEmpty(mUploadImgPath)) {
            // The image path goes through three steps: get an upload token, upload the file, then
            // commitCommunityData from the upload's success.
            sendAutoCancelRequest(new UploadImageTokenMessage(), mGetUploadTokenListener);
        } else {
            commitCommunityData();
        }
    }

    private void commitCommunityData() {
        // Copies the tag list so the item does not share the activity's mutable list.
        mCommunityItem.setTagList(new ArrayList<>(mAlreadyAddTagList));
        if (mType == TYPE_EDIT) {
            // Other mType values send nothing, which leaves the screen disabled.
            sendAutoCancelRequest(EditCommunityMessage.make(mCommunityItem, mSyncMemberExcerpt, mSyncMyExcerpt), mEditCommunityListener);
        } else if (mType == TYPE_CREATE) {
            sendAutoCancelRequest(CreateCommunityMessage.make(mCommunityItem, mSyncMemberExcerpt, mSyncMyExcerpt), mCommunityResultListener);
        }
    }

    private void showInvitedCommunityDialog() {
        mShowDialog = true;
        // The boolean tells the dialog whether this is a newly created community.
        DialogUtil.showInvitedCommunity(this, mCommunityItem, (mType == TYPE_CREATE), mDialogListener);
    }

    private void sendImportMessage(final InvitedDialog dialog) {
        // Imports into the new community by id. The dialog's progress bar is shown on start and
        // hidden on finish.
        sendAutoCancelRequest(new ImportCommunityMessage(mCommunityItem.getId(), ImportCommunityMessage.IMPORT), new RequestErrorAlertListener<ImportCommunityResult>() {

            @Override
            public void start() {
                super.start();
                dialog.showProgressBar();
            }

            @Override
            public void success(ImportCommunityResult result) {
                super.success(result);
                // A state code of 0 or NO_EXCERPT_IMPORT completes the flow; other codes leave the
                // dialog open.
                if(result.getStateCode() == 0
                        || result.getStateCode() == ImportCommunityResult.NO_EXCERPT_IMPORT){
                    addTagFinish();
                }
            }

            @Override
            public void finish() {
                super.finish();
                dialog.hideProgressBar();
            }
        });
    }

    private void addTagFinish() {
        // Edit posts an update event only; create posts a create event and opens the new
        // community's content screen before this one finishes.
        if (mType == TYPE_EDIT) {
            postUpdateEvent();
        } else if (mType == TYPE_CREATE) {
            postCreateEvent();
            ActivityUtil.showCommunityContentForCreate(this, mCommunityItem);
        }
        mShowDialog = false;
        // RESULT_OK tells a caller that used startActivityForResult that the community was saved.
        setResult(RESULT_OK);
        finish();
    }

    private void postCreateEvent() {
        postBusEvent(new BusCreateCommunityEvent(mCommunityItem));
    }

    private void postUpdateEvent() {
        postBusEvent(new BusUpdateCommunityEvent(mCommunityItem, mSyncMemberExcerpt, mSyncMyExcerpt));
    }

    private void startUpload() {
        // enableView turns the main container off while a submit is running and back on when it
        // ends.
        ViewUtil.enableView(mMainContainer, false);
        mProgressBar.start();
    }

    private void stopUpload() {
        ViewUtil.enableView(mMainContainer, true);
        mProgressBar.stop();
    }

    /**
     * 显示添加标签按钮，弹出输入框
     */
    private View.OnClickListener mTapAddTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while the keyboard is hidden; the input container is hidden again by
            // mSoftKeyboardListener when the keyboard closes.
            if(!mMainContainer.isSoftKeyBoardVisible()){ // 隐藏键盘时才做操作
                mInputContainer.setVisibility(View.VISIBLE);
                Util.showSoftInput(CommunityAddTagActivity.this);
                mTagInput.requestFocus();
            }
        }
    };

    /**
     * 输入改变监听器，标签输入框有内容时才可点击添加
     */
    private TextWatcher mInputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input counts as empty, matching the trimmed text that the add button
            // submits.
            if (s.toString().trim().length() > 0) {
                mBtnAdd.setEnabled(true);
                mBtnAdd.setTextColor(Util.getColor(CommunityAddTagActivity.this, R.color.app_red));
            } else {
                mBtnAdd.setEnabled(false);
                mBtnAdd.setTextColor(Util.getColor(CommunityAddTagActivity.this, R.color.app_grey_light));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 加载更多数据监听器
     */
    private BasicLoadMoreHelper.OnLoadMoreListener mScrollEndListener = new BasicLoadMoreHelper.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            loadMoreDataList();
        }
    };

    /**
     * 已添加标签的移除点击事件
     */
    private CommunityAddedTag.OnRemoveListener mRemoveListener = new CommunityAddedTag.OnRemoveListener() {
        @Override
        public void onRemove(final CommunityAddedTag tag) {
            // Asks for confirmation before removing; cancelling leaves the chip in place.
            AlterDialog.showDialog(tag.getContext(), getString(R.string.community_tag_delete_tips), new AlterDialog.Listener() {
                @Override
                public void onConfirm() {
                    removeTag(tag);
                }
                @Override
                public void onCancel() {

                }
            });
        }
    };

    /**
     * 加载新数据（第一页，刷新数据）
     */
    private MessageRequest.Listener<GetHotCommunityTagResult> mNewDataListener = new RequestErrorAlertListener<GetHotCommunityTagResult>(){
        @Override
        public void success(GetHotCommunityTagResult result) {
            super.success(result);
            // An empty first page keeps the adapter's current data instead of clearing it.
            if(Util.noEmpty(result.getTagList())) {
                mAdapter.setDataList(result.getTagList());
                mAdapter.notifyDataSetChanged();
            }
            mPageCursor = result.getPagecursor();
            // The cursor "-1" marks the last page, so load-more is turned off.
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
        }

        @Override
        public void finish() {
            mProgressBar.stop();
        }
    };

    /**
     * 加载更多数据（下一页，追加数据）
     */
    private MessageRequest.Listener<GetHotCommunityTagResult> mMoreDataListener = new RequestErrorAlertListener<GetHotCommunityTagResult>(){
        @Override
        public void success(GetHotCommunityTagResult result) {
            super.success(result);
            List<String> tagList = result.getTagList();
            if (Util.noEmpty(tagList)) {
                mAdapter.addAllDataToLast(tagList);
                // Reports only the appended range as inserted. For example, 20 existing plus 5 new
                // gives a count of 25, so positions 20 to 24.
                mAdapter.notifyItemRangeInserted(mAdapter.getItemCount() - tagList.size(), tagList.size());
            }
            mPageCursor = result.getPagecursor();
            mLoadMoreHelper.hasMoreData(!"-1".equals(mPageCursor));
        }

        @Override
        public void finish() {
            // Tells the helper the load has ended whatever the outcome, so another load-more can
            // start.
            mLoadMoreHelper.loadMoreCompleted();
        }
    };

    /**
     * 获取上传社区图片token
     */
    private MessageRequest.Listener<UploadTokenResult> mGetUploadTokenListener = new RequestErrorAlertListener<UploadTokenResult>(){

        @Override
        public void success(UploadTokenResult uploadTokenResult) {
            super.success(uploadTokenResult);
            // The token and file key from the server go into the upload request, whose result
            // arrives in mUploadImgReqListener.
            Volley.uploadFileToQiNiuRequest(new UploadFileToQiNiuRequest(uploadTokenResult.getToken(),
                    uploadTokenResult.getFileKey(), mUploadImgPath, mUploadImgReqListener));
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            stopUpload();
        }

        @Override
        public void failure(FailureResult failure) {
            super.failure(failure);
            stopUpload();
        }
    };

    /**
     * 上传社区图片监听器
     */
    private UploadFileRequest.Listener mUploadImgReqListener = new UploadFileRequest.Listener() {

        @Override
        public void error(int statusCode, String msg) {
            // Logs the status code and message, shows a generic toast, and re-enables the screen.
            Logger.w(TAG, getString(R.string.community_upload_icon_error) + msg + " code " + statusCode);
            ToastUtil.show(getString(R.string.community_upload_icon_error));
            stopUpload();
        }

        @Override
        public void progress(double percent) {

        }

        @Override
        public void start() {

        }

        @Override
        public void success(Map<String, Object> result) {
            // The cover URL is the sync parameter's URL prefix followed by the "key" entry of the
            // upload result; committing follows only after this is set.
            mCommunityItem.setCoverUrl(Util.getSyncParameter().getUrlPrefix() + result.get("key").toString());
            commitCommunityData();
        }
    };

    private MessageRequest.Listener<CommunityResult> mCommunityResultListener = new RequestErrorAlertListener<CommunityResult>() {
        @Override
        public void success(CommunityResult result) {
            super.success(result);

            // On success the item gains the server id, the logged-in user id and the creation
            // time. The dialog, and a later delete or import, depend on that id.
            if (result.getStateCode() == 0) {
                mCommunityItem.setId(result.getId());
                mCommunityItem.setUserId(Util.getLoginUserId());
                mCommunityItem.setCreateTime(result.getCreateTime());
                showInvitedCommunityDialog();
            }
        }

        @Override
        public void failure(FailureResult failure) {
            super.failure(failure);
        }

        @Override
        public void finish() {
            super.finish();
            // Runs on every outcome, so the screen is re-enabled even when the create fails.
            stopUpload();
        }
    };


    private InvitedDialog.OnDialogClickListener mDialogListener = new InvitedDialog.OnDialogClickListener() {
        @Override
        public void closeOnClickListener(InvitedDialog dialog) {
            // 点击了关闭按钮,如果创建社区时关闭取消创建
            if(mType == TYPE_CREATE){
                sendAutoCancelRequest(new DeleteCommunityMessage(mCommunityItem.getId()), mQuitListener);
            }
            mShowDialog = false;
        }

        @Override
        public void enterOnClickListener(InvitedDialog dialog) {
            // 点击了进入
            if(mType == TYPE_CREATE && dialog.isSelectedImport()){
                sendImportMessage(dialog);
            } else {
                addTagFinish();
            }
        }
    };

    private RequestErrorAlertListener<QuitCommunityResult> mQuitListener = new RequestErrorAlertListener<QuitCommunityResult>(){
        @Override
        public void success(QuitCommunityResult quitCommunityResult) {
            super.success(quitCommunityResult);
        }
    };

    /**
     * 编辑标签，并提交
     */
    private MessageRequest.Listener<EditCommunityResult> mEditCommunityListener = new RequestErrorAlertListener<EditCommunityResult>() {

        @Override
        public void success(EditCommunityResult editCommunityResult) {
            super.success(editCommunityResult);
            if (editCommunityResult.getStateCode() == 0) {
                // Only a zero state code opens the invite dialog; finish re-enables the screen in
                // every case.
                mCommunityItem.setUserId(mCommunityItem.getUserId());
                showInvitedCommunityDialog();
            }
        }

        @Override
        public void finish() {
            super.finish();
            stopUpload();
        }
    };

    private CommunityHotTag.OnAddListener mOnAddListener = new CommunityHotTag.OnAddListener() {
        @Override
        public void onAdd(String s) {
            // A tapped hot tag goes through the same checks and server validation as a typed one,
            // and the result is ignored.
            addTag(s);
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
            // Hiding the keyboard also hides the input container, so the input row is visible only
            // while typing.
            mInputContainer.setVisibility(View.GONE);
        }

        @Override
        public void onHiddenEnd() {
        }
    };

    @Override
    @OnClick({R.id.community_tag_back, R.id.community_tag_finish, R.id.community_tag_add, R.id.community_tag_hot_list, R.id.community_tag_already_add, R.id.community_tag_main_container, R.id.community_tag_input})
    public void onClick(View v) {
        // Only back, finish, add and the main container act; the other bound ids fall through with
        // no effect.
        switch (v.getId()) {
            case R.id.community_tag_back:
                finish();
                break;
            case R.id.community_tag_finish:
                createComplete();
                break;
            case R.id.community_tag_add:
                // The input is cleared and the keyboard hidden only when the tag was accepted, so
                // a rejected entry stays for editing.
                if (addTag(mTagInput.getText().toString().trim())) {
                    mTagInput.setText("");
                    Util.hideSoftInput(CommunityAddTagActivity.this, mTagInput);
                }
                break;
            case R.id.community_tag_main_container:
                // Tapping the background hides the keyboard, which in turn hides the input
                // container.
                Util.hideSoftInput(this, mTagInput);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard and applies the slide-out animation on every exit path, including
        // after a successful submit.
        Util.hideSoftInput(this, mTagInput);
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    /**
     * Carries the item, the create or edit type, the optional cover image path and the two sync
     * values into this screen. The sync values stay 0 unless set with their setters.
     */
    public static class CommunityAddTagParameter implements Parcelable {
        private CommunityItem communityItem;
        private String uploadImage;
        private int type;

        private int syncMemberExcerpt = 0;
        private int syncMyExcerpt = 0;

        public CommunityAddTagParameter(CommunityItem communityItem, int type, String uploadImage) {
            this.communityItem = communityItem;
            this.type = type;
            this.uploadImage = uploadImage;
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: item, image path, type,
         * then the two sync values.
         */
        protected CommunityAddTagParameter(Parcel in) {
            communityItem = in.readParcelable(CommunityItem.class.getClassLoader());
            uploadImage = in.readString();
            type = in.readInt();
            syncMemberExcerpt = in.readInt();
            syncMyExcerpt = in.readInt();
        }

        public int getSyncMemberExcerpt() {
            return syncMemberExcerpt;
        }

        public void setSyncMemberExcerpt(int syncMemberExcerpt) {
            this.syncMemberExcerpt = syncMemberExcerpt;
        }

        public int getSyncMyExcerpt() {
            return syncMyExcerpt;
        }

        public void setSyncMyExcerpt(int syncMyExcerpt) {
            this.syncMyExcerpt = syncMyExcerpt;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(communityItem, flags);
            dest.writeString(uploadImage);
            dest.writeInt(type);
            dest.writeInt(syncMemberExcerpt);
            dest.writeInt(syncMyExcerpt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Creator rebuilds the parameter through the Parcel constructor when the intent extra
         * is read.
         */
        public static final Creator<CommunityAddTagParameter> CREATOR = new Creator<CommunityAddTagParameter>() {
            @Override
            public CommunityAddTagParameter createFromParcel(Parcel in) {
                return new CommunityAddTagParameter(in);
            }

            @Override
            public CommunityAddTagParameter[] newArray(int size) {
                return new CommunityAddTagParameter[size];
            }
        };
    }

    @Override
    protected String statisticPageName() {
        // Page name that statisticPageName gives to the base activity for this screen.
        return "CommunityAddTags";
    }
}
