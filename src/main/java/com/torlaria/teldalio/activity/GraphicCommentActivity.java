/*
 * Shows a graphic excerpt as a list header above its paged comments and lets a signed-in user post
 * new comments, with an emoji panel that takes turns with the soft keyboard. onCreate either uses
 * the excerpt passed in the intent or fetches it by id, and only then does init build the list and
 * input and request the first page. Comment pages arrive through mListener, which replaces or
 * extends the adapter's list depending on whether mPageCursor is null, then stores the next
 * cursor, with "-1" marking the last page. A sent comment is inserted at the top at once and
 * removed again by SendListener if the request fails. On finish the draft text is saved under a
 * per-excerpt key, and a comment-count event is posted if any page was loaded.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.activity.fragment.FullSizeImageFragment;
import com.torlaria.teldalio.adapter.CommentAdapter;
import com.torlaria.teldalio.adapter.CommunityCommentAdapter;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.bus.event.BusChangeExcerptEvent;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.CommentText;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.InputText;
import com.torlaria.teldalio.model.message.GetCommentsMessage;
import com.torlaria.teldalio.model.message.GetGraphicExcerptInfoMessage;
import com.torlaria.teldalio.model.message.SendCommentMessage;
import com.torlaria.teldalio.model.result.GetCommentsResult;
import com.torlaria.teldalio.model.result.GetGraphicExcerptInfoResult;
import com.torlaria.teldalio.model.result.SendCommentResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.LengthFilter;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.CommunityContentView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.MyPullToRefreshListView;
import com.torlaria.teldalio.widget.TipsView;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import emojicon.EmojiconGridFragment;
import emojicon.EmojiconsFragment;
import emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class GraphicCommentActivity extends BaseSwipeBackActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * 看点
     */
    public static final String INTENT_GRAPHIC_EXCERPT = "IntentGraphicExcerpt";

    /**
     * 看点ID
     */
    public static final String INTENT_GRAPHIC_EXCERPT_ID = "GraphicExcerptId";

    public static final String REQUEST_COMMENT_NUM = "RequestCommentNum";

    /**
     * Passed as the source of the comment-count event posted on finish.
     */
    public static final String TAG = GraphicCommentActivity.class.getSimpleName();

    /** 发送评论最大字数 */
    public static final int MAX_INPUT_LENGTH = 140;

    @Bind(R.id.community_main_container)
    protected SoftKeyboardLayout mMainContainer; // 最外层

    @Bind(R.id.community_comment_list)
    protected MyPullToRefreshListView mPullToRefreshListView; // 评论列表

    @Bind(R.id.community_comment_btn_back)
    protected View mBtnBack; // 返回按钮

    @Bind(R.id.community_comment_expression)
    protected View mBtnExpression; // 表情按钮

    @Bind(R.id.community_comment_send)
    protected TextView mBtnSend; // 发送按钮

    @Bind(R.id.community_comment_title)
    protected TextView mTilteText; // 标题

    @Bind(R.id.community_comment_emojicons)
    protected View mEmojiFragment; // 表情View

    @Bind(R.id.community_comment_input)
    protected EditText mCommentInput; // 评论输入框

    @Bind(R.id.community_comment_progressbar)
    protected LoadProgressBar mProgressBar; // 加载进动条

    private CommentAdapter mAdapter; // 评论Adapter

    private ListView mCommentList; // Pull ListView
    private GestureDetector mGestureDetector; // 屏幕触摸监听
    /**
     * Id used for every request and for the draft key. It comes from the intent extra, or from
     * mGraphicExcerpt when that was passed.
     */
    private String mGraphicExcerptId;
    /**
     * Null until the intent or the info request supplies it. createHeaderView reads it, so init
     * runs only after it is set.
     */
    private GraphicExcerpt mGraphicExcerpt;

    /**
     * Created in initContentView. It is attached to the list only while checkCommentEmpty finds
     * the adapter empty.
     */
    private View mEmptyFooterView;
    /**
     * Created on the first page whose cursor is "-1" and reused afterwards.
     */
    private View mFooterView;

    /** 当前分页，翻页游标，-1代表结束 */
    private String mPageCursor;

    /** 是否添加Footer(无评论) */
    private boolean mIsAddFooter;

    /**
     * Set on the first window focus, so the input grabs focus only once.
     */
    private boolean mInit;
    /**
     * Marks that the emoji panel should open once the keyboard has finished hiding. onHidden reads
     * it; hideExpression and onShown clear it.
     */
    private boolean mCanShowEmoJi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_comment);

        // The excerpt extra may be absent; in that case only the id extra is used.
        mGraphicExcerpt = getIntent().getParcelableExtra(INTENT_GRAPHIC_EXCERPT);
        mGraphicExcerptId = getIntent().getStringExtra(INTENT_GRAPHIC_EXCERPT_ID);
        // The panel starts hidden and becomes visible only through showExpression.
        mEmojiFragment.setVisibility(View.GONE);

        // Without the excerpt the header cannot be built, so init waits for the info request's
        // success callback.
        if (mGraphicExcerpt == null) {
            sendAutoCancelRequest(new GetGraphicExcerptInfoMessage(mGraphicExcerptId), mGetGraphicExcerptInfoListener);
        } else {
            // Replaces the id extra with the parcelled excerpt's own id, so requests and the draft
            // key use the id of the excerpt actually shown.
            mGraphicExcerptId = mGraphicExcerpt.getId();
            init();
        }
    }

    /**
     * The order matters. initCommentList builds the header from mGraphicExcerpt and creates
     * mAdapter and mCommentList, which the later listeners and the comment callbacks use.
     */
    private void init() {
        initCommentList();
        initContentView();
        loadCommentData();
    }

    // 获取看点详情
    private MessageRequest.Listener<GetGraphicExcerptInfoResult> mGetGraphicExcerptInfoListener =
            new RequestErrorAlertListener<GetGraphicExcerptInfoResult>() {
                @Override
                public void start() {
                    // The bar is not stopped on success. loadCommentData starts it again, and
                    // mListener.finish stops it.
                    mProgressBar.start();
                }

                @Override
                public void success(GetGraphicExcerptInfoResult result) {
                    super.success(result);
                    mGraphicExcerpt = result.getGraphicExcerpt();
                    init();
                }

                @Override
                public void failure(FailureResult result) {
                    super.failure(result);
                    mProgressBar.stop();
                    // A 400 response closes the page. Other failures and network errors only stop
                    // the bar, and init is not run.
                    if(result.getStatusCode() == 400){
                        GraphicCommentActivity.this.finish();
                    }
                }

                @Override
                public void error(VolleyError error) {
                    super.error(error);
                    mProgressBar.stop();
                }

                @Override
                public void finish() {
                    super.finish();
                }
            };

    /**
     * 初始化视图
     */
    private void initContentView() {
        // Receives the touches that reach onTouchEvent and hides the keyboard on a tap or scroll.
        mGestureDetector = new GestureDetector(this, mGestureListener);

        mPullToRefreshListView.setOnScrollListener(mCommentScrollListener);
        mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);

        // 输入框字数限制
        InputFilter[] filters = new InputFilter[1];
        // Passes 2 × 140 = 280 to LengthFilter as the input cap.
        filters[0] = new LengthFilter(MAX_INPUT_LENGTH * 2);
        mCommentInput.setFilters(filters);
        // The watcher enables the send button whenever the trimmed text is not empty. Text
        // restored by initCommentInput passes through it as well.
        mCommentInput.addTextChangedListener(mEditLengthListener);

        // 输入框点击事件
        mCommentInput.setOnClickListener(commentOnClickListener);

        // 初始化评论输入框
        initCommentInput();

        mTilteText.setText(getString(R.string.btn_comment_text));
        mEmptyFooterView = createEmptyView();
    }

    /**
     * 获取保存在数据库的输入文字
     */
    private void initCommentInput(){
        // The key is "CommunityComment" plus the excerpt id, the same key that saveCommentText
        // writes on finish. A null entity means there is no draft, and the input stays empty.
        DbHelper.findInputText("CommunityComment"+mGraphicExcerptId, new DbHelper.Callback<InputText>() {
            @Override
            public void result(InputText entity) {
                if(entity != null){
                    mCommentInput.setText(entity.getText());
                    // Puts the cursor after the restored text.
                    mCommentInput.setSelection(entity.getText().length());
                }
            }
        });
    }

    /**
     * 评论输入框点击事件
     */
    private View.OnClickListener commentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!mMainContainer.isSoftKeyBoardVisible()){
                // Position 0 is the excerpt header added in initCommentList, so position 1 brings
                // the first comment row to the top while the keyboard opens.
                mCommentList.setSelection(1);
            }
        }
    };

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        mPullToRefreshListView.setOnRefreshListener(mRefreshListener);
        // Only scroll loading stays enabled. The next page is requested from mRefreshListener's
        // pull-up callback.
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);

        // The adapter starts with a null list, which the first success of mListener sets.
        mAdapter = new CommunityCommentAdapter(this, null);
        mAdapter.setOnReplayListener(mReplayListener);

        mCommentList = mPullToRefreshListView.getRefreshableView();
        // The header is not selectable and occupies position 0, which is why the selections
        // elsewhere use 0 and 1.
        mCommentList.addHeaderView(createHeaderView(), null, false);
        mCommentList.setAdapter(mAdapter);
        mCommentList.setVerticalScrollBarEnabled(false);
        mCommentList.setDividerHeight(0);
        // With TRANSCRIPT_MODE_NORMAL the list scrolls to the bottom on a data change only if the
        // last item was already visible.
        mCommentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * 创建空页面
     */
    private View createEmptyView() {
        LinearLayout layout = new LinearLayout(this);

        TipsView tipsView = new TipsView(this);
        tipsView.setText(getString(R.string.btn_no_comment_text));
        // A centred tips line, 60 dip tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , UiUtils.dip2px(this, 60));
        layoutParams.gravity = Gravity.CENTER;

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tipsView, layoutParams);
        return layout;
    }

    /**
     * 创建顶部内容
     *
     */
    private View createHeaderView() {
        // Reads mGraphicExcerpt, so it must not run before the excerpt is known. Padding applies
        // to the left, right and bottom only.
        int padding = getDipPixelSize(R.dimen.community_comment_padding);

        CommunityContentView contentView = new CommunityContentView(this);
        contentView.setGraphicContent(mGraphicExcerpt);
        contentView.setBackgroundResource(R.color.app_white);
        contentView.setPadding(padding, 0, padding, padding);
        return contentView;
    }

    // 开始接收评论数据
    private void loadCommentData() {
        // A null cursor makes the next success replace the adapter list instead of appending to
        // it.
        mPageCursor = null;
        mProgressBar.start();
        loadMoreCommentData();
    }

    // 加载更多评论数据
    private void loadMoreCommentData() {
        // mPageCursor is null for the first page and holds the server's cursor after that. The
        // reply goes to mListener.
        sendAutoCancelRequest(GetCommentsMessage.makeGraphic(mGraphicExcerptId, mPageCursor), mListener);
    }

    /**
     * 检查评论是否为空
     */
    public void checkCommentEmpty() {
        // 添加空Footer
        if (Util.isEmpty(mAdapter.getDataList()) && !mIsAddFooter) {
            // The flag keeps the empty footer from being added twice.
            mIsAddFooter = true;
            mCommentList.addFooterView(mEmptyFooterView, null, false);
            // 如果已经添加末尾Footer, 需要先删除
            if ("-1".equals(mPageCursor)) {
                mCommentList.removeFooterView(mFooterView);
            }
            // 删除空Footer
        } else if (Util.noEmpty(mAdapter.getDataList()) && mIsAddFooter) {
            mIsAddFooter = false;
            mCommentList.removeFooterView(mEmptyFooterView);
            // 如果已经添加末尾Footer, 需要重新添加
            if ("-1".equals(mPageCursor)) {
                mCommentList.addFooterView(mFooterView);
            }
        }
    }

    /**
     * 隐藏表情
     */
    private void hideExpression() {
        // The panel is not hidden here. Showing the keyboard triggers onShown, which calls
        // setExpressionGone. Clearing the flag first stops onHidden from reopening the panel.
        mCanShowEmoJi = false;
        mBtnExpression.setSelected(false);
        Util.showSoftInput(this);
    }

    /**
     * 显示表情
     */
    private void showExpression() {
        mCanShowEmoJi = true;
        // When the keyboard is up, this call only dismisses it. onHidden then sees mCanShowEmoJi
        // and calls showExpression again, which takes the else branch and shows the panel.
        if (mMainContainer.isSoftKeyBoardVisible()) {
            Util.hideSoftInput(this, mCommentInput);
        } else {
            mBtnExpression.setSelected(true);
            mEmojiFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置表情界面为不显示
     */
    private void setExpressionGone() {
        mBtnExpression.setSelected(false);
        mEmojiFragment.setVisibility(View.GONE);
        // Asks the parent to lay out again, so the space the panel held is recomputed.
        mEmojiFragment.getParent().requestLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 首次获得焦点时让输入框获取焦点
        if (hasFocus && !mInit) {
            mInit = true;
            mCommentInput.requestFocus();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mGestureDetector is created only in initContentView. Until init runs, touches get the
        // default handling.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void finish() {
        // Both steps run before super.finish on every exit, including the back button, which also
        // calls finish.
        saveCommentText();
        postCommentNumEvent();
        super.finish();
        // 自定义退出动画
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    /**
     * 保存评论到数据库
     */
    private void saveCommentText() {
        // The trimmed text is written even when it is empty.
        DbHelper.saveOrUpdateInputText("CommunityComment" + mGraphicExcerptId,
                mCommentInput.getText().toString().trim());
    }

    /**
     * 发送修改评论数事件
     */
    private void postCommentNumEvent() {
        // 评论数据加载过才发送
        if (mPageCursor != null) {
            // Uses the loaded excerpt's id when there is one, and the id field otherwise.
            String excerptId = mGraphicExcerpt != null ? mGraphicExcerpt.getId() : mGraphicExcerptId;
            BusChangeExcerptEvent event = new BusChangeExcerptEvent(excerptId, TAG, BusChangeExcerptEvent.MODE_COMMENT_NUM);
            // getCount includes a locally inserted comment, even before the server has confirmed
            // it.
            event.setCommentNum(mAdapter.getCount()); // 当前评论数
            postBusEvent(event);
        }
    }

    @OnClick({R.id.community_comment_btn_back, R.id.community_comment_expression, R.id.community_comment_send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_comment_btn_back: // 返回
                finish();
                break;

            case R.id.community_comment_send: // 发布评论
                // Input made only of whitespace sends nothing.
                final String content = mCommentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // When not logged in, only the login dialog opens. The text stays in the input,
                // and the comment is not sent after login.
                if (Util.noLogin()) {
                    DialogUtil.showLogin(GraphicCommentActivity.this, mLoginListener);
                } else {
                    // 没有网络-提示
                    if (!Util.isNetworkConnected(this)) {
                        ToastUtil.show(R.string.network_error_tips);
                        return;
                    }
                    sendComment(content);
                }
                break;

            case R.id.community_comment_expression: // 表情
                // isShown is true only when the panel and all its ancestors are visible.
                if (mEmojiFragment.isShown()) {
                    hideExpression();
                } else {
                    showExpression();
                }
                break;
        }
    }

    private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {
        @Override
        public void success(Account account) {
            // Drops any reply target chosen before login: the hint goes back to the default and
            // the adapter's @ list is emptied.
            mCommentInput.setHint(R.string.comment_input_hint);
            mAdapter.clearAtList();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void failure() {
        }
    };

    private void sendComment(String content){
        // Closes both the keyboard and the emoji panel before the list changes.
        Util.hideSoftInput(this, mCommentInput);
        setExpressionGone();

        // The reply names and ids are read here, before clearAtList below empties them.
        List<String> atUserNameList = mAdapter.getCurrentAtUserNameList();
        String objectId = mGraphicExcerptId;
        // 这里处理@对象的ID
        String atId = mAdapter.getAtUserIdString();

        Account account = Util.getAccount();

        // 新建临时评论对象
        CommentText commentText = new CommentText();
        commentText.setAtList(atUserNameList);
        commentText.setContent(content);
        commentText.setCreateTime(System.currentTimeMillis());
        // createTime is in milliseconds, while sect time is the same moment in whole seconds.
        commentText.setSectTime(System.currentTimeMillis() / 1000);
        // onClick reaches this point only after Util.noLogin() returned false, so the account
        // fields fill in the author.
        commentText.setGender(account.getGender());
        commentText.setUserIcon(account.getUserIcon());
        commentText.setUserName(account.getUserName());
        commentText.setUserId(account.getUserId());
        commentText.setUserType(account.getUserType());

        // 往List第一个位置插入
        List<CommentText> commentTextsCopy = mAdapter.getDataList();
        // A null or empty list is replaced with a new one. Inserting at index 0 puts the new
        // comment above the loaded ones.
        if(Util.isEmpty(commentTextsCopy))commentTextsCopy = new ArrayList<>();
        commentTextsCopy.add(0, commentText);
        mAdapter.clearAtList();
        mAdapter.setDataList(commentTextsCopy);
        mAdapter.notifyDataSetChanged();

        // 清空文本并把列表移到开头
        mCommentInput.setText("");
        mCommentInput.setHint(R.string.comment_input_hint);
        // Position 0 is the header, so the list scrolls to its very top.
        mCommentList.setSelection(0);
        // 移除空列表Footer
        if (mIsAddFooter) {
            // Clearing the flag along with the footer lets a later checkCommentEmpty add it again.
            mIsAddFooter = false;
            mCommentList.removeFooterView(mEmptyFooterView);
        }

        // 发送到网络
        sendAutoCancelRequest(SendCommentMessage.makeGraphic(objectId, content, atId),
                new SendListener(commentText));
    }

    /**
     * One listener per send, tied to the single comment that was inserted locally.
     */
    class SendListener extends RequestErrorAlertListener<SendCommentResult> {

        private CommentText commentText;

        SendListener(CommentText commentText){
            this.commentText = commentText;
        }

        @Override
        public void success(SendCommentResult result) {
            super.success(result);
            // The server's id is set on the object already shown in the list.
            commentText.setId(result.getId());
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            // A failure result and a network error both undo the insert the same way.
            takeBack();
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            takeBack();
        }

        // The comment was not posted: it leaves the list, and its text returns to an empty input.
        private void takeBack() {
            mAdapter.removeUnsent(commentText);
            mCommentInput.setHint(R.string.comment_input_hint);
            // Re-adds the empty footer if removing the comment left the list empty.
            checkCommentEmpty();
            // The text is restored only when the input is blank, so anything typed since the send
            // is kept.
            if (mCommentInput.getText().toString().trim().length() == 0) {
                mCommentInput.setText(commentText.getContent());
                mCommentInput.setSelection(mCommentInput.getText().length());
            }
        }
    }

    // 监听评论文字改变
    private TextWatcher mEditLengthListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence source, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 监听输入文字, 有内容就可用, 没有就不可用
            if (s.toString().trim().length() > 0) {
                mBtnSend.setEnabled(true);
                mBtnSend.setTextColor(Util.getColor(GraphicCommentActivity.this, R.color.app_red));
            } else {
                mBtnSend.setEnabled(false);
                mBtnSend.setTextColor(Util.getColor(GraphicCommentActivity.this, R.color.app_grey_light));
            }
        }
    };

    // 回复某人
    private CommentAdapter.OnReplayListener mReplayListener = new CommentAdapter.OnReplayListener() {

        @Override
        public void onReplay(String replayName) {
            // An empty name means the reply was cancelled, so the default hint returns.
            if (TextUtils.isEmpty(replayName)) {
                mCommentInput.setHint(R.string.comment_input_hint);
            } else {
                mCommentInput.setHint(replayName);
            }
        }

        @Override
        public void onTrash() {
            // Deleting a comment may empty the list, so the footers are re-evaluated.
            checkCommentEmpty();

        }
    };

    // 监听软键盘显示和隐藏
    private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
        @Override
        public void onShown(int height) {
            // The keyboard and panel are kept apart. When the keyboard opens, the panel closes and
            // any pending reopen is cancelled.
            if (ViewUtil.isShow(mEmojiFragment)) {
                mCanShowEmoJi = false;
                setExpressionGone();
            }
        }

        @Override
        public void onHidden(int height) {
            // Completes the two-step showExpression that started while the keyboard was up.
            if (mCanShowEmoJi)showExpression();
        }

        @Override
        public void onHiddenEnd() {
        }

        @Override
        public void onShownEnd() {
        }
    };

    private AbsListView.OnScrollListener mCommentScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Dragging the list closes the keyboard. Fling and idle states are ignored.
                    if (mMainContainer.isSoftKeyBoardVisible()) {
                        Util.hideSoftInput(GraphicCommentActivity.this, mCommentInput);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    // 手势监听
    private GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Tapping or scrolling on parts of the screen that pass touches to the activity closes
            // the keyboard.
            if (mMainContainer.isSoftKeyBoardVisible()) {
                Util.hideSoftInput(GraphicCommentActivity.this, mCommentInput);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mMainContainer.isSoftKeyBoardVisible()) {
                Util.hideSoftInput(GraphicCommentActivity.this, mCommentInput);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    // 上拉加载监听
    private PullToRefreshBase.OnRefreshListener mRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Fetches the page after the stored cursor. Pull-down is disabled, so its callback is
            // left empty.
            loadMoreCommentData();
        }
    };

    // 请求评论监听
    private MessageRequest.Listener<GetCommentsResult> mListener = new RequestErrorAlertListener<GetCommentsResult>() {

        // Left empty on purpose. loadCommentData starts the bar only for the first page, so later
        // pages load without it.
        @Override
        public void start() {
        }

        @Override
        public void success(GetCommentsResult result) {
            super.success(result);
            // A null cursor means the first page, which replaces the list; later pages are
            // appended. Example: the first call sends a null cursor and sets page one, the cursor
            // returned with it is stored, and the next scroll load appends page two.
            if (mPageCursor == null) {
                mAdapter.setDataList(result.getCommentTexts());
            } else {
                mAdapter.getDataList().addAll(result.getCommentTexts());
            }
            mAdapter.notifyDataSetChanged(); // 刷新adatper
            mPageCursor = result.getPagecursor();
            // 如果已经获取到所有数据, 添加无更多数据提示
            if ("-1".equals(mPageCursor)) {
                mPullToRefreshListView.setHasMoreData(false); // 去掉上拉加载
                mPullToRefreshListView.setScrollLoadEnabled(false);
                if (mFooterView == null)
                    mFooterView = ViewUtil.createNoMoreFooterView(GraphicCommentActivity.this);
                mCommentList.addFooterView(mFooterView, null, false); // 添加无更多数据footer
            }
        }

        @Override
        public void finish() {
            // Stops both refresh indicators and the bar, then re-checks the empty footer against
            // the updated list.
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
            mProgressBar.stop();
            checkCommentEmpty();
        }
    };

    // 表情点击
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into mCommentInput.
        EmojiconsFragment.input(mCommentInput, emojicon);
    }

    // 按下表情删除键清除一个文字
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Removes one character from the input, as the backspace key would.
        EmojiconsFragment.backspace(mCommentInput);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If a full-size image is open, Back closes it and consumes the key, so the activity
            // stays.
            FullSizeImageFragment fragment = findSearchFragment();
            if (fragment != null) {
                fragment.dismiss();
                return true; // 去除后续处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private FullSizeImageFragment findSearchFragment() {
        // The fragment is found by its simple class name used as a tag. The result is null when no
        // such fragment is shown.
        Fragment base = getSupportFragmentManager().findFragmentByTag(FullSizeImageFragment.class.getSimpleName());
        if (base != null) {
            return (FullSizeImageFragment) base;
        } else {
            return null;
        }
    }

    @Override
    protected String statisticPageName() {
        // The page name handed back through the statisticPageName override.
        return "GraphicComment";
    }
}
