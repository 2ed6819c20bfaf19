/*
 * Shows a bottom sheet for sharing a collection of excerpts. When it is laid out, it reads its
 * arguments by share type to build the share text mContent and the share link mExcerptShareLink,
 * and it reads the stored account to see whether note export is unlocked. A share-target click
 * loads the cover image, falls back to a locally made image on failure, shortens the link and
 * hands text, link and image to ShareSDKUtil; results come back through ShareListener or a local
 * broadcast. Note-export clicks go to the Evernote or OneNote share managers, but when export is
 * locked they lead to a paid unlock that checks the wallet balance and then sends an unlock
 * request. While any of these steps is in flight, the progress bar runs and the container is
 * disabled.
 */
package com.torlaria.teldalio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.DefaultCallback;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.manager.BaseShareNoteManager;
import com.torlaria.teldalio.manager.ShareToEvernoteManager;
import com.torlaria.teldalio.manager.ShareToOneNoteManager;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.message.GetUserWalletMessage;
import com.torlaria.teldalio.model.message.ShareMessage;
import com.torlaria.teldalio.model.message.UnlockEvernoteMessage;
import com.torlaria.teldalio.model.result.GetUserWalletResult;
import com.torlaria.teldalio.model.result.UnlockEvernoteResult;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.FixUtil;
import com.torlaria.teldalio.util.ShareSDKUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.login.EvernoteLoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.util.Locale;

public class ExcerptCollectionShareDialog extends AbstractBottomPopupDialog{

    private static final String TAG = ExcerptCollectionShareDialog.class.getSimpleName();

    /**
     * These are argument keys read in initLayout and the share helpers. The four *_TYPE values are
     * not keys; they are the values expected under SHARE_TYPE, and they choose both the content
     * builder and the note mode.
     */
    public static final String BOOK_DATA = "BookData";
    public static final String BOOK_NAME = "BookName";
    public static final String BOOK_AUTHOR = "BookAuthor";
    public static final String SHARE_TITLE = "ShareTitle";
    public static final String SHARE_TYPE = "ShareType";
    public static final String READ_EVENT_DATA = "ReadEventData";
    public static final String PERSONAGE_TYPE = "PersonageType";
    public static final String ACTIVITY_TYPE = "ActivityType";
    public static final String DISCOVER_TYPE = "DiscoverType";
    public static final String CUSTOM_TYPE = "CustomType";
    public static final String DISCOVER_COVER= "DiscoverCover";
    public static final String EXCERPT_SORT= "ExcerptSort";
    public static final String SOURCE_NAME= "SourceName";
    public static final String MAJOR_ID = "MajorId";

    public static final int SHARE_MAX_BOOK_NAME_LENGTH = 36;
    public static final String URL_PREFIX = "http://";

    /**
     * Request code matched in onActivityResult, so that only a finished login retries the export.
     */
    public static final int REQUEST_LOGIN_EVERNOTE = 6111;

    /**
     * These fields are filled by the generated view binder and become null again after unbinding,
     * which is why the progress helpers check mProgressBar.
     */
    @Bind(R.id.dialog_share_item_excerpt_collection_container)
    protected ViewGroup mMainContainer;

    @Bind(R.id.dialog_share_excerpt_collection_evernote)
    protected ImageView mBtnEvernote;
    @Bind(R.id.dialog_share_excerpt_collection_onenote)
    protected ImageView mBtnOneNote;
    @Bind(R.id.dialog_share_excerpt_collection_progressbar)
    protected LoadProgressBar mProgressBar;
    @Bind(R.id.dialog_share_excerpt_collection_buy_container)
    protected View mBuyContainer;
    @Bind(R.id.invite_buttons)
    protected View mShareContainer;

    private Bitmap mBitmap;
    /**
     * mContent and mExcerptShareLink are filled by exactly one share helper and are read by every
     * share path. mBookId stays null unless the personal/custom helper ran with a book id.
     */
    private String mTitle, mContent, mShareLink, mCoverUrl, mShareType, mBookId, mExcerptShareLink, mBookName, mAuthor;
    private BookData mBookData;
    private ReadEvent mReadEvent;
    private BroadcastReceiver mShareReceiver;
    /**
     * True once the account has the export unlock. Both note buttons depend on it, and while it is
     * false their clicks start the unlock flow.
     */
    private boolean mUnlockEvernote;
    /**
     * In the personal link, 0 selects time order and any other value selects page order; the
     * read-event link carries the raw number.
     */
    private int mExcerptSort;
    private String mExcerptListId;
    private String mShareTitle;


