/*
 * Screen for composing a community post made of text with emoji, pictures shown in a three-column
 * grid, and one book link. The RecyclerView holds a header with the book link and text input plus
 * an add-picture footer. Toolbar clicks, keyboard callbacks and activity results change
 * mPictureList, mGraphicExcerpt or view visibility, then re-run the set* methods that derive the
 * icons, the full flags, the footer and the publish button. Publishing fills mGraphicExcerpt from
 * the account and copies any pictures on a background executor. Back on the main thread it saves
 * the post through DbHelper and, in the callback, closes the screen and hands the post with a
 * CreateGraphicExcerptMessage to SendGraphicExcerptManager.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.android.common.util.UiHelper;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.HeaderViewRecyclerAdapter;
import com.torlaria.teldalio.adapter.PhotoGridAdapter;
import com.torlaria.teldalio.adapter.PhotoGridItemDecoration;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.manager.SendGraphicExcerptManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.ThumbnailImage;
import com.torlaria.teldalio.model.message.CreateGraphicExcerptMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.BookLinkView;
import com.torlaria.teldalio.widget.LinearPopWindow;
import com.torlaria.teldalio.widget.PictureAddFooter;
import com.ixtaro.slideback.callbak.InterceptSlideBackCallback;

import emojicon.EmojiconEditText;
import emojicon.EmojiconGridFragment;
import emojicon.EmojiconsFragment;
import emojicon.emoji.Emojicon;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编写图文摘录界面
 */
