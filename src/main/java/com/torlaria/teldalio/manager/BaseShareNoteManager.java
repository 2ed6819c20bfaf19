/*
 * Shares excerpts to Evernote or OneNote. loadExcerpt fetches one page per request, adds its
 * excerpts and book and user details to a NoteInfo, and reports progress to the listeners. It then
 * schedules the next page through mHandler after LOAD_DELAY, until the cursor is "-1". At that
 * point Evernote shares go to createNote or updateNote and any other type goes to shareToOneNote.
 * shareProgressStart must reset the page counters before the first page. Success, failure and
 * cancel each clear the running flag and set progress back to 0, and a failure also keeps its
 * NoteInfo so reshare can retry it.
 */
package com.torlaria.teldalio.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.dialog.EvernoteShareFailureDialog;
import com.torlaria.teldalio.dialog.EvernoteShareSuccessDialog;
import com.torlaria.teldalio.dialog.OneNoteShareSuccessDialog;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.GetShareToEvernoteExcerptMessage;
import com.torlaria.teldalio.model.result.GetShareToEvernoteExcerptResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.EvernoteProgressBar;
import com.evernote.edam.type.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 分享笔记的管理类.
 */
public class BaseShareNoteManager {
    /**
     * Values for mShareType; any type other than SHARE_EVERNOTE is handled as OneNote at the end
     * of loading and in shareSuccess.
     */
    public static final String SHARE_EVERNOTE = "ShareEvernote";
    public static final String SHARE_ONENOTE = "ShareOneNote";
    /**
     * Milliseconds between one page's response and the next page's request.
     */
    public static final int LOAD_DELAY = 300; // 延时时间

    /**
     * Used by delayLoadCustomExcerpt, so it must be set before a share needs a second page.
     */
    protected Handler mHandler;

    /**
     * Counts pages received; divided by mTotalPageNum to get the percentage in loadExcerpt.
     */
    protected int mCurrentPageNum; // 当前的页号
    protected int mTotalPageNum; // 总页数

    /**
     * Set by shareProgressStart; cleared by shareSuccess, shareFailure and shareCancel.
     */
    protected boolean mIsShareStarting; // 是否开始分享

    protected String mShareType; // 分享标识

    protected List<OnShareListener> mListeners; // 侦听

    protected Pattern mEvernoteContentFilterPattern; // Evernote内容过滤正则表达式
    protected Pattern mReplaceSpacePattern; // 替换空格正则表达式
    protected Pattern mReplaceLineBreakPattern; // 替换换行符正则表达式

    /**
     * Set by shareFailure with its excerpts cleared; reshare uses it once and then clears it.
     */
    protected NoteInfo mShareFailureNoteInfo;
    protected boolean isShowFailure; // 是否已经显示过失败对话框

    /**
     * The list accepts duplicates, so a listener added twice gets every progress update twice.
     */
    public void addListener(OnShareListener listener){
        mListeners.add(listener);
    }

    public void removeListener(OnShareListener listener){
        mListeners.remove(listener);
    }

    public boolean isShareStarting(){
        return mIsShareStarting;
    }
    
    /**
     * 分享笔记.
     */
    public void shareExcerpt(final NoteInfo note, final String type){
      
    }

    /**
     * Evernote 内容过滤器
     */
    protected String evernoteContentFilter(String content){
        // Deletes every match. convertExcerptText runs this before inserting &nbsp; and <br/>, so
        // the inserted markup is never filtered out.
        return mEvernoteContentFilterPattern.matcher(content).replaceAll("");
    }

    /**
     * Escapes text so it can be placed inside the note markup.
     */
    protected static String escapeMarkup(CharSequence text){
        // Null stays null; other text is HTML-encoded, so "a<b" becomes "a&lt;b".
        return text == null ? null : TextUtils.htmlEncode(text.toString());
    }