    @Override
    protected ViewGroup getDialogContainer() {
        return mMainContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_share_excerpt_collection;
    }

    /**
     * Parses the arguments before the unlock check and the layout listener run. SHARE_TYPE must be
     * present; an unknown type leaves mContent and mExcerptShareLink null.
     */
    @Override
    protected void initLayout(ViewGroup layout, Bundle savedInstanceState) {
        super.initLayout(layout, savedInstanceState);
        // Tapping the dim background calls this dialog's onClick, which dismisses the sheet.
        getDialogBackground().setOnClickListener(this);
        mTitle = getString(R.string.app_name);
        mShareType = getArguments().getString(SHARE_TYPE);
        mShareLink = Util.getSyncParameter().getShareExcerptListUrl();

        if (!mShareLink.contains(URL_PREFIX) && !mShareLink.contains("https://")){
            mShareLink = URL_PREFIX + mShareLink;
        }

        if (PERSONAGE_TYPE.equals(mShareType)){
            sharePersonageExcerpts();
        } else if(ACTIVITY_TYPE.equals(mShareType)) {
            shareReadEventExcerpt();
        } else if (DISCOVER_TYPE.equals(mShareType)) {
            shareDiscoverExcerpt();
        } else if (CUSTOM_TYPE.equals(mShareType)){
            sharePersonageExcerpts();
        }

        // An account value of 1 means export is unlocked, so the buy row is hidden and the buttons
        // keep their layout images. Any other value shows the greyed images and keeps the buy row
        // visible.
        if (Util.getAccount().getEvernote() == 1){
            mUnlockEvernote=true;
            mBuyContainer.setVisibility(View.GONE);
        } else{
            mUnlockEvernote = false;
            mBtnEvernote.setImageResource(R.drawable.evernotes_no);
            mBtnOneNote.setImageResource(R.drawable.onenote_no);
        }

        // Waits for the first layout pass so that the share row's measured width is known.
        mShareContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the centering runs once and not on every later layout
                // pass.
                Util.removeOnGlobalLayoutListener(mShareContainer, this);
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // A row narrower than the screen is centered in its parent; a wider row keeps its
                // layout gravity. The cast requires the parent to be a FrameLayout.
                if (mShareContainer.getMeasuredWidth() < screenWidth) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mShareContainer.getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    mShareContainer.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Builds the text and link for personal and custom shares; BOOK_DATA must be present. Link
     * segments are Base64 with NO_WRAP, so no newline ends up inside the URL. Example for a
     * personal share with a book id and sort 0: base + "0/" + enc(majorId) + "/" + enc(bookId) +
     * "/" + enc(time) + "/" + enc("timeSort").
     */
    private void sharePersonageExcerpts(){
        mBookData = getArguments().getParcelable(BOOK_DATA);
        mExcerptSort = getArguments().getInt(EXCERPT_SORT);
        mCoverUrl = mBookData.getCoverUrl();
        String sort = mExcerptSort==0 ? "timeSort" : "pageSort";

        // A null cover becomes empty, so the image load fails and the fallback image is used
        // instead.
        mCoverUrl = TextUtils.isEmpty(mCoverUrl) ? "" : mCoverUrl;
        mBookId = mBookData.getBookId();

        String majorId = getArguments().getString(MAJOR_ID);
        String sourceName = getArguments().getString(SOURCE_NAME);

        String author = getAuthor();

        // Uses the current time in milliseconds, so each opening of the sheet produces a different
        // personal link.
        String personageID = String.valueOf(System.currentTimeMillis());

        // With a book id, personal shares get the four-segment "0/" link and custom shares get the
        // "3/" link with only the book id. Without a book id, both fall through to the two-segment
        // "0/" link and the origin text. MAJOR_ID must be set on every path that encodes it,
        // because getBytes on null throws.
        if (mBookId != null) {
            if (PERSONAGE_TYPE.equals(mShareType)) {
                // A source name that is empty or the literal text "null" is replaced by the fixed
                // prefix.
                mContent = (!TextUtils.isEmpty(sourceName) && !"null".equals(sourceName))
                        ? sourceName + getResources().getString(R.string.excerpts_share_dialog_conten_left)
                        : "书摘集：《";
                mContent += (mBookData.getBookName() + getResources().getString(R.string.excerpts_share_dialog_conten_right) + author);

                mExcerptShareLink = mShareLink+"0/"+ Base64.encodeToString(majorId.getBytes(), Base64.NO_WRAP)+"/"
                        +Base64.encodeToString(mBookId.getBytes(), Base64.NO_WRAP)+"/"
                        +Base64.encodeToString(personageID.getBytes(), Base64.NO_WRAP)+"/"
                        +Base64.encodeToString(sort.getBytes(), Base64.NO_WRAP);
            } else {
                mContent = "书摘集：" + mBookData.getBookName() + "；作者：" +mBookData.getAuthor();
                mExcerptShareLink = mShareLink+"3/"+ Base64.encodeToString(mBookId.getBytes(), Base64.NO_WRAP);
            }
        } else {
            mContent = sourceName + getResources().getString(R.string.excerpts_share_dialog_conten_origin);
            mExcerptShareLink = mShareLink+"0/"+ Base64.encodeToString(majorId.getBytes(), Base64.NO_WRAP)+"/"
                    +Base64.encodeToString(personageID.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * Falls back to the anonymity string when the book has no author.
     */
    private String getAuthor(){
        return TextUtils.isEmpty(mBookData.getAuthor())
                ? getResources().getString(R.string.anonymity) : mBookData.getAuthor();
    }

    /**
     * READ_EVENT_DATA must be present. The "1/" link holds the encoded event id followed by the
     * sort number unencoded; for example, sort 1 ends the link with "/1".
     */
    private void shareReadEventExcerpt() {
        mReadEvent = getArguments().getParcelable(READ_EVENT_DATA);
        mExcerptSort = getArguments().getInt(EXCERPT_SORT);
        mCoverUrl = mReadEvent.getCoverUrl();

        String bookId = mReadEvent.getId();

        // A null event name is replaced by the fixed prefix; otherwise the name is followed by the
        // left-hand text resource.
        mContent = mReadEvent.getName() == null ? "书摘集：《" : mReadEvent.getName() + getResources().getString(R.string.excerpts_share_dialog_conten_left);
        mContent += (mReadEvent.getBookName() + getResources().getString(R.string.excerpts_share_dialog_conten_right) + mReadEvent.getAuthor());

        mExcerptShareLink = mShareLink+"1/"+Base64.encodeToString(bookId.getBytes(), Base64.NO_WRAP)+"/"+mExcerptSort;
    }

    /**
     * Discover shares take their fields from plain arguments. A non-empty SHARE_TITLE replaces the
     * composed text. MAJOR_ID must be present, because it becomes both the "2/" link segment and
     * the id reported after sharing.
     */
    private void shareDiscoverExcerpt() {
        mBookName = getArguments().getString(BOOK_NAME, "");
        mAuthor = getArguments().getString(BOOK_AUTHOR, "");
        mShareTitle = getArguments().getString(SHARE_TITLE);
        mCoverUrl = getArguments().getString(DISCOVER_COVER);

        if (TextUtils.isEmpty(mShareTitle)) {
            mContent = "书摘集：" + mBookName + "；作者：" + mAuthor;
        } else {
            mContent = mShareTitle;
        }
        mExcerptListId = getArguments().getString(MAJOR_ID);

        mExcerptShareLink = mShareLink + "2/" + Base64.encodeToString(mExcerptListId.getBytes(), Base64.NO_WRAP);
    }

    /**
     * The receiver registered here is removed in onDestroyView. It turns local share-status
     * broadcasts into progress-bar updates.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        super.initDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);

        mShareReceiver = new ShareStatusReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShareReceiver, new IntentFilter("ActionWeChatShare"));
    }

    /**
     * Disabling the container blocks further clicks while a share or request is running.
     */
    private void showProgressBar(){
        if (mProgressBar != null){
            mProgressBar.start();
            ViewUtil.enableView(mMainContainer, false);
        }
    }

    protected void hideProgressBar(){
        if (mProgressBar != null){
            mProgressBar.stop();
            ViewUtil.enableView(mMainContainer, true);
        }
    }

    /**
     * Whenever the sheet resumes, for example after an external share app closes, the progress
     * state is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down; the receiver exists only if initDialog ran.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShareReceiver);
        super.onDestroyView();
    }

    @OnClick({R.id.dialog_share_excerpt_collection_qq,R.id.dialog_share_excerpt_collection_qzone,
            R.id.dialog_share_excerpt_collection_wechat,R.id.dialog_share_excerpt_collection_moments,
            R.id.dialog_share_excerpt_collection_weibo, R.id.dialog_share_excerpt_collection_link,
            R.id.dialog_share_excerpt_collection_cancel,
            R.id.dialog_share_excerpt_collection_evernote,R.id.dialog_share_excerpt_collection_onenote,
            R.id.dialog_share_excerpt_collection_buy})
    public void onItemClick(View view) {
        if (view.getId() == R.id.dialog_share_excerpt_collection_cancel){
            dismiss();
        } else if (view.getId() == R.id.dialog_share_excerpt_collection_evernote){
            shareEvernote();
        } else if (view.getId() == R.id.dialog_share_excerpt_collection_onenote){
            shareOneNote();
        } else if (view.getId() == R.id.dialog_share_excerpt_collection_buy){
            unlockEvernote();
        } else {
            showProgressBar();
            int viewId = view.getId();
            // An empty or unreachable cover URL ends in the load-failed callback, which still
            // shares, using a fallback image.
            ImageLoader.getInstance().loadImage(mCoverUrl, new CoverImageLoad(viewId));
        }
    }

    /**
     * Only the background is wired to this listener, so any call here dismisses the sheet.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Shares to OneNote only when export is unlocked and no OneNote share is running; a locked
     * click starts the unlock flow. After sending, the sheet dismisses itself and leaves the work
     * to the manager singleton.
     */
    private void shareOneNote(){
        if(mUnlockEvernote) {
            if (!ShareToOneNoteManager.getInstance().isShareStarting()){
                try{
                    showProgressBar();
                    IOneDriveClient oneDriveClient = ShareToOneNoteManager.getInstance().getOneDriveClient();
                    // Refreshes an expired account before sending.
                    if (oneDriveClient.getAuthenticator().getAccountInfo().isExpired()) {
                        oneDriveClient.getAuthenticator().getAccountInfo().refresh();
                    }
                    sendToShareManager("ShareOneNote");
                    dismiss();
                }catch (UnsupportedOperationException e){
                    DefaultCallback<Void> callback = new DefaultCallback<Void>(getActivity()) {
                        @Override
                        public void success(Void result) {
                            sendToShareManager("ShareOneNote");
                            hideProgressBar();
                            dismiss();
                        }

                        @Override
                        public void failure(ClientException ex) {
                            super.failure(ex);
                            hideProgressBar();
                        }
                    };
                    ShareToOneNoteManager.getInstance().createOneDriveClient(callback);
                }
            }else {
                ToastUtil.show(getActivity().getString(R.string.dialog_evernote_shareing));
            }
        }else {
            unlockEvernote();
        }
    }

    /**
     * Requires an app login first. When export is unlocked, an Evernote session is also needed.
     * With a session, the share is sent unless one is already running. Without one, the login
     * screen starts, and onActivityResult calls this method again on success, when the session is
     * now logged in.
     */
    private void shareEvernote() {
        if (Util.noLogin()){
            DialogUtil.showLogin(getActivity());
            dismiss();
            return;
        }
        if (mUnlockEvernote){
            if(EvernoteSession.getInstance().isLoggedIn()){
                if (!ShareToEvernoteManager.getInstance().isShareStarting()){
                    sendToShareManager("ShareEvernote");
                    dismiss();
                } else {
                    ToastUtil.show(getActivity().getString(R.string.dialog_evernote_shareing));
                }
            } else {
                String host = CacheBean.getInstance().getString(getActivity(), "EvernoteHost");
                // The locale follows the cached host: with no host cached the device default is
                // used, the one host compared here selects CHINA, and any other host selects
                // ENGLISH.
                Locale locale = TextUtils.isEmpty(host) ? Locale.getDefault() : "https://app.yinxiang.com".equals(host) ? Locale.CHINA : Locale.ENGLISH;
                startActivityForResult(EvernoteLoginActivity.createIntent(getActivity(), "YOUR_EVERNOTE_CONSUMER_KEY", "YOUR_EVERNOTE_CONSUMER_SECRET", false, locale), REQUEST_LOGIN_EVERNOTE);
            }
        }
    }

    /**
     * Reads the wallet and compares the balance with the configured cost. With a cost of 10, a
     * balance of 10 opens the confirm dialog and a balance of 9 opens the insufficient-balance
     * dialog. start and finish bracket the request with the progress bar; errors and failures are
     * logged and show the unlock-failure toast.
     */
    private void unlockEvernote() {
        sendAutoCancelRequest(new GetUserWalletMessage(), new RequestErrorAlertListener<GetUserWalletResult>() {
            @Override
            public void start() {
                showProgressBar();
            }
            @Override
            public void error(VolleyError error) {
                super.error(error);
                Logger.e(TAG, "GetUserWalletMessage error " + error.getMessage());
                unlockFailureToast();
            }

            @Override
            public void failure(FailureResult failureResult) {
                super.failure(failureResult);
                Logger.e(TAG, "GetUserWalletMessage failure " + failureResult.getStatusCode());
                unlockFailureToast();
            }

            @Override
            public void success(GetUserWalletResult result) {
                super.success(result);
                if (result.getWallet().getAmount() >= Util.getSyncParameter().getEvernoteCost()) {
                    showConsumeDialog();
                }else {
                    showInsufficientBalanceDialog();
                }
            }
            @Override
            public void finish() {
                hideProgressBar();
            }
        });
    }

    /**
     * On confirm, sends the unlock request. States 0 and 2 both count as unlocked: the local flag
     * is set, the buy row is hidden and the active button images are restored. State 1 shows the
     * insufficient-balance dialog. The confirm dialog is closed after any successful response.
     */
    private void showConsumeDialog() {
        DialogUtil.showConsumeTeldalio(getActivity(), Util.getSyncParameter().getEvernoteCost(), new ConsumeTeldalioDialog.OnClickListener() {
            @Override
            public void onConfirm(final ConsumeTeldalioDialog dialog) {
                sendRequest(new UnlockEvernoteMessage(), new RequestErrorAlertListener<UnlockEvernoteResult>() {
                    @Override
                    public void start() {
                        showProgressBar();
                    }
                    @Override
                    public void error(VolleyError error) {
                        super.error(error);
                        Logger.e(TAG, "UnlockEvernoteMessage error " + error.getMessage());
                        unlockFailureToast();
                    }

                    @Override
                    public void failure(FailureResult failureResult) {
                        super.failure(failureResult);
                        Logger.e(TAG, "UnlockEvernoteMessage failure " + failureResult.getStatusCode());
                        unlockFailureToast();
                    }

                    @Override
                    public void success(UnlockEvernoteResult result) {
                        super.success(result);
                        // 0: unlocked, 2: already unlocked, 1: insufficient balance
                        if (result.getStateCode() == 0 || result.getStateCode() == 2) {
                            // The account is saved because initLayout reads this value the next
                            // time the sheet opens.
                            Account account = Util.getAccount();
                            account.setEvernote(1);
                            Util.setAccount(account);
                            mUnlockEvernote = true;
                            mBuyContainer.setVisibility(View.GONE);
                            mBtnEvernote.setImageResource(R.drawable.btn_export_to_evernote_selector);
                            mBtnOneNote.setImageResource(R.drawable.btn_export_to_onenote_selector);
                        } else if (result.getStateCode() == 1){
                            showInsufficientBalanceDialog();
                        }
                        dialog.dismiss();
                    }
                    @Override
                    public void finish() {
                        hideProgressBar();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Both buttons of the insufficient-balance dialog do nothing here.
     */
    private void showInsufficientBalanceDialog() {
        DialogUtil.showInsufficientBalance(getActivity(), new InsufficientBalanceDialog.OnClickListener() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onConfirm() {
            }
        });
    }

    private void unlockFailureToast() {
        ToastUtil.show(R.string.dialog_unlock_failure);
    }

    /**
     * Maps mShareType to the note mode. A personal share maps to the excerpt mode with a book id
     * and to the original mode without one; any unknown type maps to 0. Any action other than
     * "ShareEvernote" goes to the OneNote manager.
     */
    private void sendToShareManager(String action){
        int shareType;
        if (PERSONAGE_TYPE.equals(mShareType)) {
            shareType = mBookId != null ? BaseShareNoteManager.NoteInfo.MODE_USER_EXCERPT : BaseShareNoteManager.NoteInfo.MODE_USER_ORIGINAL;
        }else if (ACTIVITY_TYPE.equals(mShareType)){
            shareType = BaseShareNoteManager.NoteInfo.MODE_READ;
        }else if (DISCOVER_TYPE.equals(mShareType)){
            shareType = BaseShareNoteManager.NoteInfo.MODE_DISCOVER;
        }else if (CUSTOM_TYPE.equals(mShareType)){
            shareType = BaseShareNoteManager.NoteInfo.MODE_CUSTOM;
        }else {
            shareType = 0;
        }

        BaseShareNoteManager.NoteInfo noteInfo =  new BaseShareNoteManager.NoteInfo(mExcerptShareLink, mContent, shareType);
        if ("ShareEvernote".equals(action)){
            ShareToEvernoteManager.getInstance().shareExcerpt(noteInfo, "ShareEvernote");
        } else {
            ShareToOneNoteManager.getInstance().shareExcerpt(noteInfo, "ShareOneNote");
        }
    }

    /**
     * 生成默认分享图片
     * @return Bitmap
     */
    public Bitmap convertViewToBitmap(){
        // Reads mBookData, so it is reached only when mBookId is non-empty, and mBookId is set
        // only from mBookData.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.view_excerpts_share_default, null, false);
        View itemContainer = view.findViewById(R.id.item_container);
        TextView itemBookName = (TextView) view.findViewById(R.id.item_filter_book_name);
        TextView itemBookAuthor =(TextView) view.findViewById(R.id.item_filter_book_author);

        itemContainer.setBackgroundResource(R.color.book_default_background);
        itemBookName.setText(mBookData.getBookName());
        // An empty author leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mBookData.getAuthor())) {
            itemBookAuthor.setText(mBookData.getAuthor());
        }

        // Measuring with EXACTLY specs at the two dimension sizes and then laying out at the
        // origin gives the detached view a size. Without these steps the measured size would be 0,
        // and createBitmap rejects a zero size.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec((int) getDimen(R.dimen.view_excerpts_share_width), View.MeasureSpec.EXACTLY);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec((int) getDimen(R.dimen.view_excerpts_share_height), View.MeasureSpec.EXACTLY);
        view.measure(widthMeasure, heightMeasure);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.invalidate();

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Every target first shortens mExcerptShareLink and shares from the callback, so a failed
     * shortening ends with only a toast. After a hand-off to the share SDK, the progress bar stays
     * on until a share result arrives or the sheet resumes.
     */
    protected void showLongAriticleShare(final int viewId) {
        switch(viewId) {
            case R.id.dialog_share_excerpt_collection_link:
                convertShortUrl(new ConvertCallback(){
                    @Override
                    public void onConvert(String shortUrl) {
                        // Copying needs no external app and no result, so the progress bar is
                        // cleared right away.
                        Util.copyToClipboard(getActivity(), shortUrl);
                        hideProgressBar();
                    }
                });
                break;
            case R.id.dialog_share_excerpt_collection_wechat:
                convertShortUrl(new ConvertCallback(){
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, shortUrl, mBitmap, 0, new ShareListener(ShareMessage.WECHAT));
                    }
                });
                break;
            case R.id.dialog_share_excerpt_collection_moments:
                convertShortUrl(new ConvertCallback(){
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareLinkToWeChatSDK(getActivity(), mTitle, mContent, mExcerptShareLink, mBitmap, 1, new ShareListener(ShareMessage.MOMENTS));
                    }
                });
                break;
            case R.id.dialog_share_excerpt_collection_weibo:
                convertShortUrl(new ConvertCallback(){
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToSinaWeibo(getActivity(), mTitle, mContent, shortUrl, mBitmap, new ShareListener(ShareMessage.WEIBO));
                    }
                });
                break;
            case R.id.dialog_share_excerpt_collection_qq:
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        ShareSDKUtil.shareToQQ(getActivity(), mTitle, mContent, shortUrl, mBitmap, new ShareListener(ShareMessage.QQ));
                    }
                });
                break;
            case R.id.dialog_share_excerpt_collection_qzone:
                convertShortUrl(new ConvertCallback() {
                    @Override
                    public void onConvert(String shortUrl) {
                        // Content longer than 28 characters is cut to 25 plus "...", so 30
                        // characters become 28. A local copy is cut, so later shares from this
                        // sheet keep the full text.
                        String content = mContent;
                        if(content.length()>28){
                            content = content.substring(0, 25) + "...";
                        }
                        ShareSDKUtil.shareToQzone(getActivity(), mTitle, content, shortUrl, mBitmap, new ShareListener(ShareMessage.QZONE));
                    }
                });
                break;
            default:
        }

    }

    /**
     * Called only when shortening succeeded, and it receives the short URL.
     */
    interface ConvertCallback {
        public void onConvert(String shortUrl);
    }

    /**
     * 将分享链接转换为短链接
     */
    private void convertShortUrl(final ConvertCallback convertCallback){
        // Creates a new helper for each call from the current link, and applies the fix before the
        // listener is set and execute is called.
        ShortUrlUtil shortUrlUtil = new ShortUrlUtil(mExcerptShareLink);
        FixUtil.fixShortUrlUtilBug(shortUrlUtil);
        shortUrlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil mShortUrlAgent, UrlObject urlObject) {
                // A null result shows the share-failure toast and clears the progress, so the user
                // can try again.
                if (urlObject != null) {
                    if (convertCallback!=null){
                        convertCallback.onConvert(urlObject.getUrl_short());
                    }
                } else {
                    ToastUtil.show(R.string.share_fail);
                    hideProgressBar();
                }
            }
        });
        shortUrlUtil.execute();
    }