public class PublishPostActivity extends BaseSwipeBackActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private static final String TAG = PublishPostActivity.class.getSimpleName();

    @Bind(R.id.iv_back)
    protected ImageView mIvBack;
    @Bind(R.id.tv_community_complete)
    protected TextView mTvCommunityComplete;
    // 倒数计数
    @Bind(R.id.tv_text_length)
    protected TextView mTvTextLength;
    @Bind(R.id.iv_fb_expression)
    protected ImageView mIvFbExpression;
    @Bind(R.id.iv_fb_shooting)
    protected ImageView mIvFbShooting;
    @Bind(R.id.iv_fb_photo)
    protected ImageView mIvFbPhoto;
    @Bind(R.id.iv_fb_book)
    protected ImageView mIvFbBook;
    @Bind(R.id.iv_open)
    protected ImageView mIvOpen;
    // 表情
    @Bind(R.id.fg_emojicons)
    protected View mFgEmojicons;
    @Bind(R.id.slt_main_container)
    protected SoftKeyboardLayout mMainContainer;
    @Bind(R.id.rv_photo)
    protected RecyclerView rvPhoto;

    public static final String INTENT_COMMUNITY = "intentCommunity";
    public static final String INTENT_FILE_PATH = "IntentFilePath";
    public static final String REQUEST_CODE_ = "intentChosePhotoNum";
    // 空值作为默认值
    public static final String NO_COURSER = "-1";

    public static final int REQUEST_SEARCH_BOOK = 1000;
    public static final int REQUEST_CHOOSE_PICTURE = 1003;

    protected EmojiconEditText mEmojiconInput;

    // 所属圈子
    private CommunityItem mCommunity;

    // 图册适配器
    private PhotoGridAdapter mPictureListAdapter;

    /**
     * Set only by the soft keyboard listener, so it follows the real keyboard state rather than
     * the last request to show or hide it.
     */
    private boolean mShowKeyboard;
    /**
     * Records whether the emoji panel is wanted. The keyboard callbacks read it to decide whether
     * to reveal or hide the panel once the keyboard has finished moving.
     */
    private boolean mShowExpression;
    /**
     * Derived by setIvFbBook from whether the book link view is shown; when true, the book button
     * offers deletion instead of search.
     */
    private Boolean mFullBookLinkNum = false;
    /**
     * Derived by setIvFbPhoto and setIvFbShooting; true once mPictureList holds nine or more
     * entries, which turns both picture buttons into a delete-all prompt.
     */
    private Boolean mFullPhotoNum = false;

    /**
     * Absolute path of the file handed to the camera. The camera result reads it, so it is saved
     * and restored with the instance state.
     */
    private String mFilePath;

    // 找书的Item
    private BookLinkView mBlvBook;
    private PictureAddFooter mSearchFooter;
    /**
     * Created in initContentView before rvPhoto gets the touch listener that feeds it, so the
     * listener never sees a null detector.
     */
    private GestureDetector mGesture;

    // 已经选择的照片数
    private int mChosePhotoNum;

    /**
     * Single source of truth for the chosen pictures; the adapter is given this same list, and the
     * size checks against zero and nine all read it.
     */
    private List<Picture> mPictureList = new ArrayList<>();

    // 是否正在发布
    private boolean mPublishing;

    /**
     * Accumulates the post as the user edits: content from the text watcher, book fields from the
     * search result, and account and community fields at publish time.
     */
    private GraphicExcerpt mGraphicExcerpt = new GraphicExcerpt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);

        // On first launch the community comes from the intent; after recreation it and the pending
        // camera path come from the saved bundle instead.
        if (savedInstanceState == null) {
            mCommunity = getIntent().getParcelableExtra(INTENT_COMMUNITY);
        }else {
            mCommunity = savedInstanceState.getParcelable(INTENT_COMMUNITY);
            mFilePath = savedInstanceState.getString(INTENT_FILE_PATH);
        }
        initContentView();
        // Routes a swipe-back gesture through onBack, so swiping asks for confirmation the same
        // way the back key and back button do.
        interceptSlideBack(mInterceptSlideBackCallBack);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the community and the camera file path so the screen can be rebuilt, and a camera
        // result still finds its file, if the activity is recreated while another screen is on
        // top.
        outState.putParcelable(INTENT_COMMUNITY, mCommunity);
        outState.putString(INTENT_FILE_PATH, mFilePath);
    }

    //region 回调类
    // 侧滑事件监听回调器
    private InterceptSlideBackCallback mInterceptSlideBackCallBack = new InterceptSlideBackCallback() {
        @Override
        public void slideBack() {
            onBack();
        }
    };

    /**
     * 列表的触摸事件
     */
    private View.OnTouchListener mListContainerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Feeds every touch to the gesture detector but returns false, so the RecyclerView
            // still receives the event and can scroll.
            mGesture.onTouchEvent(event);
            return false;
        }
    };
    /**
     * 列表的手势
     */
    private GestureDetector.SimpleOnGestureListener mListContainerGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // 点击输入
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on the list brings up the keyboard; returning false leaves the tap for the
            // child views too.
            Util.showSoftInput(PublishPostActivity.this);
            Log.v(TAG, "onSingleTapUp");
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        // 隐藏输入面板
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Any scroll of the list hides the keyboard, so dragging the grid clears the input
            // panel out of the way.
            Util.hideSoftInput(PublishPostActivity.this, mEmojiconInput);
            Log.v(TAG, "onScroll");
            return false;
        }
    };
    /**
     * 底部添加按钮点击事件
     */
    private PictureAddFooter.OnViewClickListener pictureAddFooterListener = new PictureAddFooter.OnViewClickListener() {
        @Override
        public void onClick(View view) {
            List<String> likeTypes = new ArrayList<>();
            likeTypes.add(getResources().getString(R.string.dialog_call_camera));
            likeTypes.add(getResources().getString(R.string.dialog_call_album));
            // Offers two choices in order: camera maps to actionFirst and album to actionSecond in
            // mPictureChooseListener.
            new LinearPopWindow(PublishPostActivity.this, likeTypes, getString(R.string.dialog_picture_choose_title)).setPopListener(mPictureChooseListener);
        }
    };
    /**
     * 图片选择弹出框点击事件
     */
    private LinearPopWindow.LinearPopListener mPictureChooseListener = new LinearPopWindow.LinearPopListener() {
        @Override
        public void actionFirst() {
            // 打开摄像头
            callCamera();
        }

        @Override
        public void actionSecond() {
            // Passes the current count to the album picker, so it knows how many pictures are
            // already taken; for example with three chosen it receives 3.
            mChosePhotoNum = mPictureList.size();
            ActivityUtil.showMultiChooseMyAlbumForResult(PublishPostActivity.this, REQUEST_CHOOSE_PICTURE, mChosePhotoNum);
        }

        @Override
        public void actionThird() {

        }
    };
    /**
     * 书链接取消按钮点击事件
     */
    private BookLinkView.OnListener blvBookListener = new BookLinkView.OnListener() {
        @Override
        public void onClick(View view) {
            // Only the cancel icon inside the book link view clears the link; other clicks in that
            // view are ignored.
            if (view.getId() == R.id.iv_cancle) {
                deleteBookLink();
            }
        }
    };

    /**
     * 图册中图片删除按钮的点击事件
     */
    private PhotoGridAdapter.OnViewClick photoGridListener = new PhotoGridAdapter.OnViewClick() {
        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.item_photo_cancle){
                // Re-derives the photo button icons, the full flag, the footer and the publish
                // button from mPictureList's current size after a click on a picture's delete
                // icon.
                mPictureListAdapter.notifyDataSetChanged();
                setIvFbPhoto();
                setIvFbShooting();
                setFooterVisible();
                setCompleteTextColor();
            }
        }
    };

    /**
     * 键盘监听
     */
    private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
        @Override
        public void onShown(int height) {
            // The keyboard has appeared, so the emoji panel is closed if it was open; the two
            // never show together.
            mShowKeyboard = true;
            if (mShowExpression) {
                hideExpression();
            }
            setIvOpen();
        }

        @Override
        public void onShownEnd() {

        }

        @Override
        public void onHidden(int height) {
            // When the expression button asked for the panel while the keyboard was up, it only
            // hid the keyboard; this callback then reveals the panel, so the panel appears only
            // after the keyboard is gone.
            mShowKeyboard = false;
            if (mShowExpression) {
                showExpression();
            }
            setIvOpen();
        }

        @Override
        public void onHiddenEnd() {

        }

    };
    /**
     * 删除所有图片的弹窗
     */
    private AlterDialog.Listener mFbPhotoBtnListener = new AlterDialog.Listener() {
        @Override
        public void onConfirm() {
            // The adapter is given the same emptied list, then every derived control is refreshed,
            // so with zero pictures the footer hides and the picture buttons revert to their
            // normal icons.
            mPictureList.clear();
            mPictureListAdapter.setDataList(mPictureList);
            mPictureListAdapter.notifyDataSetChanged();
            setIvFbPhoto();
            setIvFbShooting();
            setFooterVisible();
            setCompleteTextColor();
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * 删除链接弹窗
     */
    private AlterDialog.Listener mFbBookBtnListener = new AlterDialog.Listener() {
        @Override
        public void onConfirm() {
            // The view is hidden before deleteBookLink, because setIvFbBook inside it reads
            // isShown; in this order the book button resets and mFullBookLinkNum becomes false.
            mBlvBook.setVisibility(View.GONE);
            deleteBookLink();
        }

        @Override
        public void onCancel() {

        }
    };
    //endregion

    //region 初始化
    /**
     * 初始化全部视图
     */
    private void initContentView() {
        mPictureListAdapter = new PhotoGridAdapter(this, null);
        // Three columns; the header is made full span in initHeaderView so it stretches across all
        // of them.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvPhoto.setLayoutManager(manager);
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(mPictureListAdapter);
        mSearchFooter = new PictureAddFooter(this);
        mSearchFooter.setOnViewClickListener(pictureAddFooterListener);
        // initHeaderView assigns mBlvBook and mEmojiconInput, so it must run before the lines
        // below that use them.
        adapter.addHeaderView(initHeaderView());
        adapter.addFooterView(mSearchFooter);
        rvPhoto.addItemDecoration(new PhotoGridItemDecoration(this));
        rvPhoto.setAdapter(adapter);

        mPictureListAdapter.setOnViewClick(photoGridListener);

        // 添加键盘监听
        mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
        // The watcher updates the counter and mGraphicExcerpt's content on every edit and
        // re-evaluates the publish button afterwards.
        mEmojiconInput.addTextChangedListener(new EditTextWatch(mEmojiconInput));
        mEmojiconInput.setTag("not_fill");

        // 找书
        setBookLinkViewVisible(false);
        mBlvBook.setIvCancleVisible(true);
        mBlvBook.setOnViewClick(blvBookListener);

        // The detector uses the gesture listener above; the touch listener attached on the next
        // line calls it, so it has to exist first.
        mGesture = new GestureDetector(this, mListContainerGestureListener);
        rvPhoto.setOnTouchListener(mListContainerTouchListener);

        // Sets the initial state of every derived control from the empty starting data: publish
        // disabled, counter grey, book and picture buttons normal, footer hidden.
        setCompleteTextColor();
        setLengthTextColor();
        setIvFbBook();
        setIvFbPhoto();
        setIvFbShooting();
        setFooterVisible();
    }
    /**
     * 初始化RecycleView头view
     *
     * @return RecycleView头view
     */
    private View initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_publish_post_header, rvPhoto, false);
        mBlvBook = (BookLinkView) view.findViewById(R.id.blv_book);
        // emoji控件
        mEmojiconInput = (EmojiconEditText) view.findViewById(R.id.emojicon_input);

        // The cast works because rvPhoto already has its StaggeredGridLayoutManager, set in
        // initContentView before this method runs, so the inflated params are of that type.
        StaggeredGridLayoutManager.LayoutParams param = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        param.setFullSpan(true);
        return view;
    }
    //endregion

    //region 书籍链接
    // 删除链接
    private void deleteBookLink() {
        // Clears all six book fields to empty strings, then refreshes the book button and the
        // publish button.
        mGraphicExcerpt.setBookName("");
        mGraphicExcerpt.setAuthor("");
        mGraphicExcerpt.setBookId("");
        mGraphicExcerpt.setBookLink("");
        mGraphicExcerpt.setBookDescript("");
        mGraphicExcerpt.setCoverUrl("");
        setIvFbBook();
        setCompleteTextColor();
    }

    //endregion

    /**
     * 窗口焦点变化时让输入框获取焦点并隐藏表情
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether gained or lost, and always hides the emoji panel
        // while returning focus to the text input.
        mEmojiconInput.requestFocus();
        mFgEmojicons.setVisibility(View.GONE);
    }

    /**
     * 隐藏表情
     */
    private void hideExpression() {
        mShowExpression = false;
        mIvFbExpression.setSelected(false);
        mFgEmojicons.setVisibility(View.GONE);
        mIvFbExpression.setImageResource(R.drawable.btn_fb_expression_selector);
    }

    /**
     * 展示表情
     */
    private void showExpression() {
        mShowExpression = true;
        mIvFbExpression.setSelected(true);
        mFgEmojicons.setVisibility(View.VISIBLE);
        mIvFbExpression.setImageResource(R.drawable.btn_fb_keyboard_selector);
    }

    /**
     * 点击事件
     *
     * @param view 被点击View
     */
    @Override
    @OnClick({R.id.iv_back, R.id.tv_community_complete, R.id.iv_fb_expression, R.id.iv_fb_shooting, R.id.iv_fb_photo,
            R.id.iv_fb_book, R.id.iv_open, R.id.slt_main_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.slt_main_container:
                Util.showSoftInput(this);
                break;
            case R.id.iv_back:
                onBack();
                break;
            case R.id.tv_community_complete:
                if(Util.noLogin()) {
                    DialogUtil.showLogin(this, null);
                    return;
                }
                // Publishing is refused above 140 characters; for example 145 characters shows a
                // toast and nothing is sent, while exactly 140 publishes.
                if (mEmojiconInput.length() > 140) {
                    Toast.makeText(this, getString(R.string.identify_text_overshoot), Toast.LENGTH_SHORT).show();
                } else {
                    publishGraphicExcerpt(Util.getAccount());
                }
                break;
            case R.id.iv_fb_expression:
                if (mFgEmojicons.isShown()) {
                    hideExpression();
                    Util.showSoftInput(this);
                } else {
                    // Opening the panel takes two paths. If the keyboard is up, it is only hidden
                    // here and onHidden shows the panel because mShowExpression is now true;
                    // otherwise the panel is shown at once.
                    mShowExpression = true;
                    mIvFbExpression.setSelected(true);
                    if (mShowKeyboard) {
                        Util.hideSoftInput(this, mEmojiconInput);
                    } else {
                        mFgEmojicons.setVisibility(View.VISIBLE);
                        mIvFbExpression.setImageResource(R.drawable.btn_fb_keyboard_selector);
                    }
                }
                setIvOpen();
                break;
            case R.id.iv_fb_shooting:
                // restrictClick is applied to each of the three toolbar buttons that open a dialog
                // or another screen.
                restrictClick(view);
                if (mFullPhotoNum) {// 照片已满
                    DialogUtil.showDialog(this, getString(R.string.delete_all_pictures), mFbPhotoBtnListener);
                } else {// 照片未满
                    Util.hideSoftInput(this, mEmojiconInput);
                    callCamera();
                }
                break;
            case R.id.iv_fb_photo:
                restrictClick(view);
                if (mFullPhotoNum) {// 照片已满
                    DialogUtil.showDialog(this, getString(R.string.delete_all_pictures), mFbPhotoBtnListener);
                } else {// 照片未满
                    mChosePhotoNum = mPictureList.size();
                    ActivityUtil.showMultiChooseMyAlbumForResult(PublishPostActivity.this, REQUEST_CHOOSE_PICTURE, mChosePhotoNum);
                }
                break;
            case R.id.iv_fb_book:
                restrictClick(view);
                // 找书
                if (mFullBookLinkNum) {// 书链接已存在
                    DialogUtil.showDialog(this, getString(R.string.delete_book_link), mFbBookBtnListener);
                } else {// 书链接不存在
                    ActivityUtil.showSearchBookForResult(PublishPostActivity.this, REQUEST_SEARCH_BOOK);
                }
                break;
            case R.id.iv_open:
                // This button collapses the input area when the keyboard or panel is showing and
                // otherwise opens the keyboard; either way the emoji panel ends up hidden.
                if (mShowKeyboard || mFgEmojicons.isShown()) {
                    Util.hideSoftInput(this, mEmojiconInput);
                    hideExpression();
                } else {
                    hideExpression();
                    Util.showSoftInput(this);
                }
                setIvOpen();
                break;

        }
    }

    /**
     * 发布图文摘录
     */
    private void publishGraphicExcerpt(Account account) {
        // mPublishing stays true from here on, so setCompleteTextColor keeps the button disabled
        // even if later edits would re-enable it, preventing a second publish.
        mPublishing = true;
        mTvCommunityComplete.setEnabled(false);
        mGraphicExcerpt.setId("");
        // Requires mCommunity to be set, which onCreate takes from the intent or the saved state.
        mGraphicExcerpt.setCommunityId(mCommunity.getId());
        mGraphicExcerpt.setCreateTime(System.currentTimeMillis());
        mGraphicExcerpt.setUserId(account.getUserId());
        mGraphicExcerpt.setGender(account.getGender());
        mGraphicExcerpt.setUserType(account.getUserType());
        mGraphicExcerpt.setUserName(account.getUserName());
        mGraphicExcerpt.setUserIcon(account.getUserIcon());
        mGraphicExcerpt.setStatus(200);
        // With pictures, sending waits for the background copy, which calls sendGraphicExcerpt
        // itself; without pictures it is sent directly on this thread.
        if (Util.noEmpty(mPictureList)) {
            MyAppContext.EXECUTOR_SERVICE.execute(new CopyPictureTask(mGraphicExcerpt));
        } else {
            sendGraphicExcerpt(mGraphicExcerpt);
        }

    }

    private void sendGraphicExcerpt(GraphicExcerpt mGraphicExcerpt) {
        CreateGraphicExcerptMessage msg = new CreateGraphicExcerptMessage(mCommunity.getId(), mGraphicExcerpt.getContent(), mGraphicExcerpt.getCoverUrl(),
                mGraphicExcerpt.getBookLink(), mGraphicExcerpt.getBookId(), mGraphicExcerpt.getBookName(), mGraphicExcerpt.getAuthor(), mGraphicExcerpt.getBookDescript(), "");
        // The message is built before saving and kept in the callback, so it is handed to
        // SendGraphicExcerptManager together with the saved post.
        DbHelper.saveGraphicExcerpt(mGraphicExcerpt, new SaveCallBack(msg));
    }

    class SaveCallBack implements DbHelper.Callback<GraphicExcerpt> {
        private CreateGraphicExcerptMessage msg;

        SaveCallBack(CreateGraphicExcerptMessage msg) {
            this.msg = msg;
        }

        @Override
        public void result(GraphicExcerpt pointerExcerpt) {
            // The screen closes first and the post is then queued with SendGraphicExcerptManager,
            // so the sending happens outside this activity.
            PublishPostActivity.this.finish();
            SendGraphicExcerptManager.getInstance().put(pointerExcerpt, msg);
        }
    }

    class CopyPictureTask implements Runnable {

        private GraphicExcerpt mPublishGraphicExcerpt;

        /**
         * The picture list is copied when the task is constructed on the main thread, so later
         * changes to mPictureList do not affect the running copy.
         */
        private final List<Picture> mPictures = new ArrayList<>(mPictureList);

        public CopyPictureTask(GraphicExcerpt publishGraphicExcerpt) {
            this.mPublishGraphicExcerpt = publishGraphicExcerpt;
        }

        @Override
        public void run() {
            List<ThumbnailImage> imgList= new ArrayList<>();
            // Reusable buffer for the copy loop; each read writes out only the byte count it
            // actually returned.
            byte[] buffer = new byte[8196];
            for(Picture picture : mPictures) {
                BufferedInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(picture.getImagePath().replace("file://", "")));
                    // Uses the app's external pictures folder and falls back to the internal cache
                    // folder when external storage is unavailable.
                    File target = MyAppContext.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (target == null){
                        target = MyAppContext.get().getCacheDir();
                    }
                    // 同一毫秒内复制的多张图片用序号区分文件名
                    File file = new File(target, System.currentTimeMillis() + "_" + imgList.size() + ".jpg");
                    out = new FileOutputStream(file);
                    int read;
                    // read returns -1 at end of file, which ends the loop after the whole image
                    // has been written.
                    while ( (read = in.read(buffer)) != -1 ){
                        out.write(buffer, 0, read);
                    }
                    ThumbnailImage image = new ThumbnailImage();
                    image.setOriginUrl("file://" + file.getAbsolutePath());
                    imgList.add(image);
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (in != null){
                            in.close();
                        }
                        if (out != null){
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The copied file URIs replace the original paths in the post, so the saved post
            // points at the app's own copies.
            mPublishGraphicExcerpt.setImgList(imgList);
            // Saving and sending go back to the main thread through the app handler, since
            // sendGraphicExcerpt's callback finishes the activity.
            MyAppContext.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    sendGraphicExcerpt(mPublishGraphicExcerpt);
                }
            });
        }
    }

    //region Content编辑
    /**
     * 返回时，有输入则弹窗确认，否则直接关闭
     */
    private void onBack() {
        // Any text, picture or visible book link counts as input; in that case a confirmation
        // dialog appears, and only its confirm action closes the screen.
        if (checkIsInput()) {
            AlterDialog.showDialog(PublishPostActivity.this, getString(R.string.dialog_publish_content),
                    getString(R.string.dialog_publish_cancel), getString(R.string.dialog_publish_confirm), mOnBackRemindDialogListener);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 返回确认弹窗
     */
    private AlterDialog.Listener mOnBackRemindDialogListener = new AlterDialog.Listener() {

        // Touching outside the dialog neither closes the screen nor dismisses the confirmation.
        @Override
        public void OnTouchOutside() {
            // 点击外部，不作响应。
        }

        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {

        }
    };
    //endregion

    //region 拍照
    private void callCamera() {
        // Without camera permission it only requests it, and the user must tap again after
        // granting; it also needs mounted external storage before creating the target file.
        if (PermissionUtil.hasCameraPermission(this)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = Util.getImageFile();
                // The path is stored before the camera starts, because the camera result reads
                // mFilePath to build the picture entry.
                mFilePath = file.getAbsolutePath();
                Util.startCamera(this, file);
            } else {
                UiHelper.showToast(this, getString(R.string.inserted_SD_Card));
            }
        } else {
            PermissionUtil.requestCameraPermission(this);
        }
    }
    //endregion

    //region 底部小图设置
    private void setIvOpen() {
        // Shows the collapse arrow while either the keyboard or the emoji panel is open, and the
        // expand arrow otherwise.
        if (mShowKeyboard || mFgEmojicons.isShown()) {
            mIvOpen.setImageResource(R.drawable.down);
        } else {
            mIvOpen.setImageResource(R.drawable.up);
        }
    }

    private void setIvFbShooting() {
        // Nine is the cap: at nine or more the shooting icon shows its disabled image and
        // mFullPhotoNum becomes true.
        if (mPictureList.size() >= 9) {
            mIvFbShooting.setImageResource(R.drawable.fb_shooting_nclick);
            mFullPhotoNum = true;
        } else {
            mIvFbShooting.setImageResource(R.drawable.btn_fb_shooting_selector);
            mFullPhotoNum = false;
        }
    }

    private void setIvFbPhoto() {
        if (mPictureList.size() >= 9) {
            mIvFbPhoto.setImageResource(R.drawable.fb_photo_nclick);
            mFullPhotoNum = true;
        } else {
            mIvFbPhoto.setImageResource(R.drawable.btn_fb_photo_selector);
            mFullPhotoNum = false;
        }
    }

    private void setIvFbBook() {
        // Uses the book link view's visibility as the record of whether a link is attached.
        if (mBlvBook.isShown()) {
            mIvFbBook.setImageResource(R.drawable.fb_book_nclick);
            mFullBookLinkNum = true;
        } else {
            mIvFbBook.setImageResource(R.drawable.btn_fb_book_selector);
            mFullBookLinkNum = false;
        }
    }

    private void setFooterVisible() {
        // 设置图片列表的脚部是否可见，没有图片或有九张图片时不可见
        if (mPictureList.size() >= 9 || mPictureList.size() == 0) {
            mSearchFooter.setVisibility(View.GONE);
        } else {
            mSearchFooter.setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region 选图
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code; a result whose code is not RESULT_OK leaves all
        // state unchanged.
        switch (requestCode) {
            case REQUEST_SEARCH_BOOK:// 图书搜索
                if (resultCode == RESULT_OK) {
                    // The search screen returns the chosen book under this key; its fields fill
                    // both the visible link view and mGraphicExcerpt.
                    BookData book = data.getParcelableExtra("ResultSearchBook");
                    setBookLinkViewVisible(true);
                    setIvFbBook();
                    setCompleteTextColor();
                    mBlvBook.setBookInfo(book.getCoverUrl(), book.getBookName(), book.getAuthor(), book.getSummary(), book.getBookLink());
                    mGraphicExcerpt.setBookName(book.getBookName());
                    mGraphicExcerpt.setAuthor(book.getAuthor());
                    mGraphicExcerpt.setBookId(book.getBookId());
                    mGraphicExcerpt.setBookLink(book.getBookLink());
                    mGraphicExcerpt.setBookDescript(book.getSummary());
                    mGraphicExcerpt.setCoverUrl(book.getCoverUrl());
                }
                break;

            // Camera result: it builds the picture from the file path stored by callCamera, marks
            // it with NO_COURSER as its id, and refreshes the grid and every derived control.
            case 1001:// 拍照
                if (resultCode == RESULT_OK) {
                    String uri = "file://" + mFilePath;
                    Picture picture = new Picture();
                    picture.setId(NO_COURSER);
                    picture.setImagePath(uri);
                    mPictureList.add(picture);
                    mPictureListAdapter.setDataList(mPictureList);
                    mPictureListAdapter.notifyDataSetChanged();

                    setIvFbPhoto();
                    setIvFbShooting();
                    setFooterVisible();
                    setCompleteTextColor();
                }
                break;

            case REQUEST_CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    ArrayList<Picture> imageData = data.getParcelableArrayListExtra("ResultPictureList");
                    // Album results are appended to the existing pictures instead of replacing
                    // them.
                    mPictureList.addAll(imageData);
                    mPictureListAdapter.setDataList(mPictureList);
                    mPictureListAdapter.notifyDataSetChanged();
                    setIvFbPhoto();
                    setIvFbShooting();
                    setFooterVisible();
                    setCompleteTextColor();
                }
                break;

        }
    }

    /**
     * 是否展示书籍链接
     *
     * @param bl 是否展示，true：展示，false：不展示
     */
    public void setBookLinkViewVisible(boolean bl) {
        mBlvBook.setVisibility(bl ? View.VISIBLE : View.GONE);
    }

    //endregion

    //region 输入{@link EditText}监听

    /**
     * 监听内容输入框编辑
     */
    class EditTextWatch implements TextWatcher {
        private EditText editText;

        public EditTextWatch(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Builds the counter text from the current length; for example 12 characters shows
            // 12/140.
            String count_length = String.valueOf(s.length()) + "/140";

            mTvTextLength.setText(count_length);
            mGraphicExcerpt.setContent(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            setCompleteTextColor();
            setLengthTextColor();
        }
    }

    // 设置展示内容个数，如果超过140设置为红色
    private void setLengthTextColor() {
        // The counter turns red only above 140; at exactly 140 it stays grey.
        if (mEmojiconInput.length() > 140) {
            mTvTextLength.setTextColor(Util.getColor(this, R.color.app_red));
        } else {
            mTvTextLength.setTextColor(Util.getColor(this, R.color.app_grey_light));
        }
    }

    /**
     * 检测是否有输入
     *
     * @return 检测是否有输入，true：输入过，false：没输入
     */
    private boolean checkIsInput() {
        // Whitespace-only text does not count as input, since the text is trimmed before its
        // length is checked.
        boolean isInputContent = mEmojiconInput.getText().toString().trim().length() > 0;
        boolean isInputPhoto = mPictureList.size() > 0;
        boolean isInputBook = mBlvBook.isShown();
        return isInputContent || isInputPhoto || isInputBook;
    }

    /**
     * 设置完成文本字体颜色
     */
    private void setCompleteTextColor() {
        // Publishing is possible only when there is some input; this also re-enables the button
        // after edits, unless a publish is already under way.
        if (checkIsInput() && !mPublishing) {
            mTvCommunityComplete.setTextColor(Util.getColor(this, R.color.app_red));
            mTvCommunityComplete.setEnabled(true);
        } else {
            mTvCommunityComplete.setTextColor(Util.getColor(this, R.color.app_grey_light));
            mTvCommunityComplete.setEnabled(false);
        }
    }

    //endregion

    //region 表情选择
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(mEmojiconInput);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mEmojiconInput, emojicon);
    }
    //endregion

    //region 生命周期
    /**
     * 关闭界面
     */
    @Override
    public void finish() {
        // Every close, whether from back confirmation or after publishing, plays the same exit
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    /**
     * 拦截返回键，按返回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through onBack, so it follows the same
        // confirmation rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion

    @Override
    protected String statisticPageName() {
        // Fixed page name string returned to the base class, overriding statisticPageName.
        return "发布图文信息界面";
    }
}