    /**
     * 将文章文本转换成evernote能接受的文本
     * <ul>
     * <li>过滤特殊字符</li>
     * <li>空格用&amp;nbsp;替换</li>
     * <li>换行符用&lt;br/&gt;替换</li>
     * </ul>
     *
     * @param excerpt 未处理的文章文本
     */
    protected String convertExcerptText(String excerpt){
        // 处理特殊字符
        excerpt = evernoteContentFilter(excerpt);

        // 替换空格
        excerpt = mReplaceSpacePattern.matcher(excerpt).replaceAll("&nbsp;");

        // 替换换行符
        excerpt = mReplaceLineBreakPattern.matcher(excerpt).replaceAll("<br/>");
        return excerpt;
    }

    /**
     * 递归加载所有句子的内容.
     */
    protected void loadExcerpt(final Note note, final boolean isUpdate, final NoteInfo noteInfo, final String pageCursor){
        // Fetches the page at pageCursor; the cursor this page returns is passed to the next call.
        Volley.add(RequestFactory.create(new GetShareToEvernoteExcerptMessage(noteInfo.shareLink, pageCursor, GetShareToEvernoteExcerptMessage.SHARE_GET),
            new RequestErrorAlertListener<GetShareToEvernoteExcerptResult>(){
                @Override
                public void success(GetShareToEvernoteExcerptResult result){
                    super.success(result);
                    // A null or empty page adds nothing, and pages are appended in the order they
                    // arrive.
                    if(Util.noEmpty(result.getExcerptList())){
                        noteInfo.excerptList.addAll(result.getExcerptList());
                    }

                    // 书籍信息
                    BookData book = result.getBook();
                    // Each page that carries book or user data overwrites these fields, so the
                    // last such page wins.
                    if(book != null){
                        noteInfo.bookCoverUrl = book.getCoverUrl();
                        noteInfo.bookAuthor = book.getAuthor();
                        noteInfo.bookName = book.getBookName();
                        noteInfo.bookSummary = book.getSummary();
                    }

                    // 用户信息
                    User user = result.getUser();
                    if(user != null){
                        noteInfo.userIcon = user.getUserIcon();
                        noteInfo.userName = user.getUserName();
                    }
                    

                    // Only a positive count replaces the total; otherwise the earlier value stays,
                    // which is 1 after shareProgressStart.
                    if(result.getPageNum() > 0){
                        mTotalPageNum = result.getPageNum();
                    }
                    mCurrentPageNum++;
                    // With 4 pages the second response gives 2/4*100 = 50; if the total stays 1,
                    // three pages give 300, which is clamped to 100.
                    int progress = (int)((float)mCurrentPageNum / (float)mTotalPageNum * 100);
                    shareProgress(progress > 100 ? 100 : progress);

                    // "-1" 表示已加载到最后一页
                    if("-1".equals(result.getPagecursor())){
                        // Only Evernote distinguishes updating an existing note from creating one.
                        if(SHARE_EVERNOTE.equals(mShareType)){
                            if(isUpdate){
                                updateNote(note, noteInfo);
                            } else {
                                createNote(note, noteInfo);
                            }
                        } else {
                            shareToOneNote(noteInfo);
                        }
                    } else {
                        delayLoadCustomExcerpt(note, isUpdate, noteInfo, result.getPagecursor());
                    }
                }

                @Override
                public void failure(FailureResult result){
                    super.failure(result);
                    // Both a failed result and a network error end the chain here, because no
                    // further page is scheduled.
                    shareFailure(noteInfo);

                }

                @Override
                public void error(VolleyError error){
                    super.error(error);
                    shareFailure(noteInfo);
                }
            }));
    }

    protected void shareToOneNote(NoteInfo noteInfo){

    }

