/*
 * Lets the user type or correct a book's title and author, then hands back a BookInfo with an id
 * through InputCallback. initLayout wires hint toggling and input filters and prefills from the
 * BookInfo given to setBookInfo, so setBookInfo must be called before the layout is built for the
 * prefill to apply. On confirm the text is validated and merged into bookInfo. A missing id
 * triggers a server lookup whose reply is tied to mRequestToken, so a dismissal invalidates it.
 * complete then reports the result and closes the dialog.
 */
package com.torlaria.teldalio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.BookInfo;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.result.GetBookIdResult;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.TextFilter;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LoadProgressBar;

/**
 * 输书名作者Dialog
 */
public class BookNameInputDialog  extends BaseDialog {
    
    /**
     * Starts as whatever the caller passed; confirm creates one when null and fills in or
     * overwrites its name, author and id before returning it.
     */
    private BookInfo bookInfo;
    /**
     * Returned unchanged with the result, except that renaming the book empties it.
     */
    private String isbn ;
    @Bind(R.id.book_input_cancel)
    protected View mBtnCancel;
    @Bind(R.id.book_input_confirm)
    protected View mBtnConfirm;
    @Bind(R.id.book_input_name_hint)
    protected View mEditNameHint;
    @Bind(R.id.book_input_author_hint)
    protected View mEditAuthorHint;
    @Bind(R.id.book_input_name)
    protected EditText mEditName;
    @Bind(R.id.book_input_author)
    protected EditText mEditAuthor;
    @Bind(R.id.info_progressbar)
    LoadProgressBar mLoadBar;
    private Handler mHandler = new Handler();
    /**
     * Incremented on every dismissal; a lookup remembers the value at send time and drops its
     * reply if the two differ.
     */
    private int mRequestToken;
    
    public void setBookInfo(BookInfo book){
        this.bookInfo = book;
    }
    
    public void setIsbn(String isbn){
        this.isbn = isbn;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_book_name_input;
    }

    @Override
    protected void initLayout(ViewGroup root, Bundle savedInstanceState) {
        // 有输入时隐藏提示，清空时再显示
        mEditName.addTextChangedListener(new HintListener(mEditNameHint));
        mEditAuthor.addTextChangedListener(new HintListener(mEditAuthorHint));
        // Each field gets one TextFilter built from the synced pattern and length limit for that
        // field; setFilters replaces any filters the EditText already had.
        SyncParameterResult parameter = Util.getSyncParameter();
        InputFilter[] inputNameFilters = new InputFilter[1];
        inputNameFilters[0] = new TextFilter(parameter.getBookNameReg(), parameter.getBookNameLength());
        mEditName.setFilters(inputNameFilters);
        InputFilter[] inputAuthorFilters = new InputFilter[1];
        inputAuthorFilters[0] = new TextFilter(parameter.getAuthorReg(), parameter.getAuthorLength());
        mEditAuthor.setFilters(inputAuthorFilters);
        // Prefill runs after the watchers are attached, so setting the text also fires
        // HintListener.
        initData();
    }

