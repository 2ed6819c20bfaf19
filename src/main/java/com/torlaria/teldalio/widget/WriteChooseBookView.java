/*
 * A sliding panel offers four ways to choose a book for an excerpt: typed input, search, scan, or
 * a row from the recently read list. init inflates the layout, binds the widgets and attaches the
 * list adapter. Every choice first slides the panel out and then reports through the
 * OnGetBooksListener that the host sets. A typed book is also stored in the read-books cache and
 * inserted into the list, and startUpBookInfoInputAnimation shows the panel again.
 */
package com.torlaria.teldalio.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.adapter.BookNameAuthorAdapter;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.dialog.BookNameInputDialog;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.ReadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 写摘录中的选择书籍View
 * 四种选择方式：扫描，搜索，输入，历史
 */
public class WriteChooseBookView extends RelativeLayout implements View.OnClickListener{

    /** 上次阅读的书的显示适配器 **/
    private BookNameAuthorAdapter mReadBookAdapter;

    // ======================     Widgets      ======================
    @Bind(R.id.transparent_curtain)
    protected View mTransparentCurtain;
    @Bind(R.id.excerpt_edit_way)
    protected View mEditWayContainer;
    @Bind(R.id.write_book_last)
    protected ListView mReadBookList;
    

    // ======================     Listener      ======================
    
    /** 上次阅读的书籍列表的点击事件 **/
    private BookNameAuthorAdapter.ReadBookClickListener mReadBookClickListener = new BookNameAuthorAdapter.ReadBookClickListener() {
        @Override
        public void onItemClickListener(int position) {
            // isShown is true only when this view and all its ancestors are visible, so a hidden
            // panel does not replay the slide-out.
            if (isShown()){
                startDownBookInfoInputAnimation();
            }

            // The adapter reports positions in its own data list, so the index matches the row
            // that was tapped.
            ReadEvent readEvent = mReadBookAdapter.getDataList().get(position);
            BookInfo bookInfo = new BookInfo();
            bookInfo.setId(readEvent.getBookId());
            bookInfo.setBookName(readEvent.getBookName());
            bookInfo.setAuthor(readEvent.getAuthor());
            
            if (mListener != null){
                mListener.onClickReadBook(bookInfo);
            }
        }
    };
    
    /**
     * Set by casting the Context in init; it feeds the adapter and supplies the activity that
     * hosts the input dialog.
     */
    private Environment mEnvironment;

    /**
     * Length in milliseconds of both the fade and the slide, in both directions.
     */
    public static final int DURATION = 300;

    public WriteChooseBookView(Context context) {
        super(context);
        init(context);
    }

    public WriteChooseBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WriteChooseBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WriteChooseBookView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    /**
     * Every constructor runs this. The layout must be inflated before ButterKnife.bind so the ids
     * exist, and binding must happen before mReadBookList is used. A Context that does not
     * implement Environment throws ClassCastException here.
     */
    private void init(Context context){
        mEnvironment = (Environment) context;

        inflate(context, R.layout.write_choose_book_view, this);
        ButterKnife.bind(this, this);

        mReadBookList.setVerticalScrollBarEnabled(false);
        mReadBookList.setDividerHeight(0);
        // The list starts empty until readCacheBooks or setDataList fills it.
        mReadBookAdapter = new BookNameAuthorAdapter(mEnvironment, new ArrayList<ReadEvent>());
        mReadBookAdapter.addOnReadBookClickListener(mReadBookClickListener);
        mReadBookList.setAdapter(mReadBookAdapter);
    }
    
    @Override
    @OnClick({R.id.btn_input_book_container, R.id.btn_search_book_container, R.id.btn_scan_book_container, R.id.transparent_curtain})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_input_book_container :
                if (isShown()){
                    // 将这个view缓慢移出屏幕
                    startDownBookInfoInputAnimation();
                }
                
                // Passing null for both arguments opens the dialog with no book or ISBN filled in.
                showInputDialog(null, null);
                break;
            case R.id.btn_search_book_container :
                if (isShown()){
                    // 将这个view缓慢移出屏幕
                    startDownBookInfoInputAnimation();
                }
                
                if (mListener != null){
                    mListener.onSearch();
                }
                break;
            case R.id.btn_scan_book_container :
                if (isShown()){
                    // 将这个view缓慢移出屏幕
                    startDownBookInfoInputAnimation();
                }
                
                if (mListener != null){
                    mListener.onScan();
                }
                break;
            