    /**
     * 延迟加载下一页.
     */
    protected void delayLoadCustomExcerpt(final Note note, final boolean isUpdate, final NoteInfo noteInfo, final String pageCursor){
        // Calls loadExcerpt again on the handler's thread LOAD_DELAY ms later, carrying the same
        // note, mode and NoteInfo.
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                loadExcerpt(note, isUpdate, noteInfo, pageCursor);
            }
        }, LOAD_DELAY);
    }

    protected void updateNote(Note note, NoteInfo noteInfo){

    }

    protected void createNote(Note note, NoteInfo noteInfo){

    }

    protected void shareProgressStart(){
        mCurrentPageNum = 0;
        // Starting the total at 1 keeps the divisor in loadExcerpt non-zero until a page reports
        // its count.
        mTotalPageNum = 1;
        mIsShareStarting = true;
    }

    protected void shareProgress(int progress){
        for(OnShareListener listener : mListeners){
            listener.onProgress(progress);
        }
    }

    protected void shareSuccess(){
        mIsShareStarting = false;
        isShowFailure = false;
        shareProgress(0);
        // The result dialog appears only when a top activity is available; otherwise the state is
        // still reset.
        Activity activity = Util.getCurrentTopActivity();
        if(activity != null){
            if(SHARE_EVERNOTE.equals(mShareType)){
                new EvernoteShareSuccessDialog(activity).show();
            } else {
                new OneNoteShareSuccessDialog(activity).show();
            }
        }
    }

    protected void shareFailure(NoteInfo noteInfo){
        mIsShareStarting = false;
        mShareFailureNoteInfo = noteInfo;
        // The gathered excerpts are dropped so that pages reloaded by reshare are not appended
        // onto them.
        mShareFailureNoteInfo.excerptList.clear();
        shareProgress(0);
        Activity activity = Util.getCurrentTopActivity();
        if(activity != null){
            // The same failure dialog serves both services and gets the share type to tell them
            // apart.
            new EvernoteShareFailureDialog(activity, mShareType).show();
        }
    }

    /**
     * 失败后，重新分享
     */
    public void reshare(){
        // Does nothing unless a failure was stored, and clears it after the call, so each failure
        // allows one retry.
        if(mShareFailureNoteInfo != null){
            shareExcerpt(mShareFailureNoteInfo, mShareType);
            mShareFailureNoteInfo = null;
        }
    }

    protected void shareCancel(){
        mIsShareStarting = false;
        isShowFailure = false;
        shareProgress(0);
    }

    /**
     * Forwards share progress, from 0 to 100, to one progress bar.
     */
    public static class OnShareListener{
        private EvernoteProgressBar mProgressBar;

        public OnShareListener(EvernoteProgressBar progressBar){
            mProgressBar = progressBar;
        }

        protected void onProgress(int progress){
            mProgressBar.setProgress(progress);
        }

    }
    /**
     * Holds one share: the link and cursor source for requests, the title and mode, book and user
     * details filled in by loadExcerpt, and the excerpts gathered across pages.
     */
    public static class NoteInfo{
        public static final int MODE_USER_EXCERPT = 1; // 句子模式
        public static final int MODE_USER_ORIGINAL = 2; // 原创模式
        public static final int MODE_READ = 3; // 书架模式
        public static final int MODE_CUSTOM = 4; // 自定义书单模式
        public static final int MODE_DISCOVER = 5; // 发现

        protected String shareLink; // 分享的url
        protected String title; // 分享标题
        protected int mode; // 模式

        // 书籍信息
        protected String bookName;
        protected String bookAuthor;
        protected String bookCoverUrl;
        protected String bookSummary;

        // 用户信息
        protected String userIcon;
        protected String userName;

        /**
         * Starts empty so loadExcerpt's addAll and shareFailure's clear need no null checks.
         */
        protected List<Excerpt> excerptList = new ArrayList<>();

        public NoteInfo(String shareLink, String title, int mode){
            this.shareLink = shareLink;
            this.title = title;
            this.mode = mode;
            // Only the book name and author start as ""; the other book and user fields stay null
            // until a page supplies them.
            bookName = "";
            bookAuthor = "";
        }
    }

}