    private void initData(){
        // Without a book the fields are left as the layout defines them.
        if(bookInfo == null){
            return;
        }
        String bookName = bookInfo.getBookName();
        String author = bookInfo.getAuthor();
        if(!TextUtils.isEmpty(bookName)){
            mEditName.setText(bookName);
            mEditNameHint.setVisibility(View.GONE);
            
        }
        if(!TextUtils.isEmpty(author)){
            mEditAuthor.setText(author);
            mEditAuthorHint.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The runnable runs on the looper of the thread that constructed mHandler, 500 ms after
        // each resume.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(BookNameInputDialog.this.getActivity());
            }
        },500);
        setFocusable();
    }

    private void setFocusable(){
        // Focus is arranged only for a prefilled dialog. With a non-empty name the cursor moves to
        // the end, so for "Dune" it sits at index 4.
        if(bookInfo == null){
            return;
        }
        if(TextUtils.isEmpty(mEditName.getText())){
            mEditName.setFocusable(true);
            mEditName.setFocusableInTouchMode(true);
            mEditName.requestFocus();
        } else {
            mEditName.setSelection(mEditName.getText().length());
        }
        if(TextUtils.isEmpty(mEditAuthor.getText())){
            mEditAuthor.setFocusable(true);
            mEditAuthor.setFocusableInTouchMode(true);
            mEditAuthor.requestFocus();
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal reaches here, whether by cancel or after complete. A lookup still in
        // flight is therefore invalidated, and the callback also gets onInputDestroy after
        // onInputComplete.
        mRequestToken++;
        if(mCallback != null){
            mCallback.onInputDestroy();
        }
    }

    @OnClick({R.id.book_input_cancel, R.id.book_input_confirm})
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.book_input_cancel:
                this.dismissAllowingStateLoss();
                break;
            case R.id.book_input_confirm:
                // Whitespace is trimmed before the emptiness check, so a field holding only spaces
                // counts as empty and shows its toast.
                String name = mEditName.getText().toString().trim();
                String author = mEditAuthor.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.show(R.string.dialog_book_input_name_empty_tips);
                    return;
                }
                if(TextUtils.isEmpty(author)){
                    ToastUtil.show(R.string.dialog_book_input_author_empty_tips);
                    return;
                }
                // Lookup and completion run only when a callback is set.
                if(mCallback != null){    
                    // A new title discards the old id and isbn, so the book is looked up again,
                    // while an author-only change keeps the id. For example, a book with id "42"
                    // titled "Dune" completes at once if only its author is edited, but retitling
                    // it clears the id and sends a request.
                    if(bookInfo == null){
                        bookInfo = new BookInfo();
                        bookInfo.setBookName(name);
                        bookInfo.setAuthor(author);
                    }else if(!name.equals(bookInfo.getBookName())){
                        bookInfo.setBookName(name);
                        bookInfo.setId("");
                        bookInfo.setAuthor(author);
                        isbn = "";
                    }else if(!author.equals(bookInfo.getAuthor())){
                        bookInfo.setAuthor(author);
                    }
                    if(TextUtils.isEmpty(bookInfo.getId())){
                        getBookIdMessage(bookInfo);
                    }else {
                        complete();
                    }
                }
                break;
        }
    }

    private void getBookIdMessage(BookInfo book){
        // The bar started here is stopped in the listener's finish callback.
        mLoadBar.start();
        // The token is captured before sending so it can be compared with mRequestToken when the
        // reply arrives.
        final int token = mRequestToken;
        sendRequest(new GetBookInfoMessage(book.getBookName(), book.getAuthor()), new RequestErrorAlertListener<GetBookIdResult>() {
            @Override
            public void success(GetBookIdResult getBookIdResult) {
                super.success(getBookIdResult);
                // A reply that arrives after the dialog was dismissed is ignored.
                if(token != mRequestToken){
                    return;
                }
                // The server's id, title and author replace the typed ones, so the caller receives
                // the server's spelling.
                bookInfo.setId(getBookIdResult.getBook().getId());
                bookInfo.setBookName(getBookIdResult.getBook().getBookName());
                bookInfo.setAuthor(getBookIdResult.getBook().getAuthor());
                complete();
            }
            
            @Override
            public void finish() {
                super.finish();
                mLoadBar.stop();
            }
        });
    }
    
    private void complete(){
        if(mCallback != null){
            // The callback receives the dialog's own bookInfo object plus isbn, which is empty if
            // the title was changed.
            mCallback.onInputComplete(bookInfo, isbn);
        }
        // With no attached activity only the keyboard hide is skipped; dismissal still happens.
        if(getActivity() != null ) {
            Util.hideSoftInput(getActivity(), mEditAuthor);
        }
        this.dismissAllowingStateLoss();
    }
    

    // 回调监听
    private InputCallback mCallback;

    public void setInputCallback(InputCallback callback){
        this.mCallback = callback;
    }

    public interface InputCallback{

        void onInputComplete(BookInfo bookInfo,String isbn);

        void onInputDestroy();

    }

    /**
     * Static, so it holds no reference to the dialog, only to the hint view it toggles.
     */
    static class HintListener implements TextWatcher{

        private View mHintView;

        private HintListener(View hintView){
            mHintView = hintView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // isShown also requires every ancestor to be visible, so the checks compare against
            // on-screen state rather than the view's own visibility flag.
            if(s.length() > 0 && mHintView.isShown()){
                mHintView.setVisibility(View.GONE);
            }else if(s.length() == 0 && !mHintView.isShown()){
                mHintView.setVisibility(View.VISIBLE);
            }
        }
    }
}