            // Tapping the curtain outside the buttons only dismisses the panel.
            case R.id.transparent_curtain :
                if (isShown()){
                    // 将这个view缓慢移出屏幕
                    startDownBookInfoInputAnimation();
                }
                break;
        }
    }

    /**
     * 将书籍信息输入view缓慢移出屏幕外
     */
    public void startDownBookInfoInputAnimation(){
        // The fade and the slide run together. Only the slide's end listener sets GONE, so the
        // panel stays on screen until the slide finishes. A 400 px container moves from
        // translationY 0 to 400, which is exactly its own height below its resting place.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTransparentCurtain, "alpha", 1f, 0f);
        alphaAnim.setDuration(DURATION).start();
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mEditWayContainer, "translationY", 0f, mEditWayContainer.getHeight()).setDuration(DURATION);
        translateAnim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        translateAnim.start();
    }

    /**
     * 将这个view的位置移到显示界面
     */
    public void startUpBookInfoInputAnimation(){
        // The panel is made visible before animating so the slide can be seen, and bringToFront
        // draws it above its siblings. It slides up from one container height below to 0.
        setVisibility(View.VISIBLE);
        bringToFront();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTransparentCurtain, "alpha", 0f, 1f);
        alphaAnim.setDuration(DURATION).start();
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(mEditWayContainer, "translationY", mEditWayContainer.getHeight(), 0f).setDuration(DURATION);
        translateAnim.start();
    }

    private void showInputDialog(BookInfo bookInfo, String isbn){
        BookNameInputDialog dialog = new BookNameInputDialog();
        dialog.setBookInfo(bookInfo);
        dialog.setIsbn(isbn);
        // The result goes to the host first and is then recorded as a recently read book; nothing
        // happens when the dialog is destroyed.
        dialog.setInputCallback(new BookNameInputDialog.InputCallback() {
            @Override
            public void onInputComplete(BookInfo bookInfo, String isbn) {
                if (mListener != null){
                    mListener.onInput(bookInfo, isbn);
                }
                
                // 刷新最近阅读的书列表
                addReadBook(bookInfo);
            }

            @Override
            public void onInputDestroy() {

            }
        });
        dialog.show(mEnvironment.getActivity());
    }
    
    public void readCacheBooks(){
        // Replaces the adapter's list with the cached read books and redraws the rows.
        mReadBookAdapter.setDataList(CacheHelper.getReadBooks().getBooks());
        mReadBookAdapter.notifyDataSetChanged();
    }
    
    /**
     * A null book is ignored. Otherwise the book is saved to the cache and inserted into the shown
     * list unless contains, using ReadEvent.equals, already finds it. It goes right after the
     * leading run of entries whose active flag is 1. For flags [1, 1, 0, 1] the loop stops at
     * index 2, so the book is inserted there; an empty list puts it at 0.
     */
    public void addReadBook(BookInfo bookInfo){
        if (bookInfo == null){
            return;
        }
        // 添加到缓存中
        ReadEvent readEvent = new ReadEvent();
        if (bookInfo != null){
            readEvent.setBookName(bookInfo.getBookName());
            readEvent.setAuthor(bookInfo.getAuthor());
            readEvent.setBookId(bookInfo.getId());
            CacheHelper.getReadBooks().addBook(readEvent);
        }
        // This is the list the adapter displays and it is changed in place, so
        // notifyDataSetChanged is needed after the insert.
        List<ReadEvent> dataBeenList = mReadBookAdapter.getDataList();
        if (!dataBeenList.contains(readEvent)){
            int dragPosition = 0;
            for (ReadEvent book : dataBeenList){
                if (book.getActive() == 1){
                    dragPosition += 1;
                } else {
                    break;
                }
            }
            dataBeenList.add(dragPosition, readEvent);
            mReadBookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks to the host; onInput receives the BookInfo and ISBN returned by the input dialog.
     */
    public interface OnGetBooksListener{
        void onScan();
        void onSearch();
        void onInput(BookInfo bookInfo, String inputInfo);
        void onClickReadBook(BookInfo bookInfo);
    }
    
    /**
     * Null until setOnGetBooksListener is called, so every use checks it first.
     */
    private OnGetBooksListener mListener;
    
    public void setOnGetBooksListener(OnGetBooksListener listener){
        mListener = listener;
    }

    public List<ReadEvent> getReadAdapterList() {
        return mReadBookAdapter.getDataList();
    }

    /**
     * Unlike readCacheBooks, this does not redraw the rows; call notifyDataSetChanged afterwards.
     */
    public void setDataList(List<ReadEvent> list){
        mReadBookAdapter.setDataList(list);
    }


    public void notifyDataSetChanged() {
        mReadBookAdapter.notifyDataSetChanged();
    }
}