    /**
     * 分享Bitmap转换并操作类
     */
    class CoverImageLoad implements ImageLoadingListener{
        /**
         * Holds the clicked view id, so the share target is still known when the async load ends.
         */
        int viewId;

        public CoverImageLoad(int viewId){
            this.viewId = viewId;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loadFailedHandler();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A loaded image is scaled to 250 by 250 before it is passed to the share SDK.
            if (loadedImage != null) {
                mBitmap = Util.scale(loadedImage, 250, 250);
                showLongAriticleShare(viewId);
            } else {
                loadFailedHandler();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        /**
         * With no book id (read-event, discover and bookless personal shares), the bundled origin
         * image is used; otherwise a default card is drawn from the book data. The share goes
         * ahead in either case.
         */
        private void loadFailedHandler(){
            if (TextUtils.isEmpty(mBookId)){
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_share_origin);
            }else {
                mBitmap = convertViewToBitmap();
            }
            showLongAriticleShare(viewId);
        }
    }

    class ShareListener implements ShareSDKUtil.ShareListener{
        /**
         * mType is the ShareMessage channel constant, sent with the server report.
         */
        private int mType;

        public ShareListener(int type){
            mType = type;
        }

        @Override
        public void onError() {
            shareFailure();
        }

        @Override
        public void onComplete() {
            shareSuccess();

            // After a completed share, the server is told which item was shared and on which
            // channel. The id matches mShareType: the book id for personal and custom shares, the
            // event id for read events and the list id for discover.
            if (PERSONAGE_TYPE.equals(mShareType)){
                sendRequest(ShareMessage.makeShareOriginalTextMessage(mBookId, mType));
            }else if(ACTIVITY_TYPE.equals(mShareType)){
                sendRequest(ShareMessage.makeShareReadActivityMessage(mReadEvent.getId(), mType));
            }else if(DISCOVER_TYPE.equals(mShareType)) {
                sendRequest(ShareMessage.makeShareDiscoverExcerptMessage(mExcerptListId, mType));
            }else if(CUSTOM_TYPE.equals(mShareType)) {
                sendRequest(ShareMessage.makeShareCustomExcerptMessage(mBookId, mType));
            }
        }

        @Override
        public void onCancel() {
            shareCancel();
        }
    }

    /**
     * Turns the status extra of the local broadcast into the same handlers ShareListener uses. A
     * missing extra reads as 0 and is ignored.
     */
    class ShareStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("ActionWeChatShareStatus", 0);
            // 201: success, 202: failure, 203: cancel
            switch (status) {
                case 201:
                    shareSuccess();
                    break;
                case 202:
                    shareFailure();
                    break;
                case 203:
                    shareCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing; the progress bar is cleared by onResume when the sheet resumes.
     */
    private void shareSuccess(){
    }

    private void shareFailure(){
        hideProgressBar();
    }

    private void shareCancel(){
        hideProgressBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login for REQUEST_LOGIN_EVERNOTE retries the export; a cancelled login
        // leaves the sheet as it was.
        if (REQUEST_LOGIN_EVERNOTE == requestCode && Activity.RESULT_OK == resultCode) {
            shareEvernote();
        }
    }
}
